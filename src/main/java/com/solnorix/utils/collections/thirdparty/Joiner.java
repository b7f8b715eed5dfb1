package com.solnorix.utils.collections.thirdparty;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Joins the string forms of parts with a separator, e.g. Joiner.on(",").join(new String[]{"a", "b"})
 * gives "a,b". A null part is written as "null".
 */
public final class Joiner {

    private final String separator;

    private Joiner(String separator) {
        if (separator == null) {
            throw new NullPointerException("separator");
        }
        this.separator = separator;
    }

    public static Joiner on(String separator) {
        return new Joiner(separator);
    }

    public static Joiner on(char separator) {
        return new Joiner(String.valueOf(separator));
    }

    public String join(Object[] parts) {
        return join(Arrays.asList(parts));
    }

    public String join(Iterable<?> parts) {
        StringBuilder builder = new StringBuilder();
        Iterator<?> iterator = parts.iterator();
        while (iterator.hasNext()) {
            builder.append(String.valueOf(iterator.next()));
            if (iterator.hasNext()) {
                builder.append(separator);
            }
        }
        return builder.toString();
    }
}
