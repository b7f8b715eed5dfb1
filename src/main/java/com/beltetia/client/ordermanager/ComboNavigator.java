package com.beltetia.client.ordermanager;

import android.app.Activity;
import android.content.Context;

import com.solnorix.activityrouter.Router;
import com.solnorix.admin.commons.util.UrlUtils;
import com.solnorix.model.JsonParser;

import java.util.HashMap;
import java.util.Map;

public final class ComboNavigator {

    /**
     * userType is turned into a string, so CustomerInfo.USER_TYPE_DRIVER becomes "0"; comboId
     * likewise becomes its decimal string.
     */
    public static void showComboDetail(Context context, int userType, String userInfo, long comboId, Map<String, Object> extra) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("user_type", String.valueOf(userType));
        parameters.put("customer_info", userInfo);
        parameters.put("combo_id", String.valueOf(comboId));
        // extraParam is added only when extra is non-null, so a null extra gives a URI without
        // that key.
        if(extra != null){
            parameters.put("extraParam", JsonParser.getInstance().toJson(extra));//extra需要json格式化
        }

        String uriStr = UrlUtils.buildUrl("wlqq://activity/combo_detail", parameters);

        Router.route(context, uriStr, null);
    }

    public static void showComboListFromActivity(Activity context, int userType, String userInfo, String operatorInfo,Map<String, Object> extra) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("user_type", String.valueOf(userType));
        parameters.put("customer_info", userInfo);
        parameters.put("operatorInfo", operatorInfo);
        if(extra != null){
            parameters.put("extraParam", JsonParser.getInstance().toJson(extra));
        }

        String uriStr = UrlUtils.buildUrl("wlqq://activity/combo_list", parameters);

        // Request code 17 is the same value that showComboListFromContext writes as 0x11, so one
        // result handler sees the same code from both entry points.
        Router.routeForResult(context, uriStr, 17, null);
    }

    public static void showComboListFromContext(Context context, int userType, String userInfo, String operatorInfo, Map<String, Object> extra) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("user_type", String.valueOf(userType));
        parameters.put("customer_info", userInfo);
        parameters.put("operatorInfo", operatorInfo);
        if(extra != null){
            parameters.put("extraParam", JsonParser.getInstance().toJson(extra));
        }

        String uriStr = UrlUtils.buildUrl("wlqq://activity/combo_list", parameters);

        // 0x11 equals 17, the same request code as the Activity variant, but here routeForResult
        // receives a plain Context.
        Router.routeForResult(context, uriStr, 0x11, null);
    }


    /**
     * 跳转到可退款的套餐列表
     */
    public static void showRefundableComboList(Context context, int userType, String userInfo) {
        // Sends only user_type and customer_info; this screen gets no operator info and no
        // extraParam.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("user_type", String.valueOf(userType));
        parameters.put("customer_info", userInfo);
        String uriStr = UrlUtils.buildUrl("wlqq://activity/refundable_combo_list", parameters);

        Router.route(context, uriStr, null);
    }

}
