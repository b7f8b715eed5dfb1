/*
 * Supplies the platform client id by reading the integer resource client_id from the application
 * context's resources on every call.
 */
package com.beltetia.dispatch;

import com.solnorix.commons.R;
import com.solnorix.proxy.platform.DefaultPlatformConfig;
import com.solnorix.utils.AppContext;

public class ClientIdProvider extends DefaultPlatformConfig {

    @Override
    public int getClientId() {
        return AppContext.getContext().getResources().getInteger(R.integer.client_id);
    }
}
