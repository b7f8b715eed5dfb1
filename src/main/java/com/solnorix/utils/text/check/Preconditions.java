/*
 * Argument, null and state checks that throw unchecked exceptions when they fail. The checkNotNull
 * forms return their argument, so a check can sit inline in an assignment.
 */
package com.solnorix.utils.text.check;

/**
 * 参数检查工具: a failed check throws at once with the given message.
 */
public class Preconditions {

    protected Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            // The form without a message throws with a null detail message.
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            // String.valueOf lets any object serve as the message and turns a null message into
            // the text "null".
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static void checkState(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }
}
