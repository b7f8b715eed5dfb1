// Stand-in for the combo plugin's combo list screen (see ComboStandInActivity).
package com.solnorix.phantom.plugin.combobusiness.activity;

public class PackagedProductListActivity extends ComboStandInActivity {
}
