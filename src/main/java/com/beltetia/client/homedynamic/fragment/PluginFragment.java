/*
 * Concrete plugin fragment configured entirely from its arguments bundle: package name, service
 * name, method name and minimum version code. createMainView gets a plugin context from
 * PhantomCore and calls the named method on the plugin service to obtain a View. If that view
 * implements IPluginView, the fragment keeps it so it can forward activity results to it.
 */
package com.beltetia.client.homedynamic.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnorix.host.IPluginView;
import com.solnorix.phantom.library.PhantomCore;
import com.solnorix.phantom.library.b.PhantomReport;
import com.beltetia.client.R;
import com.beltetia.client.user.PluginServiceHelper;

import java.util.HashMap;

public class PluginFragment extends BasePluginFragment {

    protected String packageName;
    protected String serviceName;
    protected String methodName;
    protected int minVersionCode;

    protected IPluginView mPluginView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle arguments = getArguments();

        serviceName = arguments.getString("service_name");
        packageName = arguments.getString("package_name");

        methodName = arguments.getString("method_name");
        // Defaults to 1 when the "min_vc" key is absent.
        minVersionCode = arguments.getInt("min_vc", 1);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public IPluginView getPluginView() {
        return mPluginView;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.common_fragment;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public int getMinVersionCode() {
        return minVersionCode;
    }

    @Override
    public View createMainView(Activity activity) {
        View pluginView = createPluginView(activity);
        // Only views that implement IPluginView are kept and told onResume(false) once right after
        // creation. Other views are still returned and shown, but they receive no activity
        // results.
        if (pluginView != null && pluginView instanceof IPluginView) {
            mPluginView = (IPluginView) pluginView;
            mPluginView.onResume(false);
        }

        return pluginView;
    }

    /**
     * Subclasses override this to change the call, as AdminTabPluginFragment does. Any exception,
     * including a failed cast to View, is reported with the package name and yields null.
     */
    protected View createPluginView(Activity activity) {
        View pluginView = null;
        try {
            Context pluginContext = PhantomCore.getInstance().createPluginContext(activity, packageName);
            pluginView = (View) PluginServiceHelper.getService(packageName, serviceName).call(
                methodName, pluginContext);
        } catch (Exception e) {
            e.printStackTrace();
            HashMap<String, String> ext = new HashMap<>();
            ext.put("message", "get plugin " + packageName + " view fault!!");
            PhantomReport.reportThrowable(e, ext);
        }
        return pluginView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before a plugin view exists, or while the view is not an
        // IPluginView, are dropped. The super implementation is not called.
        if (mPluginView != null) {
            mPluginView.onActivityResult(requestCode, resultCode, data);
        }
    }
}
