/*
 * Rebroadcasts each received broadcast as a new Intent that carries only the same action; its
 * extras and data are not copied.
 */
package com.beltetia.client.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TransferReceiver extends BroadcastReceiver {

    /**
     * 接收到广播后，以相同的action重新发送广播
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(intent.getAction());
        context.sendBroadcast(sendIntent);
    }

}
