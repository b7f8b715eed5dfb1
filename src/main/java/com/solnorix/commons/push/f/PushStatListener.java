/*
 * Is told a push id when that push is received, clicked or cancelled.
 */
package com.solnorix.commons.push.f;

public interface PushStatListener {

    void onReceived(long pushId);

    void onClicked(long pushId);

    void onCancelled(long pushId);
}
