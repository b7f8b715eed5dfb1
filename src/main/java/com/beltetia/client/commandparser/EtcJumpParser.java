/*
 * Enum singleton that maps the etc_jump action to an EtcJumpCommand and passes the payload through
 * untouched for its exact-match check.
 */
package com.beltetia.client.commandparser;

import com.solnorix.urlcommand.command.UrlCommand;
import com.solnorix.urlcommand.parser.CommandParser;

/**
 * etc跳转指令
 */
public enum EtcJumpParser implements CommandParser {
    INSTANCE;

    public static final String ACTION = "etc_jump";

    @Override
    public UrlCommand parse(String urlJson) {
        return new EtcJumpCommand(urlJson);
    }
}
