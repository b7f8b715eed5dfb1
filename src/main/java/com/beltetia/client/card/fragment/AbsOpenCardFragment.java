/*
 * Base fragment whose subclasses each implement submit for their own step.
 */
package com.beltetia.client.card.fragment;

import com.solnorix.app.BaseFragment;

public abstract class AbsOpenCardFragment extends BaseFragment {

    public abstract void submit();

}
