/*
 * Accepts each ReportInfo handed to it and returns nothing.
 */
package com.solnorix.http2.content;

import com.solnorix.http2.content.bean.ReportInfo;

public interface ReportSink {
    void report(ReportInfo reportInfo);
}
