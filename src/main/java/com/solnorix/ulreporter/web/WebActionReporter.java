/*
 * Reports a page event by wrapping a non-null WebActionBean in a WebActionData record and sending
 * it; a null bean is ignored.
 */
package com.solnorix.ulreporter.web;

import com.solnorix.ulreporter.web.bean.WebActionData;
import com.solnorix.ulreporter.web.bean.WebActionBean;

/**
 * H5页面事件上报.
 */

public final class WebActionReporter {

    public static void report(WebActionBean webActionBean) {
        if (webActionBean != null) {
            WebActionData webActionData = new WebActionData(webActionBean);
            webActionData.send();
        }
    }
}
