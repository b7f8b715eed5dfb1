/*
 * Enum singleton parser for the consignor_recycle_commbo action. It only wraps the raw JSON in a
 * ConsignorRecycleCommand and leaves parsing to execute.
 */
package com.beltetia.client.commandparser;

import com.solnorix.urlcommand.command.UrlCommand;
import com.solnorix.urlcommand.parser.CommandParser;

/**
 * 委托人端查看收购作废套餐
 */
public enum ConsignorRecycleCommboParser implements CommandParser {
    INSTANCE;

    public static final String ACTION = "consignor_recycle_commbo";

    @Override
    public UrlCommand parse(String urlJson) {
        return new ConsignorRecycleCommand(urlJson);
    }
}
