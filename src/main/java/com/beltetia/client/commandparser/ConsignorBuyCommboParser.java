/*
 * Enum singleton that maps the consignor_buy_commbo action to a ConsignorBuyCommand. The raw JSON
 * is stored unparsed, so bad input fails later in execute.
 */
package com.beltetia.client.commandparser;

import com.solnorix.urlcommand.command.UrlCommand;
import com.solnorix.urlcommand.parser.CommandParser;

/**
 * 委托人端立即购买套餐
 */
public enum ConsignorBuyCommboParser implements CommandParser {
    INSTANCE;

    public static final String ACTION = "consignor_buy_commbo";

    @Override
    public UrlCommand parse(String urlJson) {
        return new ConsignorBuyCommand(urlJson);
    }
}
