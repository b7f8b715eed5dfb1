/*
 * Enum singleton that turns the driver_buy_commbo action into a DriverBuyCommand holding the
 * unparsed JSON string. Parsing happens in execute.
 */
package com.beltetia.client.commandparser;

import com.solnorix.urlcommand.command.UrlCommand;
import com.solnorix.urlcommand.parser.CommandParser;

/**
 * 司机端立即购买
 */
public enum DriverBuyCommboParser implements CommandParser {
    INSTANCE;

    public static final String ACTION = "driver_buy_commbo";

    @Override
    public UrlCommand parse(String urlJson) {
        return new DriverBuyCommand(urlJson);
    }
}
