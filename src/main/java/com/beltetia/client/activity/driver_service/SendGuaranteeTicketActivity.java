/*
 * QR capture screen with an extra overlay and a replacement title bar stacked onto the content
 * frame after the parent capture activity builds its own layout. The back icon and the right
 * action in the title bar both just go back.
 */
package com.beltetia.client.activity.driver_service;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qrcode.activity.MipcaActivityCapture;
import com.beltetia.client.R;

public class SendGuaranteeTicketActivity extends MipcaActivityCapture {

    /**
     * Shared by both title bar buttons, so either one closes the screen.
     */
    private final View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first so the capture layout is already in place before the
        // overlays are added.
        super.onCreate(savedInstanceState);

        // 注意以下顺序逻辑
        View activityView = View.inflate(this, R.layout.include_send_driver_guarantee_ticket, null);
        // Adds to the window's content frame rather than replacing the content view, so the
        // capture view stays underneath.
        ViewGroup rootLayout = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        rootLayout.addView(activityView);

        View titleView = View.inflate(this, R.layout.replace_title_layout, null);
        // Full width and a fixed dimen_50 height, so the bar sits over the top of the overlay.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dimen_50));
        titleView.setLayoutParams(params);
        ImageView backImageView = (ImageView) titleView.findViewById(R.id.tv_back);
        TextView submitTextView = (TextView) titleView.findViewById(R.id.tv_right_action);
        backImageView.setOnClickListener(backClickListener);
        submitTextView.setOnClickListener(backClickListener);
        // Added last so it is drawn above the overlay added before it.
        rootLayout.addView(titleView);
    }

}
