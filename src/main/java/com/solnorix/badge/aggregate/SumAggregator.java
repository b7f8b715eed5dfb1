/*
 * Sums numeric child values and ORs boolean ones, preferring the numeric total when it is
 * positive.
 */
package com.solnorix.badge.aggregate;

import com.solnorix.badge.node.Badge;

import java.util.List;

public class SumAggregator implements Aggregator {

    public SumAggregator() {
    }

    @Override
    public Object aggregate(List<Badge> children) {
        // Null or empty children yield null.
        Object result = null;
        if (children != null && !children.isEmpty()) {
            int intResult = 0;
            boolean booleanResult = false;
            boolean resultType = false;

            // Values that are neither Number nor Boolean, null included, are skipped, and numbers
            // are truncated through intValue.
            for (Badge child : children) {
                Object childValue = child.getValue();
                if (childValue instanceof Number) {
                    intResult += ((Number) childValue).intValue();
                } else if (childValue instanceof Boolean) {
                    booleanResult |= (Boolean) childValue;
                    resultType = true;
                }
            }

            // a positive count wins; otherwise fall back to the boolean flags if any child had one
            if (intResult > 0)
                result = intResult;
            else if (resultType == false) {
                // Children 2 and true give 2; 0 and true give true; 0 and a non-boolean string
                // give 0, because no boolean was seen.
                result = 0;
            } else {
                result = booleanResult;
            }
        }

        return result;
    }

}
