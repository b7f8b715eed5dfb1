/*
 * Collects the launch options for the address picker through public fields and chainable setters,
 * which return the same builder. AdminAddressSelectActivity.start copies every field into intent
 * extras. addressType, searchParams and titleText have no setters and are assigned directly.
 */
package com.beltetia.client.activity.address_select;

import com.solnorix.widget.addresslayout.SelectAddressParams;

public class AddressSelectBuilder {

    public AdminAddressSelectActivity.AddressType addressType = AdminAddressSelectActivity.AddressType.TYPE_RADIO; // 地址类型
    public boolean needShowCountry = true; // 是否需要显示全国
    public SelectAddressParams searchParams = null;
    /**
     * Passed both as an intent extra and as the request code of startActivityForResult, so the
     * caller's onActivityResult sees this same value.
     */
    public int requestCode;
    public boolean canSelectArea = true; // 是否可以选择区域
    public String titleText="";
    public boolean needSelectProvince = true;// 是否需要选择省

    public AddressSelectBuilder setNeedShowCountry(boolean needShowCountry) {
        this.needShowCountry = needShowCountry;
        return this;
    }

    public AddressSelectBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }
    public AddressSelectBuilder setCanSelectArea(boolean canSelectArea){
        this.canSelectArea = canSelectArea;
        return this;
    }

    public AddressSelectBuilder setNeedSelectProvince(boolean needSelectProvince){
        this.needSelectProvince = needSelectProvince;
        return this;
    }
}
