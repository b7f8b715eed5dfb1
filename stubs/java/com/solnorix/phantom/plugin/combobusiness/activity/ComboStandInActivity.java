// Stand-in for the combo plugin's screens (plugin com.solnorix.phantom.plugin.combobusiness): the
// plugin's code can't be had and the plugin host runs none. A screen tells the user the combo
// service is not available here and hands back no choice (RESULT_CANCELED).
package com.solnorix.phantom.plugin.combobusiness.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.beltetia.client.R;

public class ComboStandInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.combo_plugin_stand_in);
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}
