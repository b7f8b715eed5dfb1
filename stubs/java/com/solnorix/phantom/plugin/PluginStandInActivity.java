// Stand-in for the screens of plugins whose code can't be had (the plugin host runs none): a screen
// tells the user the service is not available here and hands back no result (RESULT_CANCELED).
// Each plugin screen the app names is a subclass under the plugin's class name.
package com.solnorix.phantom.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.beltetia.client.R;

public class PluginStandInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.plugin_stand_in);
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}
