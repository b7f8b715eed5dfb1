/*
 * Provides a lazily created singleton registry of badge trees keyed by name. getNode and
 * addListener first find the tree by its key; when none is registered they return null or do
 * nothing.
 */
package com.solnorix.badge;

import com.solnorix.badge.node.Badge;

import java.util.HashMap;

public class BadgeManager {
    private static final class BadgeManagerHolder {
        public static final BadgeManager INSTANCE = new BadgeManager();
    }

    private final TreeRegistry registry;

    public static BadgeManager getInstance() {
        return BadgeManagerHolder.INSTANCE;
    }

    private BadgeManager() {
        registry = new TreeRegistry();
    }

    /**
     * A null tree is ignored, while registering under an existing key replaces the earlier tree.
     */
    public void registerTree(String treeKey, BadgeTree tree) {
        if (tree != null) {
            registry.put(treeKey, tree);
        }
    }

    public BadgeTree getTree(String key) {
        return registry.get(key);
    }

    /**
     * Null means either the tree key or the node key is unknown.
     */
    public Badge getNode(String treeKey, String nodeKey) {
        BadgeTree tree = getTree(treeKey);
        return tree == null ? null : tree.getNode(nodeKey);
    }

    public void addListener(String treeKey, String nodeKey, Badge.Listener listener) {
        BadgeTree tree = getTree(treeKey);
        if (tree != null) {
            tree.addListener(nodeKey, listener);
        }
    }

    private static final class TreeRegistry {

        private HashMap<String, BadgeTree> trees;

        public TreeRegistry() {
            trees = new HashMap<String, BadgeTree>();
        }

        public void put(String key, BadgeTree tree) {
            trees.put(key, tree);
        }

        public BadgeTree get(String key) {
            return trees.get(key);
        }

    }
}
