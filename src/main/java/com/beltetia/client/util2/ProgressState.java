package com.beltetia.client.util2;

import java.util.ArrayList;
import java.util.List;

/**
 * Resets progress by storing the start step and clearing the shared static item list.
 */
public final class ProgressState {

    private static final List<String> items = new ArrayList<>();

    public static void reset(int startProgress) {
        SharedPrefs.setStep(startProgress);
        items.clear();
    }

}
