/*
 * Paints a view's background with one fixed color parsed from a hex string.
 */
package com.solnorix.admin.commons.view.root;

import android.graphics.Color;
import android.view.View;

class RootBackgrounds {

    static void applyBackground(View view) {
        view.setBackgroundColor(Color.parseColor("#f8f8f8"));
    }
}
