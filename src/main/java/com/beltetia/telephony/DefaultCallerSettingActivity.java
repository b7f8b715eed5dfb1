/*
 * Lists the current user's M1 value from the profile as a single row in a DefaultCallerAdapter, or
 * an empty list when that value is empty.
 */
package com.beltetia.telephony;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ListView;

import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.bean.UserProfile;
import com.beltetia.client.profile.ProfileHolder;

import java.util.ArrayList;
import java.util.List;

public class DefaultCallerSettingActivity extends AdminBaseActivity {

    @Override
    protected void parseIntentExtrasData(Intent intent) {
        super.parseIntentExtrasData(intent);
    }

    @Override
    protected int getTitleResourceId() {
        return 0;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.default_caller_setting;
    }

    @Override
    protected void setupView() {
        super.setupView();

        ListView view = (ListView) findViewById(R.id.listView);
        DefaultCallerAdapter adapter = new DefaultCallerAdapter(this);
        view.setAdapter(adapter);

        List<String> mobileList = new ArrayList<String>();
        // ProfileHolder.getProfile must return a profile here; a null one would throw on getM1.
        UserProfile profile = ProfileHolder.getProfile();
        if (!TextUtils.isEmpty(profile.getM1())) {
            mobileList.add(profile.getM1());
        }
        adapter.setItems(mobileList);
    }
}
