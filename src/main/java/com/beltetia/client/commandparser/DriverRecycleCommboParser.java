/*
 * Enum singleton mapping the driver_recycle_commbo action to a DriverRecycleCommand. It keeps the
 * JSON as text for execute to parse.
 */
package com.beltetia.client.commandparser;

import com.solnorix.urlcommand.command.UrlCommand;
import com.solnorix.urlcommand.parser.CommandParser;

public enum DriverRecycleCommboParser implements CommandParser{
    INSTANCE;

    public static final String ACTION = "driver_recycle_commbo";

    @Override
    public UrlCommand parse(String urlJson) {
        return new DriverRecycleCommand(urlJson);
    }
}
