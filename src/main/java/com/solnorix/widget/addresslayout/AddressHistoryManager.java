package com.solnorix.widget.addresslayout;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.solnorix.model.JsonHelper;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.io.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Recent address selections, newest first, kept in SharedPreferences as a JSON array of
 * SelectAddressParams JSON strings. A selection of the same region (or, for multiple choice, the
 * same id list) replaces the older entry.
 */
public final class AddressHistoryManager {

    private static final String PREFS_NAME = "address_select_history";
    private static final String KEY_HISTORY = "history";
    private static final int MAX_COUNT = 10;

    private static final AddressHistoryManager INSTANCE = new AddressHistoryManager();

    private AddressHistoryManager() {
    }

    public static AddressHistoryManager getInstance() {
        return INSTANCE;
    }

    public synchronized void save(String json) {
        SelectAddressParams saved = parse(json);
        if (saved == null) {
            return;
        }
        String key = keyOf(saved);
        List<String> list = load();
        List<String> result = new ArrayList<>();
        result.add(json);
        for (String item : list) {
            if (result.size() >= MAX_COUNT) {
                break;
            }
            SelectAddressParams params = parse(item);
            if (params != null && !key.equals(keyOf(params))) {
                result.add(item);
            }
        }
        PreferenceUtils.open(AppContext.getContext(), PREFS_NAME)
                .putString(KEY_HISTORY, JsonHelper.getInstance().toJson(result)).commit();
    }

    /**
     * @return the stored selections, newest first; unreadable entries are skipped
     */
    public synchronized List<SelectAddressParams> getHistory() {
        List<SelectAddressParams> result = new ArrayList<>();
        for (String item : load()) {
            SelectAddressParams params = parse(item);
            if (params != null) {
                result.add(params);
            }
        }
        return result;
    }

    public synchronized void clear() {
        PreferenceUtils.open(AppContext.getContext(), PREFS_NAME).remove(KEY_HISTORY).commit();
    }

    private List<String> load() {
        String json = PreferenceUtils.open(AppContext.getContext(), PREFS_NAME)
                .getString(KEY_HISTORY, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<String> list = JsonHelper.getInstance().fromJson(json,
                    new TypeToken<List<String>>() {
                    }.getType());
            return list == null ? new ArrayList<String>() : list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private static SelectAddressParams parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JsonHelper.getInstance().fromJson(json, SelectAddressParams.class);
        } catch (Exception e) {
            return null;
        }
    }

    private static String keyOf(SelectAddressParams params) {
        if (params.region != null) {
            return "region:" + params.region.getId();
        }
        return "ids:" + params.cityIdsStr;
    }
}
