/*
 * Joins text segments into one string with a divider between them and colors each piece with its
 * segment's color, returning a SpannableString. A first pass builds the joined text and a parallel
 * list of colored pieces, and a second pass places spans end to end over those pieces. It also
 * checks strings for characters outside the set XML text allows.
 */
package com.beltetia.client.activity.agent_information.view;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

public class ColoredTextUtils {

    /**
     * Null or empty segments are skipped and add no divider. The divider before a segment takes
     * that segment's color. Example: "A" (red), null, "BC" (blue) with an empty divider gives "A /
     * BC", with red over 0–1 and blue over 1–6.
     */
    public static SpannableString buildColoredText(
            List<ColoredSegment> segments, String divideStr) {
        if (TextUtils.isEmpty(divideStr)) {
            divideStr = " / ";
        }
        List<ColoredSegment> newSegments = new ArrayList<>();
        StringBuffer disPlayStr = new StringBuffer();
        for (int i = 0; i < segments.size(); i++) {
            ColoredSegment segment = segments.get(i);
            if (segment == null || TextUtils.isEmpty(segment.getText())) {
                continue;
            }
            if (!TextUtils.isEmpty(disPlayStr.toString())) {
                disPlayStr.append(divideStr).append(segment.getText());
                newSegments.add(new ColoredSegment(divideStr + segment.getText(),
                        segment.getColor()));
            } else {
                disPlayStr.append(segment.getText());
                newSegments
                        .add(new ColoredSegment(segment.text, segment.getColor()));
            }
        }
        SpannableString spannerString = new SpannableString(disPlayStr.toString());
        int startPos = 0;
        int endPos;
        // The piece lengths add up to the joined string's length, so the last span ends exactly at
        // its end.
        for (int i = 0; i < newSegments.size(); i++) {
            endPos = startPos + newSegments.get(i).text.length();
            spannerString.setSpan(
                    new ForegroundColorSpan(newSegments.get(i).getColor()), startPos,
                    endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            startPos = endPos;
        }
        return spannerString;
    }

    public static class ColoredSegment {
        private String text;
        private int color;

        public ColoredSegment(String text, int color) {
            this.text = text;
            this.color = color;
        }

        public String getText() {
            return text;
        }

        public int getColor() {
            return color;
        }
    }

    /**
     * Null or empty input returns false. Each UTF-16 char is tested on its own, so a surrogate
     * half of a character above 0xFFFF counts as invalid.
     */
    public static boolean containsInvalidChar(String string) {
        String subString;
        if (TextUtils.isEmpty(string)) {
            return false;
        } else {
            int length = string.length();
            for (int i = 0; i < length; i++) {
                subString = string.substring(i, i + 1);
                if (!isValidXmlChar(subString.charAt(0))) {
                    return true;
                }
            }
            return false;
        }
    }

    private static boolean isValidXmlChar(char c) {
        return c == 0x09
                || c == 0x0A
                || c == 0x0D
                || c >= 0x20 && c <= 0xD7FF
                || c >= 0xE000 && c <= 0xFFFD;
    }

}
