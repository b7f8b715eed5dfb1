package com.solnorix.urlcommand.command;

import android.content.Context;

/**
 * wlqq://scheme command
 */
public abstract class UrlCommand {

    /**
     * Use wlqq://<command>/param1/param2/...
     */
    public static final int SCHEME_LENGTH = "wlqq://".length();

    /**
     * command's name
     */
    protected String name;
    /**
     * Raw text after the slash that follows the name, kept unsplit (e.g. "a/b"), or "" when the
     * URL has no such slash.
     */
    protected String params;

    public String getName() {
        return name;
    }

    public void setName(String name2) {
        this.name = name2;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public abstract CommandStatus execute(Context context);

    public enum CommandStatus {
        /**
         * Success starts with no message and Failure with "unknown".
         */
        Success(null, null), Failure("unknown", null);

        private String mErrorMsg;
        private Throwable mThrowable;

        CommandStatus(String msg, Throwable t) {
            mErrorMsg = msg;
            mThrowable = t;
        }

        public String getErrorMsg() {
            return mErrorMsg;
        }

        /**
         * Enum constants are single shared instances, so setting a message or throwable here
         * changes it for every later holder of that constant.
         */
        public void setErrorMsg(String msg) {
            mErrorMsg = msg;
        }

        public Throwable getThrowable() {
            return mThrowable;
        }

        public void setThrowable(Throwable tr) {
            mThrowable = tr;
        }
    }
}
