// Stand-in for the enterprise-business plugin's enterprise account register screen (see PluginStandInActivity).
package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import com.solnorix.phantom.plugin.PluginStandInActivity;

public class RegisterEnterpriseAccountActivity extends PluginStandInActivity {
}
