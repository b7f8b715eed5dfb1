/*
 * Turns version requirement strings into expression objects. A leading ">=" gives a
 * minimum-version expression, and anything else gives an exact-version expression. The remaining
 * text must be dot-separated digits with an optional -SNAPSHOT suffix, or a ParseException is
 * thrown. As an enum singleton, the pattern is compiled once.
 */
package com.solnorix.mavenversion.expr;

import com.solnorix.mavenversion.ParseException;
import com.solnorix.mavenversion.Version;

import java.util.regex.Pattern;

public enum ExpressionParser {
    INSTANCE;

    private Pattern mValidPattern;

    ExpressionParser() {
        // Accepts "1.2.3", "10" or "2.0-SNAPSHOT". Rejects "1.", ".1", "1.2-beta" and anything
        // with spaces.
        mValidPattern = Pattern.compile("(?:\\d+\\.)*\\d+(?:-SNAPSHOT)?");
    }

    public Object parse(String expression) throws ParseException {
        return parseVersionExpression(expression);
    }

    public VersionExpression parseVersionExpression(String expression) throws ParseException {
        boolean atLeast;
        String versionString;
        // ">=1.2" gives atLeast true and "1.2". ">= 1.2" fails below because of the space, and a
        // null expression throws here.
        if (expression.startsWith(">=")) {
            atLeast = true;
            versionString = expression.substring(2);
        } else {
            atLeast = false;
            versionString = expression;
        }
        if (!mValidPattern.matcher(versionString).matches()) {
            throw new ParseException("not valid expression: " + expression);
        }

        Version version = new Version(versionString);
        return atLeast ? new MinVersionExpression(version) : new ExactVersionExpression(version);
    }
}
