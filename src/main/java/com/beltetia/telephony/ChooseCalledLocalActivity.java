/*
 * Shows up to five customer numbers taken from a MobileCollection in the "extra_key_call_request"
 * extra and opens the phone dialer with the chosen one. setupView creates the adapter before
 * calling loadPhoneNumbers, which needs it. The list collects the non-empty values in a fixed
 * order and backs both the adapter and the call button. Tapping a row updates selectedIndex and
 * the adapter's highlight; the call button starts an ACTION_DIAL intent for that number and closes
 * the screen.
 */
package com.beltetia.telephony;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.adapter.ObservableListAdapter;
import com.beltetia.client.bean.workbench.MobileCollection;

import java.util.ArrayList;

public class ChooseCalledLocalActivity extends AdminBaseActivity {
    private int selectedIndex;
    private ListView listView;
    private LocalPhoneAdapter adapter;
    private MobileCollection mobileCollection;
    private Button callButton;
    private Button cancelButton;
    /**
     * Shared by the adapter and the call button, so row positions from the list view index
     * straight into it.
     */
    ArrayList<String> phoneNumbers = new ArrayList<String>();


    @Override
    protected int getTitleResourceId() {
        return 0;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.new_choose_called;
    }

    /**
     * The order is mobile, mobile1, mobile2, mobile3, then phone, skipping empty or null values;
     * for example, with only mobile1 and phone set the list is [mobile1, phone] and index 0 is
     * mobile1.
     */
    private void loadPhoneNumbers() {

        if (mobileCollection != null) {
            String phone;
            phone = mobileCollection.getMobile();
            if (!TextUtils.isEmpty(phone)) {
                phoneNumbers.add(phone);
            }

            phone = mobileCollection.getMobile1();
            if (!TextUtils.isEmpty(phone)) {
                phoneNumbers.add(phone);
            }

            phone = mobileCollection.getMobile2();
            if (!TextUtils.isEmpty(phone)) {
                phoneNumbers.add(phone);
            }

            phone = mobileCollection.getMobile3();

            if (!TextUtils.isEmpty(phone)) {
                phoneNumbers.add(phone);
            }

            phone = mobileCollection.getPhone();

            if (!TextUtils.isEmpty(phone)) {
                phoneNumbers.add(phone);
            }

            // Runs only after the adapter is created in setupView; calling loadPhoneNumbers
            // earlier would throw on a null adapter.
            adapter.setItems(phoneNumbers);

        } else {
            // With no collection the list stays empty, a toast tells the user, and the call button
            // then does nothing.
            Toast.makeText(this, R.string.get_customer_mobile_error, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void setupView() {
        super.setupView();

        listView = (ListView) findViewById(R.id.listView);
        cancelButton = (Button) findViewById(com.solnorix.host.impl.R.id.cancelButton);
        callButton = (Button) findViewById(R.id.callButton);
        adapter = new LocalPhoneAdapter(this);
        listView.setAdapter(adapter);
        mobileCollection = (MobileCollection) getIntent().getSerializableExtra("extra_key_call_request");

        loadPhoneNumbers();
    }


    @Override
    protected void registerListeners() {
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the empty case, where phoneNumbers.get(0) would throw.
                if (phoneNumbers.isEmpty()) {
                    return;
                }
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent("android.intent.action.DIAL");
                // With no row tapped selectedIndex is 0, so the first collected number, mobile
                // when present, is used.
                intent.setData(Uri.parse("tel:" + phoneNumbers.get(selectedIndex)));
                startActivity(intent);
                finish();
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

    public static class LocalPhoneAdapter extends ObservableListAdapter<String> {

        private int selectedPosition;

        public LocalPhoneAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder;

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.selected_called_item, null);
                holder = new ViewHolder2();
                holder.telView = (TextView) convertView.findViewById(R.id.tel);
                holder.selectedView = (ImageView) convertView.findViewById(R.id.selected);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            String number = this.items.get(position);
            holder.telView.setText(number);
            // Both branches reset all three style properties so a recycled row never keeps a stale
            // highlight.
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
            this.notifyDataSetChanged();
        }

        static class ViewHolder2 {
            public TextView telView;
            public ImageView selectedView;
        }
    }
}
