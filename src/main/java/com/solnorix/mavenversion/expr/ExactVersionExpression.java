package com.solnorix.mavenversion.expr;

import com.solnorix.mavenversion.Version;

/**
 * Matches only a version equal to the given one ("1.2" and "1.2.0" are equal).
 */
public class ExactVersionExpression implements VersionExpression {

    private final Version expected;

    public ExactVersionExpression(Version expected) {
        this.expected = expected;
    }

    @Override
    public boolean matches(Version version) {
        return version != null && version.compareTo(expected) == 0;
    }

    @Override
    public String toString() {
        return expected.toString();
    }
}
