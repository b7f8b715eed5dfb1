/*
 * Lets the user pick one number from a MultiNetCallRequest passed as the "extra_key_call_request"
 * extra and hands it back to that request to place the call. setupView reads the request, fills
 * PhoneAdapter with its phoneNumberList and shows the stored "DefaultCaller" value.
 * registerListeners tracks the tapped row in selectedIndex and mirrors it into the adapter so that
 * row is highlighted. The call button finishes the screen and then calls selectNumberAndCall with
 * the current index.
 */
package com.beltetia.telephony;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnorix.android.bean.Phone;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.adapter.ObservableListAdapter;
import com.beltetia.client.app.AppPreferences;

import java.util.ArrayList;

public class ChooseCalledActivity extends AdminBaseActivity {
    /**
     * Starts at 0, matching the adapter's initial selectedPosition, so the first number is chosen
     * if no row is tapped.
     */
    private int selectedIndex;
    private ListView listView;
    private PhoneAdapter adapter;
    private MultiNetCallRequest callRequest;
    private Button callButton;
    private Button cancelButton;


    @Override
    protected int getTitleResourceId() {
        return 0;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.choose_called;
    }

    @Override
    protected void setupView() {
        super.setupView();

        listView = (ListView) findViewById(R.id.listView);
        cancelButton = (Button)findViewById(com.solnorix.host.impl.R.id.cancelButton);
        callButton = (Button) findViewById(R.id.callButton);
        TextView textView = (TextView) findViewById(R.id.caller);

        adapter = new PhoneAdapter(this);
        listView.setAdapter(adapter);
        // A missing extra leaves callRequest null, and the next line then throws.
        callRequest = (MultiNetCallRequest)getIntent().getSerializableExtra("extra_key_call_request");
        ArrayList<Phone> phoneArrayList = callRequest.phoneNumberList;
        adapter.setItems(phoneArrayList);

        String defaultCaller = AppPreferences.getString2("DefaultCaller", "");
        textView.setText(defaultCaller);
    }

    @Override
    protected void registerListeners() {
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // finish() only schedules closing, so the activity is still valid when the request
                // uses it here.
                callRequest.selectNumberAndCall(selectedIndex, ChooseCalledActivity.this);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                adapter.setSelectedPosition(position);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Adapter that draws each Phone's number and marks the single row at selectedPosition with a
     * visible check image and orange text.
     */
    public static class PhoneAdapter extends ObservableListAdapter<Phone> {

        private int selectedPosition;

        public PhoneAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.selected_called_item, null);
                holder = new ViewHolder2();
                holder.telView = (TextView) convertView.findViewById(R.id.tel);
                holder.selectedView = (ImageView)convertView.findViewById(R.id.selected);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            Phone phone = this.items.get(position);
            holder.telView.setText(phone.getNumber());
            // Styling is set in both branches because a recycled row may carry the other state.
            if (position == selectedPosition) {
                holder.selectedView.setVisibility(View.VISIBLE);
                convertView.setBackgroundColor(Color.parseColor("#f9f9f9"));
                holder.telView.setTextColor(Color.parseColor("#ff6600"));
            } else {
                holder.selectedView.setVisibility(View.GONE);
                convertView.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.telView.setTextColor(Color.parseColor("#333333"));
            }
            return convertView;
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
            // Redraws all visible rows so the previous selection loses its highlight.
            this.notifyDataSetChanged();
        }

        static class ViewHolder2 {
            private TextView telView;
            private ImageView selectedView;
        }
    }
}
