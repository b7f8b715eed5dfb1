/*
 * Turns a set of optional page parts into a WebChromeClient and a WebViewClient. The Builder's
 * overloaded with methods fill one slot per part type, build copies the slots into final fields,
 * and each getChromeClient or getWebViewClient call returns a new anonymous client that reads
 * those fields on every event. A null part makes the matching event fall back to the superclass's
 * handling, or to the fixed answer written in that method.
 */
package com.solnorix.websupport;

import android.graphics.Bitmap;
import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.solnorix.websupport.client.WebViewClientDelegate;
import com.solnorix.websupport.client.callback.TitleCallback;
import com.solnorix.websupport.client.chooser.FileChooser;
import com.solnorix.websupport.client.chrome.ChromeEventHandler;
import com.solnorix.websupport.client.listener.PageLoadListener;

/**
 * Builds the WebViewClient and WebChromeClient of a page from its parts: load listener, chrome
 * event handler, file chooser, title callback and URL client chain. Missing parts are skipped.
 */
public class WebClientProvider {
    /**
     * Told of progress, page start and page finish, but never of load errors.
     */
    private final PageLoadListener pageLoadListener;
    private final ChromeEventHandler chromeEventHandler;
    private final FileChooser fileChooser;
    private final TitleCallback titleCallback;
    /**
     * Decides URL loading and also sees page start, page finish and errors.
     */
    private final WebViewClientDelegate clientDelegate;

    /**
     * Fields are final, so parts set on the Builder after build do not reach this provider.
     */
    private WebClientProvider(Builder builder) {
        this.pageLoadListener = builder.pageLoadListener;
        this.chromeEventHandler = builder.chromeEventHandler;
        this.fileChooser = builder.fileChooser;
        this.titleCallback = builder.titleCallback;
        this.clientDelegate = builder.clientDelegate;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each call returns a new client object; all of them share this provider's parts.
     */
    public WebChromeClient getChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (pageLoadListener != null) {
                    // The URL is read from the view at the time of the event, since the event does
                    // not carry one.
                    pageLoadListener.onProgressChanged(view, view.getUrl(), newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (titleCallback != null) {
                    titleCallback.onReceivedTitle(title);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if (chromeEventHandler != null) {
                    // The handler's answer is returned as is, replacing the default handling
                    // entirely.
                    return chromeEventHandler.onConsoleMessage(consoleMessage);
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                if (chromeEventHandler != null) {
                    // With a handler, the superclass's prompt handling is skipped and the callback
                    // goes only to the handler.
                    chromeEventHandler.onGeolocationPermissionsShowPrompt(origin, callback);
                } else {
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                }
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
                if (fileChooser != null) {
                    fileChooser.openFileChooser(uploadFile, acceptType, captureType);
                } else {
                    // Without a chooser the request is completed with null, meaning no file,
                    // instead of being left open.
                    uploadFile.onReceiveValue(null);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                if (fileChooser != null) {
                    String[] types = fileChooserParams == null ? null : fileChooserParams.getAcceptTypes();
                    String accept = types != null && types.length > 0 ? types[0] : null;
                    // Missing params count as no capture.
                    boolean capture = fileChooserParams != null && fileChooserParams.isCaptureEnabled();
                    fileChooser.showFileChooser(filePathCallback, accept, capture);
                    // True tells the WebView the chooser now holds filePathCallback and will
                    // answer it.
                    return true;
                }
                // Without a chooser the callback is not taken, and the WebView keeps its default
                // handling.
                return false;
            }
        };
    }

    public WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Without a delegate, false lets the WebView load every URL itself.
                return clientDelegate != null && clientDelegate.handleUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (pageLoadListener != null) {
                    // The listener hears of the page before the delegate does; the finish event
                    // keeps the same order.
                    pageLoadListener.onPageStarted(view, url);
                }
                if (clientDelegate != null) {
                    clientDelegate.onPageStarted(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (pageLoadListener != null) {
                    pageLoadListener.onPageFinished(view, url);
                }
                if (clientDelegate != null) {
                    clientDelegate.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Errors go only to the delegate; the load listener gets no error event.
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (clientDelegate != null) {
                    clientDelegate.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        };
    }

    /**
     * Each with overload fills the slot of its argument's type, and a second call with the same
     * type replaces the first; a bare null argument matches all five overloads, so it needs a
     * cast.
     */
    public static class Builder {
        private PageLoadListener pageLoadListener;
        private ChromeEventHandler chromeEventHandler;
        private FileChooser fileChooser;
        private TitleCallback titleCallback;
        private WebViewClientDelegate clientDelegate;

        public Builder with(PageLoadListener listener) {
            this.pageLoadListener = listener;
            return this;
        }

        public Builder with(ChromeEventHandler handler) {
            this.chromeEventHandler = handler;
            return this;
        }

        public Builder with(FileChooser chooser) {
            this.fileChooser = chooser;
            return this;
        }

        public Builder with(TitleCallback callback) {
            this.titleCallback = callback;
            return this;
        }

        public Builder with(WebViewClientDelegate delegate) {
            this.clientDelegate = delegate;
            return this;
        }

        /**
         * Can be called more than once; each provider takes the parts set so far.
         */
        public WebClientProvider build() {
            return new WebClientProvider(this);
        }
    }
}
