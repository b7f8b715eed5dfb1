package com.solnorix.badge;

/**
 * How a BadgeTree counts: SINGLE shows one node's own count, LINEAR sums the counts along the tree.
 */
public enum BadgeType {
    SINGLE,
    LINEAR
}
