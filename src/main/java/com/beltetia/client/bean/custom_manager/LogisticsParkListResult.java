/*
 * Serializable page of logistics park search results: total count, page number, page size, the
 * park list, and a message shown when nothing is found.
 */
package com.beltetia.client.bean.custom_manager;

import com.solnorix.utils.collections.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LogisticsParkListResult implements Serializable {
    /**
     * 总数
     */
    public int tc;

    /**
     * 页码
     */
    public int pn;

    /**
     *每页返回数据条数
     */
    public int ps;

    /**
     * 数据
     */
    public List<LogisticsParkBean> datas = new ArrayList<>();

    /**
     * 没找到时提示
     */
    public String noParkInfo;

    /**
     * Builds, for example, "tc:3||pn:1||ps:20", then adds "--" and each park's toString.
     * noParkInfo is not included.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("");
        sb.append("tc:").append(tc).append("||pn:").append(pn).append("||ps:").append(ps);
        if (!CollectionUtils.isEmpty(datas)) {
            for (LogisticsParkBean park : datas) {
                sb.append("--").append(park.toString());
            }
        }
        return sb.toString();
    }
}
