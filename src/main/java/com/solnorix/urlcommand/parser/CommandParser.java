package com.solnorix.urlcommand.parser;

import com.solnorix.urlcommand.command.UrlCommand;

/**
 * Makes the command for one wlqq://&lt;name&gt;/&lt;params&gt; URL name; registered in
 * CommandParserRegistry under that name.
 */
public interface CommandParser {

    /**
     * @param params the URL text after "wlqq://&lt;name&gt;/", "" when there is none
     * @return the command to run, or null when params can't be read
     */
    UrlCommand parse(String params);
}
