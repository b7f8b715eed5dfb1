package com.solnorix.admin.commons.watcher;

import com.solnorix.admin.commons.text.TextWatcherAdapter;

/**
 * Another name of {@link TextWatcherAdapter}.
 */
public class SimpleTextWatcher extends TextWatcherAdapter {
}
