/*
 * Combines the values of a badge's children into the single value given to the parent.
 */
package com.solnorix.badge.aggregate;

import com.solnorix.badge.node.Badge;

import java.util.List;

public interface Aggregator {

    public Object aggregate(List<Badge> children);

}
