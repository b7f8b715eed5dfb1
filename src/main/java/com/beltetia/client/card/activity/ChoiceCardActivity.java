/*
 * Lists the cards of a user who has several and opens the screen chosen by the caller for the
 * tapped card. Callers go through start, which packs the card list and the target class into the
 * intent. loadIntentData reads them back inside initViews, and each tap sends the selected card to
 * that target under "INTENT_REMOTE_CARD_INFO".
 */
package com.beltetia.client.card.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltetia.client.R;
import com.beltetia.client.activity.BaseActivity;
import com.beltetia.client.card.adapter.RemoteCardInfoAdapter;
import com.beltetia.client.card.bean.RemoteCardInfo;

import java.util.ArrayList;

/**
 * 用于绑定多张卡时的选择卡列表页面
 */
public class ChoiceCardActivity extends BaseActivity {

    @Bind(R.id.title) TextView mTitle;
    @Bind(R.id.backImageView) View mBackView;

    private ArrayList<RemoteCardInfo> mCardInfoList;

    private Class mNextActivity;

    public static void start(Activity activity, ArrayList<RemoteCardInfo> cardInfoList,
                             Class nextActivity) {
        // Without an activity or a list nothing is started; a null nextActivity still starts this
        // page, which then closes itself in loadIntentData.
        if (activity == null || cardInfoList == null) {
            return;
        }
        Intent intent = new Intent(activity, ChoiceCardActivity.class);
        intent.putExtra("INTENT_REMOTE_CARD_INFO_LIST", cardInfoList);
        // A Class object is Serializable, so it travels as an ordinary extra and is read back with
        // getSerializableExtra.
        intent.putExtra("NEXT_ACTIVITY", nextActivity);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_choice_activity);
        ButterKnife.bind(this);
        initViews();
    }

    @OnClick(R.id.backImageView)
    void onBackClick() {
        finish();
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        mCardInfoList = (ArrayList<RemoteCardInfo>) intent.getSerializableExtra(
                "INTENT_REMOTE_CARD_INFO_LIST");
        mNextActivity = (Class) intent.getSerializableExtra("NEXT_ACTIVITY");
        // finish only schedules closing, so initViews still continues after this returns.
        if (mCardInfoList == null || mNextActivity == null) {
            finish();
        }
    }

    protected void initViews() {
        loadIntentData();
        mTitle.setText(R.string.choice_card);
        mBackView.setVisibility(View.VISIBLE);
        ListView choiceCardListView = (ListView) findViewById(R.id.choice_card_listview);
        choiceCardListView.setAdapter(new RemoteCardInfoAdapter(this, mCardInfoList));
        choiceCardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight to mCardInfoList because the list view has no header and
                // the adapter is built from the same list.
                RemoteCardInfo remoteCardInfo = mCardInfoList.get(position);
                Intent intent = new Intent(ChoiceCardActivity.this, mNextActivity);
                intent.putExtra("INTENT_REMOTE_CARD_INFO", remoteCardInfo);
                startActivity(intent);
            }
        });
    }
}
