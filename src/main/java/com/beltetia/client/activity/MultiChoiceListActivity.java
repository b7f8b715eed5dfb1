/*
 * A screen for picking several strings from a list. startForResult turns the full list and the
 * preselected list into Item objects that carry a selected flag, and passes them and a title as
 * intent extras. setupView reads them back and shows them through MyAdapter, where tapping a row
 * flips the flag of its Item. The title bar's right button returns the names still selected as a
 * string ArrayList under RESULT_DATA with RESULT_OK; the left button finishes with no result.
 */
package com.beltetia.client.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.admin.commons.adapter.ListAdapter2;
import com.solnorix.widget.titlebar.BaseTitleBarWidget;
import com.beltetia.client.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class MultiChoiceListActivity extends AdminBaseActivity {


    /**
     * Intent extra key under which the caller finds the selected names.
     */
    public static final String RESULT_DATA = "selected_list";

    private MyAdapter mAdapter;

    /**
     * Serializable so that a list of these can travel as an intent extra. isSelected is unboxed
     * when read, so it must be non-null; buildShowDataList always sets it.
     */
    public static class Item implements Serializable {
        public String name;
        public Boolean isSelected;
    }


    /**
     * Replaced in setupView by the list taken from the intent; MyAdapter also reads its size to
     * find the last row.
     */
    private List<Item> mWaitSelectItemList = new LinkedList<Item>();

    public static void startForResult(Activity activity, String title, List<String> selectedList,
                                      List<String> waitSelectList, int requestCode) {

        List<Item> showDataList = buildShowDataList(selectedList, waitSelectList);

        Intent intent = new Intent(activity, MultiChoiceListActivity.class);
        // The cast holds because buildShowDataList returns an ArrayList.
        intent.putExtra("waitSelectItemList", (Serializable) showDataList);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getTitleResourceId() {
        // Returns no resource id; the title text comes from the "title" extra in setupView.
        return 0;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_muitl_choice_list;
    }

    @Override
    protected void setupView() {
        super.setupView();

        String titleText = getIntent().getStringExtra("title");
        // An unchecked cast, which relies on startForResult having stored a list of Item under
        // this key.
        mWaitSelectItemList = (List<Item>) getIntent().getSerializableExtra("waitSelectItemList");

        mTitleBarWidget.setTitleText(titleText);
        mTitleBarWidget.setRightBtnText(getString(R.string.save));
        mTitleBarWidget.setRightBtnVisibility(View.VISIBLE);
        ListView listView = (ListView) findViewById(R.id.listView);
        mAdapter = new MyAdapter(this, R.layout.item_single_choice_form, mWaitSelectItemList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only redraws the list; the selected flag is flipped by the row listener in
                // MyAdapter.getItemView.
                mAdapter.notifyDataSetChanged();
            }
        });

        mTitleBarWidget.setOnBtnClickListener(new BaseTitleBarWidget.OnBtnClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }

            @Override
            public void onRightBtnClick(View v) {

                // Reads the flags from the adapter's items, which are the same Item objects the
                // row listener has changed.
                ArrayList<String> selected = getSelectedList(mAdapter.getData());
                Intent result = new Intent();
                result.putStringArrayListExtra(RESULT_DATA, selected);
                setResult(RESULT_OK, result);
                finish();

            }
        });

    }

    // 封装初始要显示的数据
    static List<Item> buildShowDataList(List<String> selectedList, List<String> waitSelectList) {
        // A null preselection is treated as empty, so every item starts unselected.
        if (selectedList == null) {
            selectedList = new ArrayList<String>();
        }

        Set<String> selectedSet = new HashSet<String>(selectedList);
        List<Item> showDataList = new ArrayList<Item>();
        // Keeps the order of waitSelectList and matches names by equality. For example, selected
        // ["A"] with wait ["A","B"] gives A selected and B not. A name that appears twice in
        // waitSelectList yields two items with the same flag.
        for (String str : waitSelectList) {
            Item item = new Item();
            item.name = str;
            if (selectedSet.contains(item.name)) {
                item.isSelected = true;
            } else {
                item.isSelected = false;
            }
            showDataList.add(item);
        }

        return showDataList;
    }

    // 获取选择的数据
    static ArrayList<String> getSelectedList(List<Item> showList) {
        // Keeps the list order; for items A (true), B (false), C (true) it returns ["A","C"]. With
        // nothing selected, it returns an empty list rather than null.
        ArrayList<String> selectedList = new ArrayList<String>();
        for (Item item : showList) {
            if (item.isSelected) {
                selectedList.add(item.name);
            }
        }
        return selectedList;
    }


    class MyAdapter extends ListAdapter2<Item> {

        public MyAdapter(Context context, int layoutId, List<Item> data) {
            super(context, layoutId, data);
        }

        @Override
        public View getItemView(final int position, View view, ViewHolder holder) {
            TextView tv = (TextView) holder.getView(R.id.textView);
            RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.layout_content);
            View div = holder.getView(R.id.div);
            final ImageView iv_checked = (ImageView) holder.getView(R.id.iv_selected);

            tv.setText(mData.get(position).name);
            // Hides the divider only on the last row, judged against the size of
            // mWaitSelectItemList rather than mData.
            if (position == mWaitSelectItemList.size() - 1) {
                div.setVisibility(View.GONE);
            } else {
                div.setVisibility(View.VISIBLE);
            }

            final Item item = mData.get(position);
            if (item.isSelected) {
                iv_checked.setVisibility(View.VISIBLE);
            } else {
                iv_checked.setVisibility(View.GONE);
            }

            // Sets a fresh listener on each bind, so a recycled row always toggles the Item it
            // currently shows.
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Changes the shared Item in place, and notifyDataSetChanged then redraws the
                    // check mark from the new value.
                    item.isSelected = !item.isSelected;
                    notifyDataSetChanged();
                }
            });


            return view;
        }
    }

}
