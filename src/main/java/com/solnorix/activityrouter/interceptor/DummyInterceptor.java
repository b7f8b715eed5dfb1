/*
 * Ends a chain: finishes the callback with both flags false and never calls setUrl.
 */
package com.solnorix.activityrouter.interceptor;

/**
 * interceptor of chain's end
 */
@SuppressWarnings("unused")
public class DummyInterceptor implements Interceptor {

    @Override
    public void intercept(InterceptorChain chain) {
        chain.getCallback().finish(false, false, "dummy interceptor");
    }
}
