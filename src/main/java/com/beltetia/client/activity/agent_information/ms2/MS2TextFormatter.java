/*
 * Builds display text for an information record. toDisplayValue blanks the "other" and "unlimited"
 * resource strings. parseRange shrinks a comma-separated list to its smallest and largest numeric
 * entries. buildSummary combines these into coloured segments in a fixed order (end point, vehicle
 * length, vehicle type, load, remark) joined by " / ". It reads strings and colours from the
 * application context, so that context must already be set up.
 */
package com.beltetia.client.activity.agent_information.ms2;

import android.text.SpannableString;
import android.text.TextUtils;

import com.solnorix.utils.AppContext;
import com.beltetia.client.R;
import com.beltetia.client.activity.agent_information.view.ColoredTextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MS2TextFormatter {

    /**
     * Compares against the localized resource strings, so a value that merely contains those words
     * is kept; a null value passes through unchanged.
     */
    public static String toDisplayValue(String value) {
        if (AppContext.getContext().getString(R.string.other1).equals(value)
                || AppContext.getContext().getString(R.string.unlimited).equals(value)) {
            value = "";
        }
        return value;
    }

    /**
     * 构建信息摘要
     */
    public static SpannableString buildSummary(String endPoint,
                                               String load,
                                               String vehicleType,
                                               String vehicleTypes,
                                               String vehicleLength,
                                               String vehicleLengths,
                                               String remark) {
        // Every segment uses the ac1 colour except the remark, which uses ac4.
        final int textColorBlue = AppContext.getContext().getResources().getColor(R.color.ac1);
        final int textColorOrange = AppContext.getContext().getResources().getColor(R.color.ac4);
        List<ColoredTextUtils.ColoredSegment> segments = new ArrayList<>();

        //终点
        if (!TextUtils.isEmpty(endPoint)) {
            segments.add(new ColoredTextUtils.ColoredSegment(toDisplayValue(endPoint), textColorBlue));
        }

        //车长
        String vehicleLengthLabel = vehicleLengths;
        if (!TextUtils.isEmpty(vehicleLengthLabel)) {
            String[] values = parseRange(vehicleLengthLabel);
            if (values != null && values.length > 0) {
                if (values.length == 1) {
                    vehicleLengthLabel = values[0];
                } else if (values.length > 1) {
                    vehicleLengthLabel = values[0] + "-" + values[1];
                }
            }
        } else {
            vehicleLengthLabel = vehicleLength;
        }
        if (!TextUtils.isEmpty(vehicleLengthLabel)) {
            segments.add(new ColoredTextUtils.ColoredSegment(toDisplayValue(vehicleLengthLabel), textColorBlue));
        }

        //车型
        String vehicleTypeLabel = vehicleType;
        if (!TextUtils.isEmpty(vehicleTypes)) {
            String[] values = parseRange(vehicleTypes);
            if (values != null && values.length > 0) {
                if (values.length == 1) {
                    vehicleTypeLabel = values[0];
                } else if (values.length > 1) {
                    vehicleTypeLabel = values[0] + "-" + values[1];
                }
            }
        }
        if (!TextUtils.isEmpty(vehicleTypeLabel)) {
            segments.add(new ColoredTextUtils.ColoredSegment(toDisplayValue(vehicleTypeLabel), textColorBlue));
        }

        //货量
        if (!TextUtils.isEmpty(load)) {
            segments.add(new ColoredTextUtils.ColoredSegment(toDisplayValue(load), textColorBlue));
        }

        //补充说明
        if (!TextUtils.isEmpty(remark)) {
            segments.add(new ColoredTextUtils.ColoredSegment(toDisplayValue(remark), textColorOrange));
        }

        // toDisplayValue can turn a segment into an empty string, so a non-empty segment list can
        // still show nothing.
        boolean hasAnyInfo = false;
        for (ColoredTextUtils.ColoredSegment coloredSegment : segments) {
            if (!TextUtils.isEmpty(coloredSegment.getText())) {
                hasAnyInfo = true;
                break;
            }
        }

        if (!hasAnyInfo) {
            // When every segment is empty the summary shows the "unlimited" label on its own;
            // empty segments stay in the list and are passed to buildColoredText.
            segments.add(new ColoredTextUtils.ColoredSegment(AppContext.getContext().getString(R.string.unlimited), textColorBlue));
        }

        return ColoredTextUtils.buildColoredText(segments, " / ");
    }

    /**
     * Returns null for empty input and the split array as is for one entry or when no entry
     * contains a number. Otherwise it returns the original strings of the minimum and maximum
     * entries, lower first.
     */
    public static String[] parseRange(String rangeText) {
        String[] result = null;
        if (!TextUtils.isEmpty(rangeText)) {
            result = rangeText.split(",");
            if (result.length > 1) {
                float lowerBound = -1f;
                float upperBound = -1f;
                int lbIndex = -1;
                int ubIndex = -1;
                // Matches only unsigned decimals, so every parsed number is at least zero and -1
                // can mark "nothing found yet".
                Pattern pattern = Pattern.compile("\\d+(\\.\\d+)?");
                for (int i = 0; i < result.length; i++) {
                    if (!TextUtils.isEmpty(result[i])) {
                        Matcher matcher = pattern.matcher(result[i]);
                        if (matcher.find()) {
                            float num = Float.parseFloat(matcher.group());
                            // The first number sets both bounds. Ties keep the earlier index, so
                            // "5,5" yields only the first "5".
                            if (lowerBound < 0) {
                                lowerBound = num;
                                upperBound = num;
                                lbIndex = i;
                                ubIndex = i;
                            } else if (num < lowerBound) {
                                lowerBound = num;
                                lbIndex = i;
                            } else if (num > upperBound) {
                                upperBound = num;
                                ubIndex = i;
                            }
                        }
                    }
                }
                if (lbIndex >= 0) {
                    // Equal indices mean every numeric entry had the same value, giving a
                    // one-element result that buildSummary shows without a dash.
                    if (lbIndex == ubIndex) {
                        result = new String[]{result[lbIndex]};
                    } else {
                        result = new String[]{result[lbIndex], result[ubIndex]};
                    }
                }
            }
        }
        return result;
    }
}
