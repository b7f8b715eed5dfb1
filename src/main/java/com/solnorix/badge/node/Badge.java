/*
 * Models a node in a badge tree. When its value is set, the node persists a changed value through
 * the subclass, notifies its listeners and then tells its parent. The parent recomputes its own
 * value from all of its children through a SumAggregator and repeats the same steps up the tree.
 * getValue loads the value lazily while it is still null.
 */
package com.solnorix.badge.node;

import com.solnorix.badge.aggregate.Aggregator;
import com.solnorix.badge.aggregate.SumAggregator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class Badge {

    private String key;
    protected Object value;
    private Aggregator aggregator;
    private List<Badge> children;
    private Badge parent;
    /**
     * Listeners are HashMap keys with null values, so adding the same listener twice notifies it
     * only once.
     */
    private HashMap<Listener, Integer> listeners;

    public Badge(Object value, String key) {
        this.value = value;
        children = new ArrayList<Badge>();
        this.key = key;
        aggregator = new SumAggregator();
        listeners = new HashMap<Listener, Integer>();
    }

    public void addChild(Badge child) {
        if (child != null) {
            children.add(child);
            child.setParent(this);
        }
    }

    protected void setParent(Badge parent) {
        this.parent = parent;
    }

    public void setValue(Object value) {
        // An equal value skips persist but still notifies listeners and the parent, so a refresh
        // keeps propagating upward; null to null does nothing.
        if (this.value == null && value == null) {
            return;
        } else if (this.value != null && this.value.equals(value)) {
            if (!listeners.isEmpty()) {
                for (Listener listener : listeners.keySet()) {
                    if (listener != null) {
                        listener.onBadgeChanged(this);
                    }
                }
            }

            if (parent != null) {
                parent.onChildChanged(this);
            }
        } else {
            this.value = value;
            persist();

            if (!listeners.isEmpty()) {
                for (Listener listener : listeners.keySet()) {
                    if (listener != null) {
                        listener.onBadgeChanged(this);
                    }
                }
            }

            if (parent != null) {
                parent.onChildChanged(this);
            }
        }
    }

    protected String buildKey() {
        // A PersistentBadge with key "msg" gets "PersistentBadge_msg".
        return String.format("%s_%s", getClass().getSimpleName(), getKey());
    }

    public Object getValue() {
        // load runs again on each call for as long as it keeps returning null.
        if (value == null) {
            value = load();
        }
        return value;
    }

    protected abstract void persist();

    protected abstract Object load();

    public String getKey() {
        return key;
    }

    public void addListener(Listener listener) {
        if (listener != null) {
            listeners.put(listener, null);
        }
    }

    protected void onChildChanged(Badge child) {
        // The parent recomputes from all of its children, not only the changed one; the child's
        // value is taken directly only when no aggregator is set.
        setValue(aggregator == null ? child.getValue() : aggregator.aggregate(children));
    }

    public interface Listener {
        void onBadgeChanged(Badge badge);
    }
}
