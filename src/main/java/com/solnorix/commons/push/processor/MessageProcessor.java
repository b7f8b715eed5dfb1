/*
 * Bundles the handlers registered for one message key: a command parser for silent instructions, a
 * page launcher for notification clicks and cancels, and a reporter. Any of the three may be null.
 * The setters are package-private and are filled through ClassifyPushProcessor's add methods.
 */
package com.solnorix.commons.push.processor;

import com.solnorix.commons.push.command.parser.CommandParser;
import com.solnorix.commons.push.e.PageLauncher;
import com.solnorix.commons.push.f.PushReporter;

public class MessageProcessor {

    private CommandParser commandParser;
    private PageLauncher pageLauncher;
    private PushReporter reporter;

    public MessageProcessor() {
        commandParser = null;
        pageLauncher = null;
    }

    CommandParser getCommandParser() {
        return commandParser;
    }

    void setCommandParser(CommandParser commandParser) {
        this.commandParser = commandParser;
    }

    PageLauncher getPageLauncher() {
        return pageLauncher;
    }

    void setPageLauncher(PageLauncher pageLauncher) {
        this.pageLauncher = pageLauncher;
    }

    public PushReporter getReporter() {
        return this.reporter;
    }
}
