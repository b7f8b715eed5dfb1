/*
 * Holds a process-wide configuration singleton that defaults to DefaultPushConfig with a
 * NoOpProcessor until install swaps in both a config and its processor. Callers read the sound,
 * icon, reporter and upgrade settings, plus the processor, through getInstance. Access to the
 * instance and the processor is synchronized.
 */
package com.solnorix.commons.push.config;

import android.content.Intent;

import com.solnorix.commons.push.processor.AbstractPushProcessor;
import com.solnorix.commons.push.processor.ClassifyPushProcessor;
import com.solnorix.commons.push.f.PushStatListener;

public abstract class PushConfig {
    /**
     * Replaced by install; getInstance returns whichever config was installed last.
     */
    private static PushConfig instance = new DefaultPushConfig();
    private AbstractPushProcessor processor = new NoOpProcessor();

    /**
     * Both install and getInstance lock the class, so the new config's processor is already set
     * before any other getInstance caller can see that config.
     */
    public static synchronized void install(PushConfig config, AbstractPushProcessor processor) {
        instance = config;
        instance.setProcessor(processor);
    }

    public abstract boolean isSoundEnabled();
    public abstract PushStatListener getReporter();
    public abstract int getIconRes();
    public abstract Intent getUpgradeIntent();

    public synchronized AbstractPushProcessor getProcessor() {
        return processor;
    }

    private synchronized void setProcessor(AbstractPushProcessor processor) {
        this.processor = processor;
    }

    public static synchronized PushConfig getInstance() {
        return instance;
    }

    /**
     * Readiness is false unless a subclass overrides this.
     */
    public boolean isReady() { return false; }

    /**
     * Placeholder processor whose registration hooks do nothing, so an uninstalled config has no
     * business or instruction processors.
     */
    public static class NoOpProcessor extends AbstractPushProcessor {
        @Override
        public void registerBizProcessors(ClassifyPushProcessor classifyPushProcessor) {

        }

        @Override
        public void registerInstructionProcessors(ClassifyPushProcessor classifyPushProcessor) {

        }
    }

    /**
     * Fallback config: sound off, no reporter, icon resource 0 and no upgrade intent.
     */
    public static class DefaultPushConfig extends PushConfig {

        protected DefaultPushConfig() {
        }

        @Override
        public boolean isSoundEnabled() {
            return false;
        }

        @Override
        public PushStatListener getReporter() {
            return null;
        }

        @Override
        public int getIconRes() {
            return 0;
        }

        @Override
        public Intent getUpgradeIntent() {
            return null;
        }
    }
}
