/*
 * Accepts any version at or above a fixed minimum by Version ordering, so ">=1.2" takes 1.2.0 and
 * 1.3 but not 1.2-SNAPSHOT, which sorts below 1.2.
 */
package com.solnorix.mavenversion.expr;

import com.solnorix.mavenversion.Version;

/**
 * ">=min": matches the minimum version and every later one.
 */
public class MinVersionExpression implements VersionExpression {

    private final Version min;

    public MinVersionExpression(Version min) {
        this.min = min;
    }

    @Override
    public boolean matches(Version version) {
        return version != null && version.compareTo(min) >= 0;
    }

    @Override
    public String toString() {
        return ">=" + min;
    }
}
