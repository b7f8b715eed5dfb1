package com.solnorix.admin.commons.text;

/**
 * Another name of {@link TextWatcherAdapter}.
 */
public class SimpleTextWatcher extends TextWatcherAdapter {
}
