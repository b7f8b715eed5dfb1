package com.solnorix.urlcommand.command;

import android.content.Context;
import android.net.Uri;

import com.solnorix.urlcommand.CommandParserRegistry;
import com.solnorix.urlcommand.parser.CommandParser;

/**
 * The command UrlCommandParser makes from a wlqq:// URL: runs the command that the parser
 * registered under its name makes from its params, URL-decoded once (web pages encode them).
 */
public class DefaultUrlCommand extends UrlCommand {

    @Override
    public CommandStatus execute(Context context) {
        CommandStatus result;
        CommandParser parser = CommandParserRegistry.INSTANCE.getParser(name);
        if (parser == null) {
            result = CommandStatus.Failure;
            result.setErrorMsg("no parser for command: " + name);
            return result;
        }

        UrlCommand command = parser.parse(params == null ? "" : Uri.decode(params));
        if (command == null) {
            result = CommandStatus.Failure;
            result.setErrorMsg("bad params for command: " + name);
            return result;
        }
        if (command.getName() == null) {
            command.setName(name);
            command.setParams(params);
        }
        return command.execute(context);
    }
}
