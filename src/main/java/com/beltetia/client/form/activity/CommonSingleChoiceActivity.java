/*
 * Shows a titled list of CommonChoiceItem options passed in the starting Intent, marks the current
 * option with a check icon, and returns the tapped item to the caller. parseIntentExtrasData fills
 * title, items and selectedIndex, and setupView needs all three to set the title and build the
 * adapter. A tap moves selectedIndex, redraws the list, sets RESULT_OK with "position" and "item"
 * extras, and finishes the screen.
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

import butterknife.Bind;

import com.solnorix.admin.commons.adapter.ListAdapter2;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;

import java.util.List;

public class CommonSingleChoiceActivity extends AdminBaseActivity {
    /**
     * setupView assigns this field again by findViewById, using the same view id as the binder.
     */
    @Bind(R.id.listView) ListView mListView;

    private String title;
    private List<CommonChoiceItem> items;

    private CommonChoiceAdapter adapter;
    /**
     * Index of the row that shows the check icon. It defaults to 0, so the first row is marked
     * when the caller passes no "currentSelectedItem".
     */
    private int selectedIndex = 0;

    @Override
    protected int getTitleResourceId() {
        // Returns 0; the visible title comes from the "title" extra set in setupView.
        return 0;
    }

    @Override
    protected void parseIntentExtrasData(Intent intent) {
        super.parseIntentExtrasData(intent);
        title = getIntent().getStringExtra("title");
        // Expects a parcelable ArrayList of CommonChoiceItem stored under "items". Both the
        // adapter and the click handler read this list.
        items = getIntent().getParcelableArrayListExtra("items");
        selectedIndex = getIntent().getIntExtra("currentSelectedItem", 0);
    }

    @Override
    protected void setupView() {
        super.setupView();
        mTitleBarWidget.setTitleText(title);
        mListView = (ListView) findViewById(R.id.listView);
        adapter = new CommonChoiceAdapter(this, R.layout.item_single_choice_form, items);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Updating the index and notifying the adapter moves the check icon to the tapped
                // row before the screen closes.
                selectedIndex = position;
                adapter.notifyDataSetChanged();

                Intent intent = new Intent();
                intent.putExtra("position", selectedIndex);
                // The result carries both the index and the tapped item itself; the item can go
                // into the Intent because it is Parcelable.
                intent.putExtra("item", items.get(selectedIndex));
                setResult(Activity.RESULT_OK, intent);

                finish();
            }
        });
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_single_choice_list;
    }

    class CommonChoiceAdapter extends ListAdapter2<CommonChoiceItem> {

        public CommonChoiceAdapter(Context context, int layoutId, List<CommonChoiceItem> list) {
            super(context, layoutId, list);
        }

        @Override
        public View getItemView(int position, View convertView, ListAdapter2<CommonChoiceItem>.ViewHolder holder) {

            TextView textView = (TextView) holder.getView(R.id.textView);
            View divider = holder.getView(R.id.div);
            ImageView selectedIcon = (ImageView) holder.getView(R.id.iv_selected);
            CommonChoiceItem item = mData.get(position);

            textView.setText(item.label);
            // Only the last row hides its divider. For example, with 3 items, position 2 is GONE
            // and positions 0 and 1 are VISIBLE.
            if (position == mData.size() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            // Compares against the activity's selectedIndex, which the click handler changes.
            if (position == selectedIndex) {
                selectedIcon.setVisibility(View.VISIBLE);
            } else {
                selectedIcon.setVisibility(View.GONE);
            }

            // Returns the same convertView it was given, after setting the views taken from the
            // holder.
            return convertView;
        }
    }
}
