package com.solnorix.websupport.callback;

import android.content.Intent;

/**
 * Receives the activity results of the web page's host.
 */
public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
