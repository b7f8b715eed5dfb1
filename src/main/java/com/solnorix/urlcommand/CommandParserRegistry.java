/*
 * Holds the single name-to-parser map; each method is synchronized on the enum constant, so
 * registration and lookup can come from any thread.
 */
package com.solnorix.urlcommand;

import com.solnorix.urlcommand.parser.CommandParser;

import java.util.HashMap;
import java.util.Map;

/**
 * URL command name -> parser. A later register of the same name replaces the earlier parser.
 */
public enum CommandParserRegistry {
    INSTANCE;

    private final Map<String, CommandParser> parsers = new HashMap<>();

    public synchronized void register(String name, CommandParser parser) {
        if (name == null) {
            return;
        }
        // A null parser removes the name; a null name is ignored here and gets null from
        // getParser.
        if (parser == null) {
            parsers.remove(name);
        } else {
            parsers.put(name, parser);
        }
    }

    public synchronized void unregister(String name) {
        parsers.remove(name);
    }

    public synchronized CommandParser getParser(String name) {
        return name == null ? null : parsers.get(name);
    }
}
