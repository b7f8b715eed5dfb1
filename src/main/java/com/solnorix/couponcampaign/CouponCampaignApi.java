/*
 * Entry point for the coupon features: one lazily created shared instance whose methods each build
 * a single request object and start it with a null task. Passing null makes each request create
 * its own HTTP task from the parameters it collected. Results and failures come back only through
 * the supplied callback; nothing is returned or cached here.
 */
package com.solnorix.couponcampaign;

import android.app.Activity;

import com.solnorix.couponcampaign.request.AvailableCouponRequest;
import com.solnorix.couponcampaign.request.CampaignListRequest;
import com.solnorix.couponcampaign.request.CouponListRequest;
import com.solnorix.couponcampaign.request.WinCouponRequest;
import com.solnorix.couponcampaign.model.Coupon;
import com.solnorix.couponcampaign.model.CouponCampaign;
import com.solnorix.httptask.ResponseCallback;

import java.util.List;
import java.util.Map;

public class CouponCampaignApi {
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile CouponCampaignApi instance;

    public static CouponCampaignApi getInstance() {
        if (instance == null) {
            synchronized (CouponCampaignApi.class) {
                if (instance == null) {
                    instance = new CouponCampaignApi();
                }
            }
        }
        return instance;
    }

    /**
     * 领取优惠券
     *
     * @param activity     请求时显示进度框需要。
     * @param showProgress 是否显示进度框
     */
    public void winCoupon(int actionineId, Activity activity, boolean showProgress, ResponseCallback<Coupon> callback) {
        // The activity is passed on so the request can host its progress dialog, and showProgress
        // alone decides whether that dialog appears.
        new WinCouponRequest(actionineId, activity, showProgress, callback).execute(null);
    }

    /**
     *  查询可用优惠券
     *
     * @param scene 使用场景
     * @param extend 扩展信息
     */
    public void queryAvailableCoupons(int scene, Map<String, String> priceInfo,
                                      String picId, String extend, ResponseCallback<List<Coupon>> callback) {
        new AvailableCouponRequest(scene, priceInfo, picId, extend, callback).execute(null);
    }

    public void queryCoupons(int scene, int type, int status, ResponseCallback<List<Coupon>> callback) {
        // pageCount and preId are fixed at 0, and the empty picture id means no picId parameter is
        // sent at all.
        new CouponListRequest(0, 0, status, scene,
                type, "", callback).execute(null);
    }

    public void queryCampaigns(int type, int scene, ResponseCallback<List<CouponCampaign>> callback) {
        new CampaignListRequest(type, scene, callback).execute(null);
    }
}
