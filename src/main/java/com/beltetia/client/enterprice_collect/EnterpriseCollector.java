package com.beltetia.client.enterprice_collect;

/**
 * Carries news about logistics enterprises between screens: the list screen sets a listener, and
 * a screen that deletes an enterprise reports the enterprise's id to it.
 */
public class EnterpriseCollector {

    private static final EnterpriseCollector instance = new EnterpriseCollector();

    /**
     * Used while no screen listens, so a report then goes nowhere.
     */
    private static final EnterpriseListener NO_LISTENER = new EnterpriseListener() {
        @Override
        public void onIdSelected(long id) {
        }
    };

    private EnterpriseListener listener;

    private EnterpriseCollector() {
    }

    public static EnterpriseCollector getInstance() {
        return instance;
    }

    public void setListener(EnterpriseListener listener) {
        this.listener = listener;
    }

    public EnterpriseListener getListener() {
        return listener == null ? NO_LISTENER : listener;
    }

    public interface EnterpriseListener {
        /**
         * @param id the special company id of the enterprise
         */
        void onIdSelected(long id);
    }
}
