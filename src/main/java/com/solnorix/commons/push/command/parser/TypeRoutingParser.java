/*
 * Routes a push message to the parser registered under its type string, falling back to the base
 * parse, which returns null.
 */
package com.solnorix.commons.push.command.parser;

import com.solnorix.commons.push.bean.PushMessage;
import com.solnorix.commons.push.command.PushCommand;

import java.util.HashMap;
import java.util.Map;

public class TypeRoutingParser extends CommandParser {
    private Map<String,CommandParser> handlers = new HashMap<>();

    @Override
    public PushCommand parse(PushMessage message) {
        String type = getMessageType(message);
        if (handlers.containsKey(type)) {
            return handlers.get(type).parse(message);
        }
        return super.parse(message);
    }

    /**
     * Subclasses can override this to route on something other than getType.
     */
    protected String getMessageType(PushMessage message) {
        return message.getType();
    }
}
