/*
 * Row holder for ad-stream list adapters. It inflates a row layout once, caches child lookups, and
 * is stored as the tag of the view returned to the list so getHolder can reuse it for recycled
 * rows. When the row should carry an ad, an AdStreamView found anywhere in the layout is used.
 * Otherwise the row is wrapped in a vertical LinearLayout with an ad view and a divider built from
 * the proxy's margins, colour, height and placement.
 */
package com.solnorix.ad.container.base;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solnorix.ad.container.AdStreamAdapter;

/**
 * 广告流列表的行缓存。绑定广告时，行布局里有 AdStreamView 就用它，
 * 没有就按 AdViewLayoutProxy 在行布局上方(或下方)加一条广告和分隔条。
 */
public class ViewHolder {

    /**
     * 当前绑定的位置
     */
    public int mPosition;
    /**
     * 返回给列表的行 View
     */
    public View mWrapConvert;
    /**
     * 子类布局的根 View
     */
    public View mConvertView;
    /**
     * 行里的广告控件，不绑定广告时为 null
     */
    public AdStreamView mAdView;

    private final SparseArray<View> mViews = new SparseArray<View>();

    private ViewHolder(Activity activity, int layoutId, ViewGroup parent, boolean isBindAdView,
                       AdStreamAdapter.AdViewLayoutProxy proxy) {
        // Inflating with the parent but without attaching gives the root layout params suited to
        // that parent, which wrap later copies for the row.
        mConvertView = LayoutInflater.from(activity).inflate(layoutId, parent, false);
        mWrapConvert = mConvertView;
        if (isBindAdView) {
            mAdView = findAdView(mConvertView);
            if (mAdView == null) {
                mWrapConvert = wrap(activity, proxy);
            }
        }
        mWrapConvert.setTag(this);
    }

    public static ViewHolder getHolder(Activity activity, int layoutId, View convertView, ViewGroup parent,
                                       boolean isBindAdView, AdStreamAdapter.AdViewLayoutProxy proxy) {
        // The tag is set on mWrapConvert, so a recycled wrapper is recognised here. The holder is
        // returned unchanged, even if isBindAdView or the layout id differ from when it was built.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            return (ViewHolder) convertView.getTag();
        }
        return new ViewHolder(activity, layoutId, parent, isBindAdView, proxy);
    }

    /**
     * 按 id 找子类布局中的 View，找到后缓存
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Depth-first search that returns the first AdStreamView in child order, or null when there is
     * none.
     */
    private static AdStreamView findAdView(View view) {
        if (view instanceof AdStreamView) {
            return (AdStreamView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AdStreamView found = findAdView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View wrap(Activity activity, AdStreamAdapter.AdViewLayoutProxy proxy) {
        LinearLayout wrapper = new LinearLayout(activity);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams itemParams = mConvertView.getLayoutParams();
        // When the inflated root has no layout params, the row fills the width and wraps its
        // content.
        if (itemParams == null) {
            itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        LinearLayout adBlock = new LinearLayout(activity);
        adBlock.setOrientation(LinearLayout.VERTICAL);
        mAdView = new AdStreamView(activity);
        mAdView.setPadding(proxy.leftMargin, proxy.topMargin, proxy.rightMargin, proxy.bottomMargin);
        // The ad view starts hidden, so the wrapped row shows only the divider beside it until the
        // ad view is made visible.
        mAdView.setVisibility(View.GONE);
        View divider = new View(activity);
        // A colour without an alpha byte is made opaque, so 0xdfdfdf shows as 0xffdfdfdf.
        int color = proxy.mDriverColor;
        // The signed shift is 0 only when the top byte is 0, so only colours with alpha zero are
        // changed; any other alpha is kept.
        if (color >> 24 == 0) {
            color |= 0xff << 24;
        }
        divider.setBackgroundColor(color);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, proxy.mDriverHeight);

        // The divider always sits between the ad and the row: the ad then the divider above the
        // row, or the divider then the ad below it.
        if (proxy.mIsItemTopShow) {
            adBlock.addView(mAdView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            adBlock.addView(divider, dividerParams);
            wrapper.addView(adBlock);
            wrapper.addView(mConvertView, new LinearLayout.LayoutParams(itemParams));
        } else {
            wrapper.addView(mConvertView, new LinearLayout.LayoutParams(itemParams));
            adBlock.addView(divider, dividerParams);
            adBlock.addView(mAdView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            wrapper.addView(adBlock);
        }
        return wrapper;
    }
}
