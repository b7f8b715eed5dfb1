/*
 * Shows the remittance-account screen: it inflates its layout, sets the title text and reveals a
 * back arrow whose click closes the activity.
 */
package com.beltetia.client.activity.remittance_account;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetia.client.R;
import com.beltetia.client.activity.BaseActivity;
import com.beltetia.client.util2.StatClickListener;

/**
 * 转账账号
 */
public class RemittanceAccountActivity extends BaseActivity { 
      
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.remittance_account);
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.remittance_account1);
        
        // The back arrow's visibility is set explicitly before its click is wired, so it appears
        // whatever the layout default is; tapping it only calls finish.
        ImageView backImageView = (ImageView) findViewById(R.id.backImageView);
        backImageView.setVisibility(View.VISIBLE);
        backImageView.setOnClickListener(new StatClickListener() {
			@Override
			protected void onClick() {
                finish();
			}
		});
    }  
      
      
}
