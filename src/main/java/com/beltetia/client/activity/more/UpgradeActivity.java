/*
 * Shows the installed version name on the about layout and wires two buttons to the update
 * checker. setupView reads the package info for a fixed package name and writes the
 * current-version label, a colon and versionName into versionTextView. registerListeners sets
 * click handlers that both call UpdateApi.checkUpdate with the same arguments. The remaining
 * overrides supply the title, layout, page alias and module name.
 */
package com.beltetia.client.activity.more;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.solnorix.admin.commons.g.StringUtils;
import com.solnorix.clientupdate.UpdateApi;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.thirdparty.TextConverter;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;

public class UpgradeActivity extends AdminBaseActivity{

    @Override
    protected void setupView() {
        super.setupView();
        try {
            // If that package is not found, NameNotFoundException skips the text update and is
            // only logged, so the label keeps whatever the layout defined.
            PackageInfo packageInfo = getPackageManager().getPackageInfo("com.beltetia.client", 0);
            TextView versionTextView = (TextView) findViewById(R.id.versionTextView);
            versionTextView.setText(StringUtils.concat(getString(R.string.current_version), ":  ", packageInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logVerbose("AboutActivity", e.toString());
        }
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();

        findViewById(R.id.check_updates).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateApi.checkUpdate(UpgradeActivity.this,true,false);
            }
        });
        findViewById(R.id.check_recovery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateApi.checkUpdate(UpgradeActivity.this,true,false);
            }
        });
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.upgrade;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.about;
    }

    @Override
    public String getAlias() {
        // The alias fills the format_suffix_page string with the converted upgrade title.
        return getString(R.string.format_suffix_page,
                TextConverter.convert(getString(R.string.upgrade)));
    }

    @Override
    public String getModuleName() {
        return getString(R.string.pv_entrance_statistics);
    }
}
