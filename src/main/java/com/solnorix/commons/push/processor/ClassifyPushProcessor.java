/*
 * Holds one category's MessageProcessors keyed by message key, and names the two categories by the
 * type strings that push messages carry. Registration and lookup both go through getOrCreate, so a
 * parser and a launcher added under the same key land on the same processor.
 */
package com.solnorix.commons.push.processor;

import android.text.TextUtils;

import com.solnorix.commons.push.command.parser.CommandParser;
import com.solnorix.commons.push.e.PageLauncher;

import java.util.HashMap;
import java.util.Map;

public class ClassifyPushProcessor {

    public enum Type {
        INSTRUCTION("instruction"), BIZDATA("bizData");

        private final String value;

        Type(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private final Map<String, MessageProcessor> processors;

    public ClassifyPushProcessor() {
        processors = new HashMap<String, MessageProcessor>();
    }

    public void addCommandParser(String message, CommandParser parser) {
        if (!TextUtils.isEmpty(message)) {
            MessageProcessor processor = getOrCreate(message);
            processor.setCommandParser(parser);
        }
    }

    public void addPageLauncher(String message, PageLauncher pageLauncher) {
        if (!TextUtils.isEmpty(message)) {
            MessageProcessor processor = getOrCreate(message);
            processor.setPageLauncher(pageLauncher);
        }
    }

    /**
     * Returns null for a null or empty key, which the add methods then skip. Otherwise it returns
     * the existing entry, or a new empty one stored on first use.
     */
    public MessageProcessor getOrCreate(String key) {
        MessageProcessor processor = null;
        if (!TextUtils.isEmpty(key)) {
            processor = processors.get(key);
            if (processor == null) {
                processor = new MessageProcessor();
                processors.put(key, processor);
            }
        }

        return processor;
    }
}
