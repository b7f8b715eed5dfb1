/*
 * ButterKnife Action and Setter constants that disable, enable, hide or show each view in a list,
 * or set its visibility or enabled state from a value, when passed to ButterKnife.apply.
 */
package com.beltetia.client.util2;

import android.view.View;

import butterknife.ButterKnife;

public class ViewActions {

    /**
     * disable and enable are package-private, so only this package can use them, while hide, show
     * and both setters are public.
     */
    final static ButterKnife.Action<View> disable = new ButterKnife.Action<View>() {
        @Override
        public void apply(View view, int index) {
            view.setEnabled(false);
        }
    };

    final static ButterKnife.Action<View> enable = new ButterKnife.Action<View>() {
        @Override
        public void apply(View view, int index) {
            view.setEnabled(true);
        }
    };

    public static final ButterKnife.Action<View> hide = new ButterKnife.Action<View>() {
        @Override
        public void apply(View view, int index) {
            // GONE rather than INVISIBLE, so hidden views also give up their layout space.
            view.setVisibility(View.GONE);
        }
    };

    public static final ButterKnife.Action<View> show = new ButterKnife.Action<View>() {
        @Override
        public void apply(View view, int index) {
            view.setVisibility(View.VISIBLE);
        }
    };

    public static final ButterKnife.Setter<View, Integer> visibility = new ButterKnife.Setter<View, Integer>() {

        @Override
        public void set(View view, Integer visibility, int index) {
            // The value must be View.VISIBLE, INVISIBLE or GONE, and a null Integer throws
            // NullPointerException when it is unboxed.
            setVisibility(view, visibility, index);
        }

        public void setVisibility(View view, Integer visibilityValue, int index) {
            view.setVisibility(visibilityValue);
        }
    };

    public static final ButterKnife.Setter<View, Boolean> enabled = new ButterKnife.Setter<View, Boolean>() {
        @Override
        public void set(View view, Boolean value, int index) {
            // A null Boolean throws NullPointerException when it is unboxed in setEnabled.
            setEnabled(view, value, index);
        }

        public void setEnabled(View view, Boolean enabledValue, int index) {
            view.setEnabled(enabledValue);
        }
    };
}
