/*
 * A plugin fragment that also passes a numeric function id to the plugin's service method.
 * newInstance packs the package, service and method names, the minimum version code and the
 * function id into the arguments bundle. onCreateView reads the id and then lets PluginFragment
 * read the rest. The overridden createPluginView calls the service method with the plugin context
 * plus that id.
 */
package com.beltetia.client.homedynamic.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnorix.phantom.library.PhantomCore;
import com.solnorix.phantom.library.b.PhantomReport;
import com.beltetia.client.user.PluginServiceHelper;

import java.util.HashMap;

public class AdminTabPluginFragment extends PluginFragment {

    private long mFunctionId;

    /**
     * The bundle keys must match the ones PluginFragment.onCreateView reads. If "min_vc" is
     * missing there, it falls back to 1.
     */
    public static AdminTabPluginFragment newInstance(String mPackageName, String mServiceName,
            String methodName,int minVersionCode, long functionId) {

        Bundle args = new Bundle();
        args.putString("package_name", mPackageName);
        args.putString("service_name", mServiceName);
        args.putString("method_name", methodName);
        args.putInt("min_vc", minVersionCode);
        args.putLong("function_id", functionId);

        AdminTabPluginFragment fragment = new AdminTabPluginFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getArguments() is dereferenced without a check, so the fragment must be created through
        // newInstance or given an equivalent bundle.
        mFunctionId = getArguments().getLong("function_id");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View createPluginView(Activity activity) {
        View pluginView = null;
        try {
            Context pluginContext = PhantomCore.getInstance().createPluginContext(activity, packageName);
            // The only difference from PluginFragment.createPluginView is the extra mFunctionId
            // argument. A return value that is not a View throws ClassCastException, which the
            // catch below turns into a null result and a report.
            pluginView = (View) PluginServiceHelper.getService(packageName, serviceName).call(
                    methodName, pluginContext, mFunctionId);
        } catch (Exception e) {
            e.printStackTrace();
            HashMap<String, String> ext = new HashMap<>();
            ext.put("message", "get plugin " + packageName + " view fault!!");
            PhantomReport.reportThrowable(e, ext);
        }
        return pluginView;
    }
}
