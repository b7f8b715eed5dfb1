/*
 * Agent entry screen that gives AdminBaseActivity its title and layout. It binds views with
 * ButterKnife in setupView and opens PublishFreightActivity when the agentFreightLayout area is
 * tapped.
 */
package com.beltetia.client.activity.agent_information.activity;

import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnorix.utils.thirdparty.ThirdPartyUtil;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;

/**
 * 代发首页
 */
public class AgentInformationActivity extends AdminBaseActivity {

    @Override
    protected int getTitleResourceId() {
        return R.string.agent;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.agent_information;
    }

    @Override
    protected void setupView() {
        // Binding attaches the click listener, so without this call agentFreightLayoutOnClick is
        // never reached.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.agentFreightLayout})
    public void agentFreightLayoutOnClick(View layout) {
        startActivity(new Intent(this, PublishFreightActivity.class));
    }

    @Override
    public String getAlias() {
        // Builds the alias by inserting the normalized agent title into the format_suffix_page
        // pattern.
        return getString(R.string.format_suffix_page,
                ThirdPartyUtil.normalize(getString(R.string.agent)));
    }

    @Override
    public String getModuleName() {
        return getString(R.string.pv_entrance_statistics);
    }
}
