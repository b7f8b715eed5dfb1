/*
 * Turns a list of AMap input-tip suggestions into list rows that show each tip's name and
 * district. setTipList replaces the contents and refreshes the view, and addTipList appends and
 * refreshes. cleanTipList empties the list but does not refresh, so rows stay on screen until the
 * next refresh. getView reuses recycled rows through a ViewHolder kept as the row's tag.
 */
package com.solnorix.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.solnorix.map.R;

import java.util.ArrayList;
import java.util.List;

public class KeywordListAdapter extends BaseAdapter {
    Context mContext;

    private List<Tip> mTipList;

    public KeywordListAdapter(Context context) {
        super();
        this.mContext = context;
        mTipList = new ArrayList<Tip>();
    }

    /**
     * Clears without calling notifyDataSetChanged, so an attached list keeps drawing the old rows
     * until something else triggers a refresh.
     */
    public void cleanTipList() {
        if (mTipList == null) {
            mTipList = new ArrayList<Tip>();
        }
        mTipList.clear();
    }

    public void setTipList(List<Tip> list) {
        if (mTipList == null) {
            mTipList = new ArrayList<Tip>();
        }
        // A null list is ignored: the current tips stay and no refresh happens.
        if (list != null) {
            mTipList.clear();
            mTipList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void addTipList(List<Tip> list) {
        if (mTipList == null) {
            mTipList = new ArrayList<Tip>();
        }
        // Unlike setTipList, a null argument is not guarded here and addAll will throw.
        mTipList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTipList.size();
    }

    @Override
    public Tip getItem(int position) {
        return mTipList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holer;
        // A fresh row has its two TextViews looked up once and stored in a holder on the tag, so a
        // recycled row skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.keyword_list_item, null);
            holer = new ViewHolder();
            holer.nameTextView = (TextView) convertView.findViewById(R.id.keyword_list_item_name);
            holer.districtTextView = (TextView) convertView
                    .findViewById(R.id.keyword_list_item_district);
            convertView.setTag(holer);
        } else {
            holer = (ViewHolder) convertView.getTag();
        }
        Tip tip = mTipList.get(position);
        holer.nameTextView.setText(tip.getName());
        holer.districtTextView.setText(tip.getDistrict());
        return convertView;
    }

    public static class ViewHolder {
        private TextView nameTextView;
        private TextView districtTextView;
    }
}
