/*
 * Shows a banner when the device has no network connection and hides itself when connectivity
 * returns. While attached to a window, it listens for ConnectivityManager.CONNECTIVITY_ACTION
 * broadcasts through an inner receiver. The receiver checks NetworkUtils and switches the widget's
 * visibility, detail button and hint text. Registration follows the view lifecycle:
 * onAttachedToWindow registers or unregisters depending on canRegister, and onDetachedFromWindow
 * always unregisters.
 */
package com.solnorix.widget.titlebar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solnorix.common.wiget.R;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.app.DisplayUtils;
import com.solnorix.utils.network.NetworkUtils;

/**
 * 显示网络状态
 */
public class NetworkHintWidget extends FrameLayout {

    /**
     * Non-null only while registered; unregisterNetworkReceiver clears it, so a second unregister
     * call does nothing.
     */
    private NetworkReceiver networkReceiver = null;
    private TextView hintTextView;
    private TextView detailButton;
    /**
     * Read only in onAttachedToWindow, so it must be set before the view is attached to take
     * effect.
     */
    private boolean canRegister = true;

    public NetworkHintWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkHintWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates the layout into this FrameLayout itself, so the hint text and detail button
        // become its children.
        LayoutInflater.from(context).inflate(R.layout.wlqq_widget_network_hint, this);
        hintTextView = (TextView) findViewById(R.id.hint_text);
        detailButton = (TextView) findViewById(R.id.detail_btn);
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        setBackgroundColor(getResources().getColor(R.color.listpress));
    }

    public void setCanRegister(boolean canRegister) {
        this.canRegister = canRegister;
    }

    public void setHintText(CharSequence hint) {
        hintTextView.setText(hint);
    }

    public void setDetailBtnVisibility(int visibility) {
        detailButton.setVisibility(visibility);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Sets the minimum height to 40 dp, converted to pixels for the current screen density.
        setMinimumHeight(DisplayUtils.dipToPx(getContext(), 40));

        if (canRegister) {
            registerNetworkReceiver();
        } else {
            unregisterNetworkReceiver();
        }

    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        unregisterNetworkReceiver();
    }

    private void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new NetworkReceiver();
        }
        // Exceptions from registration are only printed; the banner then gets no updates, but the
        // view does not crash.
        try {
            getContext().registerReceiver(networkReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            try {
                getContext().unregisterReceiver(networkReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even if unregistering threw, so the next attach builds a fresh receiver.
            networkReceiver = null;
        }
    }

    private class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The offline branch also shows the detail button and sets the no-network text.
                // The online branch only hides the whole widget and leaves the text and button as
                // they were.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    LogUtil.logDebug("NetworkHintWidget", "无网络");
                    setVisibility(View.VISIBLE);
                    setDetailBtnVisibility(View.VISIBLE);
                    setHintText(context.getString(R.string.no_network_tip));
                } else {
                    LogUtil.logDebug("NetworkHintWidget", "有网络");
                    setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
