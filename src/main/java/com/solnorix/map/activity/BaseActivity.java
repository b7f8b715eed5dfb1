/*
 * Asks for a window with no title bar during creation; subclasses must call setContentView only
 * after super.onCreate, since window features must be requested first.
 */
package com.solnorix.map.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        //donnot show title
        hideTitleView();

    }

    private void hideTitleView()
    {
        //request for no-title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
