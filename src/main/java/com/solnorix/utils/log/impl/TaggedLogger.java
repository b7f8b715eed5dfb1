package com.solnorix.utils.log.impl;

import com.solnorix.utils.log.Logger;

/**
 * Prints every message under one fixed tag, with the caller's tag put in front of the text, so
 * all of an app's logs can be filtered by that tag.
 */
public class TaggedLogger extends DefaultLogger {

    private final String fixedTag;

    public TaggedLogger(String tag) {
        this.fixedTag = tag;
    }

    @Override
    public void print(int priority, String tag, String message, Throwable tr) {
        super.print(priority, fixedTag, "[" + tag + "] " + message, tr);
    }
}
