// Stand-in for the user-info plugin's consignor quick register screen (see PluginStandInActivity).
package com.solnorix.hcbuserinfomanage.consignor.register.activity;

import com.solnorix.phantom.plugin.PluginStandInActivity;

public class ConsignorQuicklyRegisterActivity extends PluginStandInActivity {
}
