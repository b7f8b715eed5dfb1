/*
 * ButterKnife binder that finds the required agentFreightLayout view in the source and sends its
 * clicks through a debouncing listener to the target's agentFreightLayoutOnClick.
 */
package com.beltetia.client.activity.agent_information.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetia.client.R;

public class AgentInformationActivity$$ViewBinder<T extends AgentInformationActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.agentFreightLayout, "method 'agentFreightLayoutOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.agentFreightLayoutOnClick(clicked);
            }
        });
    }

    /**
     * Nothing to release, since bind stores no view fields on the target.
     */
    @Override
    public void unbind(T target) {

    }
}
