/*
 * Handles a click on an invoice notification. It records the click, chooses the target screen by
 * whether the app is in the foreground, and passes the invoice id read from the push content as
 * the "id" extra. The content is JSON whose "d" field is itself a JSON string holding the id under
 * "o".
 */
package com.beltetia.client.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solnorix.commons.push.bean.PushMessage;
import com.solnorix.commons.push.e.PageLauncher;
import com.solnorix.utils.LogUtil;
import com.beltetia.client.activity.invoices.InvoiceDetailActivity;
import com.beltetia.client.app.DiesApplication;
import com.beltetia.client.login.activity.AdminLoginActivity;
import com.beltetia.client.util2.ForegroundUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开票提醒通知点击处理
 */
public class InvoiceDetailPushHandler implements PageLauncher {
    @Override
    public void onNotificationClicked(PushMessage message) {

        PushEventTracker.trackClick("acr");

        Context context = DiesApplication.getContext();
        Intent intent;
        // In the foreground the detail page opens directly; otherwise the login screen is started
        // with action jumpToInvoiceDetail.
        if (ForegroundUtils.isAppInForeground(context)) {
            intent = new Intent(context, InvoiceDetailActivity.class);
        } else {
            intent = new Intent(context, AdminLoginActivity.class);
            intent.setAction("jumpToInvoiceDetail");
        }

        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        String conent = message.getContent();
        String dStr;
        try {
            JSONObject json = new JSONObject(conent);
            dStr = json.optString("d");
            JSONObject detailJson = new JSONObject(dStr);
            // Example: content {"d":"{\"o\":\"42\"}"} yields id 42. A missing "o" gives an empty
            // string, which Long.valueOf rejects with NumberFormatException.
            long detailId = Long.valueOf(detailJson.optString("o"));
            intent.putExtra("id", detailId);
            context.startActivity(intent);

        } catch (JSONException | NumberFormatException e) {
            // On malformed JSON or a missing or non-numeric id the click is only logged and no page opens.
            e.printStackTrace();

        }
    }

    @Override
    public void onNotificationCancelled(PushMessage message) {
        LogUtil.logDebug("onNotificationCancelled");
    }
}
