/*
 * Runs interceptors one after another. Each setUrl call builds a new chain for the next position,
 * carrying the new URL, and hands it to the interceptor at the current position. Every chain holds
 * its own copy of the list, plus the context and callback shared along the chain.
 */
package com.solnorix.activityrouter.interceptor;

import android.content.Context;

import com.solnorix.activityrouter.Router;

import java.util.ArrayList;
import java.util.List;

public class InterceptorChainImpl implements Interceptor.InterceptorChain {
    private List<Interceptor> interceptors = new ArrayList<>();
    private Context context;
    private String url;
    private Router.Callback callback;
    private int index;

    public InterceptorChainImpl(List<Interceptor> interceptors, Context context, String url, Router.Callback callback) {
        this(interceptors, context, url, callback, 0);
    }

    public InterceptorChainImpl(List<Interceptor> interceptors, Context context, String url, Router.Callback callback, int index) {
        this.interceptors.addAll(interceptors);
        this.context = context;
        this.url = url;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void setUrl(String url) {
        // Calling setUrl after the last interceptor has run throws, so the last interceptor has to
        // finish through the callback instead.
        if (index >= interceptors.size()) {
            throw new IndexOutOfBoundsException();
        }

        Interceptor.InterceptorChain dup = new InterceptorChainImpl(interceptors, context, url, callback, index + 1);
        Interceptor interceptor = interceptors.get(index);
        interceptor.intercept(dup);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Router.Callback getCallback() {
        return callback;
    }
}
