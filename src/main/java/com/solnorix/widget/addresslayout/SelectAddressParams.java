package com.solnorix.widget.addresslayout;

import com.solnorix.region.model.Region;

import java.io.Serializable;

/**
 * Result of an address selection, handed back under "SelectedParams" (single choice) or
 * "SelectedMultipleParams" (multiple choice) and kept as JSON in the address history.
 * Single choice fills region and the province, city and county ids (tcntid is -1 when the picked
 * region is not a county); multiple choice fills cityIdsStr and toCityString.
 */
public class SelectAddressParams implements Serializable {

    private static final long serialVersionUID = 1L;

    // 选中的区域名称
    public String fromCityString = "";
    // 多选时选中区域名称，以"、"连接
    public String toCityString = "";
    // 多选时选中区域 id，以逗号连接
    public String cityIdsStr = "";
    // 单选时选中的区域
    public Region region;
    // 省 id
    public long pid = -1;
    // 市 id
    public long cid = -1;
    // 区县 id
    public long tcntid = -1;
}
