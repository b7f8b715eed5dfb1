package com.solnorix.utils.base.check;

/**
 * The checks of {@link com.solnorix.utils.text.check.Preconditions} under this package's name.
 */
public final class Preconditions extends com.solnorix.utils.text.check.Preconditions {

    private Preconditions() {
    }
}
