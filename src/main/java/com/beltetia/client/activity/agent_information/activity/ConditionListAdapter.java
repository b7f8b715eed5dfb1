/*
 * Backs a list of text conditions with a set of selected row indices and an optional set of
 * highlighted indices, and draws each row's background and text color from those sets. Callers
 * change the selection through toggleSelection, selectOnly, unselectFirst, setSelected or
 * removeSelection, and read it back sorted through getSelectedIndices. Every mutator except
 * removeSelection calls notifyDataSetChanged when it changes something, so after removeSelection
 * the caller must redraw. Indices are positions into the items array, so replacing items with
 * setItems leaves old indices as they are.
 */
package com.beltetia.client.activity.agent_information.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.text.StringUtils;
import com.beltetia.client.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 条件选择列表
 */
public class ConditionListAdapter extends BaseAdapter {

    private final Context context;
    private String[] items;
    private int maxSelectable = 3;
    private Set<Integer> selected = new HashSet<Integer>();
    private Set<Integer> highlighted;

    public ConditionListAdapter(Context context, String... items) {
        this.context = context;
        if (items == null) {
            this.items = null;
        } else {
            // The array is cloned, so later changes to the caller's array do not alter the rows; a
            // null array leaves the adapter with zero rows.
            this.items = items.clone();
        }
    }

    public void toggleSelection(int i) {
        // Index -1 is ignored, so a not-found position can be passed straight in; otherwise
        // membership flips, e.g. {1, 4} toggled at 4 becomes {1}.
        if (selected == null || i == -1) {
            return;
        }

        if (selected.contains(i)) {
            selected.remove(i);
        } else {
            selected.add(i);
        }
        this.notifyDataSetChanged();
    }

    public boolean canSelect(int i) {
        // An index that is already selected always passes, and otherwise fewer than five must be
        // selected; with {0, 1, 2, 3, 4} selected, canSelect(7) is false but canSelect(2) is true.
        if (selected == null || selected.contains(i) || selected.size() < 5) {
            return true;
        }
        return false;
    }

    public void selectOnly(int i) {
        if (selected == null) {
            return;
        }
        // Clearing first makes this a single-choice pick, whatever was selected before.
        selected.clear();
        selected.add(i);
        this.notifyDataSetChanged();
    }

    public void unselectFirst() {
        if (selected.contains(0)) {
            selected.remove(0);
            this.notifyDataSetChanged();
        }
    }

    public void setSelected(Set<Integer> indices) {
        // Null or empty input is ignored, so this cannot clear the selection; a non-empty set is
        // stored by reference, so later changes the caller makes to it show up here.
        if (CollectionUtils.isEmpty(indices)) {
            return;
        }
        selected = indices;
        this.notifyDataSetChanged();
    }

    public void setHighlighted(Set<Integer> indices) {
        if (CollectionUtils.isEmpty(indices)) {
            return;
        }
        // Same rule as setSelected: empty input keeps the previous highlight, and the caller's set
        // is kept by reference.
        highlighted = indices;
        this.notifyDataSetChanged();
    }

    /**
     * @return sorted selected indices
     */
    public List<Integer> getSelectedIndices() {
        return getSortedSelection();
    }

    public void setItems(String... items) {
        // Null or empty arrays are ignored and keep the current rows.
        if (items == null || items.length <= 0) {
            return;
        }
        this.items = items.clone();
        notifyDataSetChanged();
    }

    public void removeSelection(int position) {
        // Drops the index and moves every higher index down one to match a row removed from the
        // data, e.g. {1, 3, 5} with position 3 becomes {1, 4}; no redraw is triggered here.
        if (selected != null && selected.contains(position)) {
            selected.remove(position);
            if (!selected.isEmpty()) {
                final Set<Integer> shifted = new HashSet<Integer>();
                for (int n : selected) {
                    if (n > position) {
                        shifted.add(n - 1);
                    } else {
                        shifted.add(n);
                    }
                }
                selected = shifted;
            }
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConditionViewHolder holder;
        View view = convertView;
        if (view == null) {
            holder = new ConditionViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.condition_list_item, parent, false);
            holder.label = (TextView) view.findViewById(R.id.textView);
            view.setTag(holder);
        } else {
            holder = (ConditionViewHolder) view.getTag();
        }

        String text = items[position];
        holder.label.setText(text);
        // Blank entries get only the bordered background and skip the color rules below.
        if (StringUtils.isBlank(text)) {
            view.setBackgroundResource(R.drawable.item_border);
        } else {
            view.setVisibility(View.VISIBLE);

            // The entry equal to the localized other string uses its own ac1 style when unselected
            // and ignores the highlight set.
            if (context.getString(R.string.other).equals(text)) {
                if (selected != null && selected.contains(position)) {
                    view.setBackgroundResource(R.drawable.bg_shape_round_blue);
                    holder.label.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    view.setBackgroundResource(R.drawable.list_selector_condition_item_ac1);
                    holder.label.setTextColor(context.getResources().getColor(R.color.ac1));
                }
            } else {
                if (selected != null && selected.contains(position)) {
                    view.setBackgroundResource(R.drawable.bg_shape_round_blue);
                    holder.label.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    // Highlight only applies to unselected ordinary entries, so selection takes
                    // precedence over it.
                    if (highlighted != null && highlighted.contains(position)) {
                        view.setBackgroundResource(R.drawable.list_selector_condition_item_ac2);
                    } else {
                        view.setBackgroundResource(R.drawable.list_selector_condition_item);
                    }
                    holder.label.setTextColor(context.getResources().getColor(R.color.text_unfocus));
                }
            }
        }
        return view;
    }

    private List<Integer> getSortedSelection() {
        // Builds a new ascending list, empty when nothing is selected, so callers can change it
        // without touching the adapter's set.
        List<Integer> sorted = new ArrayList<Integer>();
        if (!CollectionUtils.isEmpty(selected)) {
            for (int i : selected) {
                sorted.add(i);
            }
            Collections.sort(sorted);
        }
        return sorted;
    }

    public static class ConditionViewHolder {
        private TextView label;
    }
}
