/*
 * Parses a version string into a list of numbers and a snapshot flag, and orders versions by them.
 * All checks happen in the constructor, so every Version holds only non-negative numbers.
 * compareTo, equals and hashCode all use the same view, in which trailing zeros don't count.
 */
package com.solnorix.mavenversion;

import java.util.Arrays;

/**
 * A version of dot-separated numbers with an optional "-SNAPSHOT", e.g. "1.2.3" or "2-SNAPSHOT".
 * Ordering compares the numbers left to right, a missing number counting as 0 (so "1.2" equals
 * "1.2.0"); for equal numbers a snapshot comes before the release.
 */
public final class Version implements Comparable<Version> {

    private static final String SNAPSHOT = "-SNAPSHOT";

    private final int[] numbers;
    private final boolean snapshot;
    private final String text;

    public Version(String text) throws ParseException {
        if (text == null || text.length() == 0) {
            throw new ParseException("empty version");
        }
        this.text = text;
        String body = text;
        snapshot = body.endsWith(SNAPSHOT);
        if (snapshot) {
            body = body.substring(0, body.length() - SNAPSHOT.length());
        }
        // The -1 limit keeps empty trailing parts, so "1." or "1..2" yields an empty part that
        // parseInt rejects instead of dropping it.
        String[] parts = body.split("\\.", -1);
        numbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                numbers[i] = Integer.parseInt(parts[i]);
            } catch (NumberFormatException e) {
                throw new ParseException("not valid version: " + text);
            }
            // parseInt accepts a leading sign, so "-1" and "+1" would get past it; these two
            // checks reject them.
            if (numbers[i] < 0 || parts[i].startsWith("+")) {
                throw new ParseException("not valid version: " + text);
            }
        }
    }

    public boolean isSnapshot() {
        return snapshot;
    }

    @Override
    public int compareTo(Version other) {
        int length = Math.max(numbers.length, other.numbers.length);
        // The shorter array is padded with 0: comparing 1.2 with 1.2.1 ends at index 2 as 0 < 1,
        // giving -1.
        for (int i = 0; i < length; i++) {
            int a = i < numbers.length ? numbers[i] : 0;
            int b = i < other.numbers.length ? other.numbers[i] : 0;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        // Reached only when every number matched, so 2-SNAPSHOT sorts just below 2.
        if (snapshot != other.snapshot) {
            return snapshot ? -1 : 1;
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Version && compareTo((Version) o) == 0;
    }

    @Override
    public int hashCode() {
        int end = numbers.length;
        // Trailing zeros are dropped before hashing, so 1.2 and 1.2.0, equal by compareTo, hash
        // alike.
        while (end > 0 && numbers[end - 1] == 0) {
            end--;
        }
        return 31 * Arrays.hashCode(Arrays.copyOf(numbers, end)) + (snapshot ? 1 : 0);
    }

    @Override
    public String toString() {
        return text;
    }
}
