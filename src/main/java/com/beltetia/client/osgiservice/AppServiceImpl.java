/*
 * Lets plugins close the app through the remote AppService method exitApp, which restarts
 * HomeActivity with the exit_app action.
 */
package com.beltetia.client.osgiservice;

import android.content.Intent;

import com.solnorix.phantom.communication.PhantomService;
import com.solnorix.phantom.communication.RemoteMethod;
import com.solnorix.utils.AppContext;
import com.beltetia.client.activity.main.HomeActivity;

@PhantomService(name = "AppService", version = 1)
public class AppServiceImpl {
    public static final String ACTION_EXIT_APP ="exit_app";

    @RemoteMethod(name = "exitApp")
    public void exitApp() {
        // CLEAR_TOP and SINGLE_TOP deliver the intent to an existing HomeActivity after clearing
        // the activities above it. NEW_TASK is required because the start comes from the
        // application context rather than an Activity.
        Intent exitApp=new Intent(AppContext.getContext(), HomeActivity.class);
        exitApp.setAction(ACTION_EXIT_APP);
        exitApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        exitApp.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        exitApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(exitApp);
    }

}
