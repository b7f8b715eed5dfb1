// Stand-in for the user-info plugin's consignor auth screen (see PluginStandInActivity).
package com.solnorix.hcbuserinfomanage.consignor.register.activity;

import com.solnorix.phantom.plugin.PluginStandInActivity;

public class ConsignorAuthActivity extends PluginStandInActivity {
}
