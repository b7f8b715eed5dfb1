/*
 * Returns the ordered list of combo codes for one combo type ("gps", "pos" or "etc"). The three
 * public getters all go through loadSortRules. It reads a JSON object from the remote app config
 * key, which maps each type to a code list, and uses a built-in default map when the key has no
 * value.
 */
package com.beltetia.client.bean.combosort;

import com.google.gson.reflect.TypeToken;
import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.model.JsonHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ComboSortRules {

    public static List<String> getGpsSortRules() {
        return loadSortRules("gps");
    }

    public static List<String> getPosSortRules() {
        return loadSortRules("pos");
    }

    public static List<String> getEtcSortRules() {
        return loadSortRules("etc");
    }

    /**
     * A missing map or a missing type key gives a new empty list rather than null, so callers can
     * iterate the result directly.
     */
    private static List<String> loadSortRules(String comboType) {
        final String defaultSortRules = "{\"gps\":[\"GPSY100119\",\"GPSY100129\",\"GPSY100132\","
                + "\"GPSY100133\",\"GPSY100142\",\"GPSY100143\",\"GPSY100182\","
                + "\"GPSY100183\",\"GPSY100161\",\"GPSY111712\"], \"pos\":"
                + "[\"ETCY111723\"],\"etc\":[\"ETCY032101\",\"ETCY032102\"]}";

        String sortRules = AppOnlineConfig.getInstance()
                .getString("enterprise_combo_sort_rule", defaultSortRules);

        // The anonymous TypeToken subclass keeps the full generic type, so the JSON parser builds
        // String keys with List of String values.
        Type sortRulesType = new TypeToken<HashMap<String, List<String>>>() {
        }.getType();
        Map<String, List<String>> rulesMap =
                (HashMap<String, List<String>>) JsonHelper.getInstance().fromJson(sortRules, sortRulesType);

        List<String> sortRuleList;
        if (rulesMap != null) {
            sortRuleList = rulesMap.get(comboType);
            if (sortRuleList == null) {
                sortRuleList = new ArrayList<>();
            }
        } else {
            sortRuleList = new ArrayList<>();
        }

        return sortRuleList;
    }

}
