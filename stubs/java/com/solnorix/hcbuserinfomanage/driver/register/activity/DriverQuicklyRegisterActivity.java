// Stand-in for the user-info plugin's driver quick register screen (see PluginStandInActivity).
package com.solnorix.hcbuserinfomanage.driver.register.activity;

import com.solnorix.phantom.plugin.PluginStandInActivity;

public class DriverQuicklyRegisterActivity extends PluginStandInActivity {
}
