package com.beltetia.client.enterprice_collect.convert;

import android.text.TextUtils;

import com.beltetia.client.enterprice_collect.bean.LogisticsEnterpriseRelateBusinessBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the chosen related businesses into the ids string sent to the server and the names shown
 * to the user.
 */
public class SelectionConverter {

    /**
     * Walks the businesses and the children of each chosen business, in order.
     *
     * @return {ids, names}, each joined by commas, or null when nothing is chosen
     */
    public String[] toIdArray(List<LogisticsEnterpriseRelateBusinessBean> businesses) {
        List<String> ids = new ArrayList<String>();
        List<String> names = new ArrayList<String>();
        collect(businesses, ids, names);
        if (ids.isEmpty()) {
            return null;
        }
        return new String[]{TextUtils.join(",", ids), TextUtils.join(",", names)};
    }

    private void collect(List<LogisticsEnterpriseRelateBusinessBean> businesses, List<String> ids,
                         List<String> names) {
        if (businesses == null) {
            return;
        }
        for (LogisticsEnterpriseRelateBusinessBean business : businesses) {
            if (business != null && business.isSelected()) {
                ids.add(String.valueOf(business.getId()));
                names.add(business.getBusinessType());
                collect(business.getChilds(), ids, names);
            }
        }
    }
}
