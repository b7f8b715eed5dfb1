package com.solnorix.mavenversion.expr;

import com.solnorix.mavenversion.Version;

/**
 * A condition on a version, as read by {@link ExpressionParser}.
 */
public interface VersionExpression {

    boolean matches(Version version);
}
