/*
 * Base parser that turns a push message into a command; the default parse returns null, meaning no
 * command.
 */
package com.solnorix.commons.push.command.parser;

import com.solnorix.commons.push.bean.PushMessage;
import com.solnorix.commons.push.command.PushCommand;

public abstract class CommandParser {
    public PushCommand parse(PushMessage message) {
        return null;
    }
}
