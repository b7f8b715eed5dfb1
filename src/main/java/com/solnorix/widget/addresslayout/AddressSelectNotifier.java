package com.solnorix.widget.addresslayout;

/**
 * Hands the address chosen in {@link AddressSelectActivity} (SelectAddressParams as JSON) to the
 * one listener set by whoever opened it.
 */
public final class AddressSelectNotifier {

    public interface UpdateListener<T> {
        void onUpdate(T data);
    }

    private static final AddressSelectNotifier INSTANCE = new AddressSelectNotifier();

    private UpdateListener<String> listener;

    private AddressSelectNotifier() {
    }

    public static AddressSelectNotifier getInstance() {
        return INSTANCE;
    }

    public synchronized void setListener(UpdateListener<String> listener) {
        this.listener = listener;
    }

    public synchronized void clearListener() {
        this.listener = null;
    }

    /**
     * The listener may clear itself inside onUpdate.
     */
    public void update(String address) {
        UpdateListener<String> current;
        synchronized (this) {
            current = listener;
        }
        if (current != null) {
            current.onUpdate(address);
        }
    }
}
