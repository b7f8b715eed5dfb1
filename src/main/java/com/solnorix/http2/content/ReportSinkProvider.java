/*
 * Supplies the ReportSink; HttpConfig stores it through an optional setter.
 */
package com.solnorix.http2.content;

public interface ReportSinkProvider {
    ReportSink getReportSink();
}
