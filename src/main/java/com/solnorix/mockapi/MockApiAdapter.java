/*
 * Shows mock API entries as check boxes and keeps each entry's flag and the stored mock host in
 * step with its box. The adapter holds the caller's list itself, not a copy, and getCount and
 * getItem read it directly. Checking a box writes the entry's host under its path in
 * MockApiHostResolver, and unchecking it removes that entry.
 */
package com.solnorix.mockapi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.List;

/**
 * One row per mock API: a check box showing path and host; checking it makes the resolver use the
 * mock host for that path.
 */
public class MockApiAdapter extends BaseAdapter {
    private final Context context;
    private final List<MockApiModel> models;

    public MockApiAdapter(Context context, List<MockApiModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public MockApiModel getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a CheckBox, which is the only view type this
        // adapter builds.
        final CheckBox row = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(context);
        final MockApiModel model = getItem(position);
        // The old listener must go before setChecked, or restoring a recycled row's state would
        // fire the previous row's listener and change that row's model and stored host.
        row.setOnCheckedChangeListener(null);
        row.setText(model.mockApiPath + "\n" + (model.mockApiHost == null ? "" : model.mockApiHost));
        row.setChecked(model.apiIsSelected);
        row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                model.apiIsSelected = isChecked;
                if (isChecked) {
                    MockApiHostResolver.getInstance().setMockHost(model.mockApiPath, model.mockApiHost);
                } else {
                    MockApiHostResolver.getInstance().removeMockHost(model.mockApiPath);
                }
            }
        });
        return row;
    }
}
