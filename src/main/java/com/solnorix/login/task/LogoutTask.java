/*
 * Logout request to the SSO host at a fixed path, with its result typed as Void.
 */
package com.solnorix.login.task;

import android.app.Activity;

import com.solnorix.httptask.task.BaseTask;
import com.solnorix.proxy.host.HostProvider;

import java.lang.reflect.Type;

public class LogoutTask extends BaseTask<Void> {
    
    public LogoutTask(Activity activity) {
        super(activity);
        // Silent mode is set at construction; the progress dialog is controlled separately through
        // isShowProgressDialog.
        setSilent(true);
    }
    
    @Override
    public String getRemoteServiceAPIUrl() {
        return "/common/auth/logout.do";
    }
    
    @Override
    protected boolean isShowProgressDialog() {
        return true;
    }
    
    @Override
    protected HostProvider.HostType getHostType() {
        return HostProvider.HostType.SSO;
    }
    
    @Override
    public Type getResultType() {
        return Void.class;
    }
}
