/*
 * Turns each finished request's ReportInfo into a ReportData, sends it to RemoteReporter, and in
 * debug mode also writes a readable summary to logcat and to FileLogger. Before sending, report
 * normalizes failures. A status of zero or below counts as a network failure and gets a code from
 * -1 to -5, chosen first by connectivity and then by the throwable's type. Any other status except
 * 200 is marked -1. The provider creates one ReportLogger and returns it from every getReportSink
 * call.
 */
package com.solnorix.httptask2.provider;

import com.solnorix.http2.content.ReportSink;
import com.solnorix.http2.content.ReportSinkProvider;
import com.solnorix.http2.content.bean.ReportInfo;
import com.solnorix.remotereporter.RemoteReporter;
import com.solnorix.remotereporter.ReportData;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.FileLogger;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.date.DateUtils;
import com.solnorix.utils.device.DeviceUtil;
import com.solnorix.utils.text.StringUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 上报请求信息，并在调试时打印日志
 */
public class ReportLogProvider implements ReportSinkProvider {

    private final ReportLogger logger;

    public ReportLogProvider() {
        this(null);
    }

    public ReportLogProvider(String tag) {
        this.logger = new ReportLogger(tag);
    }

    @Override
    public ReportSink getReportSink() {
        return logger;
    }

    private static final class ReportLogger implements ReportSink {

        private final String tag;

        private ReportLogger(String tag) {
            // The no-argument constructor passes null, so it gets the default tag, as does an
            // empty tag.
            this.tag = StringUtils.isEmpty(tag) ? "hcbLog" : tag;
        }

        /**
         * Codes -1 and any code not listed below share the generic message, so an unexpected code
         * never yields a null message.
         */
        private static String toErrorMessage(int errorCode) {
            String message;
            switch (errorCode) {
                case -2: // 无网络
                    message = "无网络(none network)";
                    break;

                case -3: // 连接超时
                    message = "连接超时(connect timeout)";
                    break;

                case -4: // 连接服务器异常
                    message = "连接服务器异常(connect host exception)";
                    break;

                case -5: // DNS解析异常
                    message = "DNS错误(Unknown host)";
                    break;

                case -1: // 未知异常
                default:
                    message = "未知(common error)";
                    break;
            }
            return message;
        }

        @Override
        public void report(ReportInfo ri) {
            if (ri != null) {
                if (ri.httpStatusCode <= 0) { // network error.
                    int errorCode = -1;
                    // Connectivity is checked first, so with no network even a timeout throwable
                    // is reported as -2.
                    if (!DeviceUtil.isNetworkAvailable(AppContext.getContext())) {
                        errorCode = -2;
                    } else if (ri.throwable instanceof SocketTimeoutException) {
                        errorCode = -3;
                    } else if (ri.throwable instanceof ConnectException) {
                        errorCode = -4;
                    } else if (ri.throwable instanceof UnknownHostException) {
                        errorCode = -5;
                    }
                    // The code is stored as text here, while httpStatusCode below keeps it as a
                    // number.
                    ri.errorCode = String.valueOf(errorCode);
                    ri.errorMsg = toErrorMessage(errorCode);
                    // Overwrites the status with the negative code; for example, status 0 with a
                    // SocketTimeoutException becomes -3, and logReport's check for values of zero
                    // or below still sees a network error.
                    ri.httpStatusCode = errorCode;
                } else if (ri.httpStatusCode != 200) { // custom error
                    ri.errorCode = String.valueOf(-1);
                    ri.errorMsg = toErrorMessage(-1);
                }

                // ri itself was changed above, so the caller's object also carries the new error
                // fields.
                ReportData reportData = toReportData(ri);
                RemoteReporter.getInstance().report(reportData);

                // Runs after the remote report, and any failure while logging is swallowed, so
                // logging can never undo or block the report.
                try {
                    if (LogUtil.isDebug()) {
                        logReport(reportData);
                    }
                } catch (Exception ignore) {

                }
            }
        }

        private ReportData toReportData(ReportInfo info) {
            ReportData result;
            if (info == null) {
                result = null;
            } else {
                // Only api and fr go through the constructor; every other field is copied by hand,
                // so a new ReportInfo field must also be added here to reach the reporter.
                result = new ReportData(info.api, info.fr);
                result.errorCode = info.errorCode;
                result.errorMsg = info.errorMsg;
                result.httpStatusCode = info.httpStatusCode;
                result.lat = info.lat;
                result.lng = info.lng;
                result.param = info.param;
                result.response = info.response;
                result.succeed = info.succeed;
                result.throwable = info.throwable;
                result.time = info.time;
                result.url = info.url;
                result.uuid = info.uuid;
            }
            return result;
        }

        private void logReport(ReportData reportData) {
            StringBuilder sb = new StringBuilder();
            sb.append("Time > ")
                    .append(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS"))
                    .append("\r\n");
            sb.append("fr > ").append(reportData.fr).append("\r\n");
            sb.append("api > ").append(reportData.api).append("\r\n");
            sb.append("url > ").append(reportData.url).append("\r\n");
            sb.append("HttpCode > ").append(reportData.httpStatusCode).append("\r\n");
            sb.append("Succeed ? > ").append(String.valueOf(reportData.succeed)).append("\r\n");
            sb.append("Param > ").append(reportData.param).append("\r\n");
            // A null response is logged as an empty string, while other null fields show as
            // "null".
            String responseString = reportData.response == null ? "" : reportData.response;
            sb.append("Response > ").append(responseString).append("\r\n");

            if (reportData.throwable != null) {
                String failure = null;
                // A full stack trace is logged only for network failures; other failures, or a
                // failed trace capture, fall back to the throwable's toString.
                if (reportData.httpStatusCode <= 0) { // network error.
                    // only log when throwable happened in network.
                    failure = stackTraceOf(reportData.throwable);
                }
                if (failure == null) {
                    failure = reportData.throwable.toString();
                }
                sb.append("Failed due to > ").append(failure).append("\r\n");
            }

            String message = sb.toString();
            LogUtil.logInfo(tag, message);
            // The same text goes to logcat and to the file log, and the throwable is also passed
            // separately to the file log.
            FileLogger.getInstance().write(tag, message, reportData.throwable);
        }

        private static String stackTraceOf(Throwable throwable) {
            String stackTrace = null;
            try {
                StringWriter sw = new StringWriter();
                // If printing the trace throws, the method returns null and the caller uses
                // toString instead.
                throwable.printStackTrace(new PrintWriter(sw, true));
                stackTrace = sw.toString();
            } catch (Exception ignore) {
            }
            return stackTrace;
        }
    }
}
