/*
 * Maps a license type code to the string resource for its label. The three known LicenseType codes
 * each get their own resource, and any other code falls back to the identity-card string.
 */
package com.beltetia.client.card.operator;

import com.zalvonix.enterprise.business.cardrule.predefined.LicenseType;
import com.beltetia.client.R;

public final class LicenseTypeResolver {
    public static int getLicenseStringRes(int licenseType) {
        return LicenseType.IDENTITY_ID.getType() == licenseType ? R.string.card_id_card
                : (LicenseType.DRIVING_LICENSE_ID.getType() == licenseType ? R.string.driving_license_id
                        : (LicenseType.DRIVER_LICENSE_ID.getType() == licenseType ? R.string.driver_license_id
                                : R.string.card_id_card));
    }
}
