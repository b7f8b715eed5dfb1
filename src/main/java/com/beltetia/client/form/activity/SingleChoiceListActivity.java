/*
 * A single-choice picker for plain strings. Its static start helpers pack a title, a string array
 * and the current index into an Intent and launch the screen for a result. setupView reads those
 * extras back, fills the list, and marks the current row with a check icon. A tap sets RESULT_OK
 * with the tapped "position" and the chosen String under "item", then finishes the screen.
 */
package com.beltetia.client.form.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnorix.admin.commons.adapter.ListAdapter2;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SingleChoiceListActivity extends AdminBaseActivity {
    /**
     * Starts as an empty ArrayList, but setupView replaces it with a fixed-size list backed by the
     * Intent's array.
     */
    private List<String> items = new ArrayList<>();
    private int selectedIndex = 0;

    private SingleChoiceAdapter adapter;

    /**
     * The caller receives the result in onActivityResult under the given requestCode, with an int
     * "position" extra and a String "item" extra.
     */
    public static void start(Activity activity, String title,
                             String[] items, int currentSelectedItem, int requestCode) {
        Intent intent = new Intent(activity, SingleChoiceListActivity.class);
        intent.putExtra("items", items);
        intent.putExtra("title", title);
        intent.putExtra("currentSelectedItem", currentSelectedItem);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, String title,
                             ArrayList<String> items, int currentSelectedItem, int requestCode) {
        Intent intent = new Intent(activity, SingleChoiceListActivity.class);
        // The list is converted to a String[] so that both overloads store the same extra type,
        // which setupView reads with getStringArrayExtra.
        intent.putExtra("items", items.toArray(new String[items.size()]));
        intent.putExtra("title", title);
        intent.putExtra("currentSelectedItem", currentSelectedItem);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getTitleResourceId() {
        return 0;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_single_choice_list;
    }

    @Override
    protected void setupView() {
        super.setupView();
        String title = getIntent().getStringExtra("title");
        // Arrays.asList throws NullPointerException if the "items" extra is absent, so every
        // launch must set it, as both start overloads do.
        items = Arrays.asList(getIntent().getStringArrayExtra("items"));
        // The default of 0 marks the first row when the extra is absent. A value outside 0 to
        // size-1, such as -1, marks no row at all.
        selectedIndex = getIntent().getIntExtra("currentSelectedItem", 0);

        mTitleBarWidget.setTitleText(title);

        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new SingleChoiceAdapter(this, R.layout.item_single_choice_form, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                adapter.notifyDataSetChanged();

                Intent intent = new Intent();
                intent.putExtra("position", selectedIndex);
                // Returns the chosen String itself, alongside its index.
                intent.putExtra("item", items.get(selectedIndex));
                setResult(Activity.RESULT_OK, intent);

                finish();
            }
        });
    }

    class SingleChoiceAdapter extends ListAdapter2<String> {

        public SingleChoiceAdapter(Context context, int layoutId, List<String> list) {
            super(context, layoutId, list);
        }

        @Override
        public View getItemView(int position, View convertView, ListAdapter2<String>.ViewHolder holder) {
            TextView textView = (TextView) holder.getView(R.id.textView);
            View divider = holder.getView(R.id.div);
            ImageView selectedIcon = (ImageView) holder.getView(R.id.iv_selected);

            textView.setText(mData.get(position));

            // items is the same list that was handed to the adapter. For example, with 4 strings
            // only position 3 hides its divider.
            if (position == items.size() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            // Compares against the activity's selectedIndex, which the click handler updates
            // before calling notifyDataSetChanged.
            if (position == selectedIndex) {
                selectedIcon.setVisibility(View.VISIBLE);
            } else {
                selectedIcon.setVisibility(View.GONE);
            }

            // Returns the passed convertView after filling the views taken from the holder.
            return convertView;
        }

    }
}
