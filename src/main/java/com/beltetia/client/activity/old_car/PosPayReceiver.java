/*
 * Turns a wallet broadcast into a used-truck order request and reports the outcome by broadcast.
 * onReceive accepts only the action hcb.wallet.pos.fi, resets retryCount and calls
 * submitPosPayment. That method sends tradeNo and fiNo through UsedTruckOrderTask. On success it
 * broadcasts hcb.wallet.pos.pay with gotoPay true; on errors it resubmits until the third failure,
 * which broadcasts gotoPay false.
 */
package com.beltetia.client.activity.old_car;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.widget.Toast;

import com.solnorix.httptask.task.HttpTask;
import com.beltetia.client.task.usedtruck.UsedTruckOrderTask;

public class PosPayReceiver extends BroadcastReceiver {

    /**
     * Failure counter shared by all retries of one broadcast; it is reset on each accepted
     * broadcast and after a success.
     */
    private int retryCount = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("hcb.wallet.pos.fi".equals(action)) {
            retryCount = 0;
            submitPosPayment(context, intent);
        }

    }

    private void submitPosPayment(final Context context,final Intent intent){
        Bundle bundle= intent.getExtras();
        String orderNo=bundle.getString("orderNo");
        String fiNo=bundle.getString("fiNo");
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("tradeNo", orderNo);
        // A missing fiNo, or the literal text "null", is reported in a toast and sent as an empty
        // string instead.
        if(fiNo != null && !"null".equals(fiNo)){
            params.put("fiNo", fiNo);
        }else{
            Toast.makeText(context,"fiNo异常:null",1).show();
            params.put("fiNo", "");
        }
        new UsedTruckOrderTask(null) {
            @Override
            protected void onSucceed(Object o) {
                super.onSucceed(o);
                Intent intent = new Intent();
                intent.setAction("hcb.wallet.pos.pay");
                intent.putExtra("gotoPay", true);
                context.sendBroadcast(intent);
                retryCount = 0;
            }

            @Override
            protected void onError() {
                super.onError();
                retryCount++;
                // Example: errors one and two resubmit with the same intent; the third error sends
                // gotoPay false and stops retrying.
                if (retryCount == 3) {
                    Intent intent = new Intent();
                    intent.setAction("hcb.wallet.pos.pay");
                    intent.putExtra("gotoPay", false);
                    context.sendBroadcast(intent);
                } else {
                    submitPosPayment(context, intent);
                }
            }
        }.execute(new HttpTask(params));
    }
}
