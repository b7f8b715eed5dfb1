package com.beltetia.client.util2;

import android.content.Context;
import android.text.TextUtils;

import com.solnorix.utils.AppContext;
import com.solnorix.utils.network.NetworkUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 身份证号码校验 (GB 11643), plus the input and network checks the same forms make.
 */
public final class IdCardUtils {

    /**
     * Weights of the first 17 digits of an 18-digit number.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /**
     * Check character for each value of the weighted sum mod 11.
     */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private static final Pattern ID18 = Pattern.compile("^[1-9]\\d{16}[\\dXx]$");
    private static final Pattern ID15 = Pattern.compile("^[1-9]\\d{14}$");
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    private IdCardUtils() {
    }

    /**
     * True for an 18-digit number with a real birth date and the right check character, or an
     * old 15-digit number with a real birth date.
     */
    public static boolean isValidIdCard(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return false;
        }
        String id = idCard.trim();
        if (ID18.matcher(id).matches()) {
            if (!isValidBirthday(id.substring(6, 14), "yyyyMMdd")) {
                return false;
            }
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            return CHECK_CODES[sum % 11] == Character.toUpperCase(id.charAt(17));
        } else if (ID15.matcher(id).matches()) {
            return isValidBirthday("19" + id.substring(6, 12), "yyyyMMdd");
        }
        return false;
    }

    private static boolean isValidBirthday(String birthday, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        try {
            Date date = format.parse(birthday);
            return date != null && !date.after(new Date())
                    && Integer.parseInt(birthday.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }

    /**
     * {@link #isNetworkConnected(Context)} for the application context.
     */
    public static boolean isAppNetworkConnected() {
        return isNetworkConnected(AppContext.getContext());
    }
}
