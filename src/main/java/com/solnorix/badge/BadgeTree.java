/*
 * Indexes each badge of one tree by its key for direct lookup; the parent links themselves are
 * made through Badge.addChild. The root is indexed at construction, and a null type defaults to
 * SINGLE.
 */
package com.solnorix.badge;

import com.solnorix.badge.node.Badge;

import java.util.HashMap;

public class BadgeTree {
    private HashMap<String, Badge> nodesById;
    private Badge root;
    private BadgeType type;

    public BadgeTree(Badge root, BadgeType type) {
        if (root != null) {
            this.root = root;
            this.type = type == null ? BadgeType.SINGLE : type;
            nodesById = new HashMap<String, Badge>();
            nodesById.put(root.getKey(), root);
        }
    }

    public void addNode(Badge parent, Badge child) {
        if (child != null) {
            // A child whose key is already indexed replaces the earlier badge in the index only,
            // and the earlier badge stays linked to its parent.
            nodesById.put(child.getKey(), child);
            if (parent != null) {
                parent.addChild(child);
            }
        }
    }

    public Badge getNode(String key) {
        return nodesById.get(key);
    }

    public void addListener(String key, Badge.Listener listener) {
        Badge node = nodesById.get(key);
        if (node != null) {
            node.addListener(listener);
        }
    }
}
