/*
 * Binds the four annotated view fields of WageSheetDetailActivity by resource id, and clears them
 * again on unbind. findRequiredView fails with an error naming the field if an id is not in the
 * layout, and castView casts each view to the field's declared type.
 */
package com.beltetia.client.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class WageSheetDetailActivity$$ViewBinder<T extends WageSheetDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.backImageView, "field 'mBackImageView'");
        target.mBackImageView = finder.castView(view, R.id.backImageView, "field 'mBackImageView'");
        view = finder.findRequiredView(source, R.id.btnPadHistory, "field 'mHeaderRightButton'");
        target.mHeaderRightButton = finder.castView(view, R.id.btnPadHistory, "field 'mHeaderRightButton'");
        view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.web_view, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.progress_layout, "field 'mPbLayout'");
        target.mPbLayout = finder.castView(view, R.id.progress_layout, "field 'mPbLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to the views once it is unbound.
        target.mBackImageView = null;
        target.mHeaderRightButton = null;
        target.mWebView = null;
        target.mPbLayout = null;
    }
}
