/*
 * Turns an amount in cents into a yuan string with two decimals.
 */
package com.beltetia.client.util2;

import java.text.DecimalFormat;

public final class MoneyFormat {

    /**
     * 将以分为单位的金额格式化为以元为单位。
     *
     * @param money 以分为单位。
     *
     * @return 以元为单位的金额
     */
    public static String formatCents(long money) {
        DecimalFormat ds = new DecimalFormat("#0.00");
        // Dividing as a double keeps the fraction, so 12345 gives "123.45" and 5 gives "0.05".
        return String.valueOf(ds.format((double) money / 100));
    }
}
