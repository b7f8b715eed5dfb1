/*
 * Holds the constants shared by the download service and its rows: the provider URI, the
 * completion broadcast action, and the enums whose int ids are stored in the row's INTEGER
 * columns. Each stored enum converts back through a static valueOf(int) that returns a fixed
 * default for an id it does not know. A corrupt or unknown value therefore reads as NO, RUN or
 * NONE instead of failing.
 */
package com.solnorix.downloader1;

import android.net.Uri;

/**
 * Constants of the download module: the provider uri, the broadcast action and the state,
 * control and error codes stored with each download.
 */
public final class Downloads {

    private Downloads() {
    }

    /**
     * Broadcast sent when a download finished and its file is in place. Extra "id" holds the row id.
     */
    public static final String ACTION_DOWNLOAD_COMPLETE = "com.solnorix.downloader.action.ACTION_DOWNLOAD_COMPLETE";

    public static final class DownloadUris {
        public static final String AUTHORITY = "com.solnorix.downloader1.downloads";
        /**
         * Rows are read and written at this URI and selected by the id column.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/downloads");
    }

    /**
     * 下载状态
     */
    public enum State {
        NO(0),
        CREATE(1),
        PENDING(2),
        RUNNING(3),
        WAIT_FOR_RETRY(4),
        PAUSE(5),
        EXCEPTION(6),
        FAILED(7),
        SUCCESS(8),
        DELETE(9);

        /**
         * This id is the value written to the provider, never the ordinal, so constants can be
         * reordered as long as each id stays fixed.
         */
        public final int id;

        State(int id) {
            this.id = id;
        }

        /**
         * This overload takes the stored int id, unlike the built-in valueOf(String). An unknown
         * id such as 42 returns NO.
         */
        public static State valueOf(int id) {
            for (State s : values()) {
                if (s.id == id) {
                    return s;
                }
            }
            return NO;
        }
    }

    /**
     * 用户对下载的控制, ids ordered: anything at STOP or above ends the download
     */
    public enum Control {
        RUN(0),
        PAUSE(1),
        STOP(2),
        DELETE(3);

        public final int id;

        Control(int id) {
            this.id = id;
        }

        public static Control valueOf(int id) {
            for (Control c : values()) {
                if (c.id == id) {
                    return c;
                }
            }
            // The fallback to RUN means an unreadable control value reads as a running download.
            return RUN;
        }
    }

    /**
     * 错误类型
     */
    public enum Error {
        NO(0, null),
        NO_NETWORK(1, "网络不可用"),
        TIMEOUT(2, "网络超时"),
        HTTP(3, "服务器错误"),
        NO_SPACE(4, "存储空间不足"),
        LENGTH_MISMATCH(5, "文件大小不一致"),
        MD5_MISMATCH(6, "文件校验失败"),
        EXCEPTION(7, "下载异常");

        public final int id;
        /**
         * This is the error's user-facing text; NO has none.
         */
        public final String errorMsg;

        Error(int id, String errorMsg) {
            this.id = id;
            this.errorMsg = errorMsg;
        }

        public static Error valueOf(int id) {
            for (Error e : values()) {
                if (e.id == id) {
                    return e;
                }
            }
            return NO;
        }
    }

    /**
     * 错误类别
     */
    public enum Category {
        NONE(0),
        NETWORK(1),
        SERVER(2),
        STORAGE(3),
        VERIFY(4);

        public final int id;

        Category(int id) {
            this.id = id;
        }

        public static Category valueOf(int id) {
            for (Category c : values()) {
                if (c.id == id) {
                    return c;
                }
            }
            return NONE;
        }

        /**
         * Derives the category stored with each error. Both network errors map to NETWORK and both
         * mismatch errors to VERIFY, while NO and EXCEPTION fall to NONE.
         */
        public static Category of(Error error) {
            switch (error) {
                case NO_NETWORK:
                case TIMEOUT:
                    return NETWORK;
                case HTTP:
                    return SERVER;
                case NO_SPACE:
                    return STORAGE;
                case LENGTH_MISMATCH:
                case MD5_MISMATCH:
                    return VERIFY;
                default:
                    return NONE;
            }
        }
    }

    /**
     * 出错时所处阶段
     */
    public enum Stage {
        NONE(0),
        CONNECT(1),
        TRANSFER(2),
        VERIFY(3);

        public final int id;

        Stage(int id) {
            this.id = id;
        }

        public static Stage valueOf(int id) {
            for (Stage s : values()) {
                if (s.id == id) {
                    return s;
                }
            }
            return NONE;
        }
    }

    /**
     * 校验文件长度的时机: 下载前(已有文件)或下载后
     */
    public enum Step {
        BEFORE,
        AFTER
    }

    /**
     * 成功文件的来源
     */
    public enum FileFrom {
        NETWORK(0),
        LOCAL(1);

        public final int id;

        FileFrom(int id) {
            this.id = id;
        }

        public static FileFrom valueOf(int id) {
            // Only id 1 means LOCAL; every other value, including an unknown one, reads as
            // NETWORK.
            return id == LOCAL.id ? LOCAL : NETWORK;
        }
    }
}
