package com.solnorix.activityrouter.interceptor;

import android.content.Context;

import com.solnorix.activityrouter.Router;

/**
 * 路由拦截器
 */
public interface Interceptor {

    /**
     * interceptor chain
     */
    interface InterceptorChain {

        /**
         * get current router url
         *
         * @return current router url
         */
        String getUrl();

        /**
         * pass the url on to the next interceptor of the chain
         *
         * @param url router url for the next interceptor
         */
        void setUrl(String url);

        /**
         * get router context
         *
         * @return router context
         */
        Context getContext();

        /**
         * get router callback
         * @return router callback
         */
        Router.Callback getCallback();
    }

    /**
     * intercept router chain
     * if want interrupt router, don't invoke {@link InterceptorChain#setUrl(String)} method.
     *
     * @param chain router chain
     */
    void intercept(InterceptorChain chain);
}
