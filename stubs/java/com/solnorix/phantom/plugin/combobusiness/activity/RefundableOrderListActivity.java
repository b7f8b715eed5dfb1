// Stand-in for the combo plugin's refundable combo list screen (see ComboStandInActivity).
package com.solnorix.phantom.plugin.combobusiness.activity;

public class RefundableOrderListActivity extends ComboStandInActivity {
}
