// Stand-in for the combo plugin's combo detail screen (see ComboStandInActivity).
package com.solnorix.phantom.plugin.combobusiness.activity;

public class PackagedProductDetailActivity extends ComboStandInActivity {
}
