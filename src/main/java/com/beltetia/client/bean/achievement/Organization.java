package com.beltetia.client.bean.achievement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Organization record whose fields start at zero, empty strings, true or an empty list rather than
 * null.
 */
public class Organization implements Serializable {

    public int id = 0;

    public String code = "";

    public String name = "";

    public String parentCode = "";//所属上级组织编码

    public int parentId = 0;

    public int typeId = 0;//分级结构0 级别1 省级2 市级3 县级

    public String address = "";

    public String tel = "";

    public String fax = "";

    public String zip = "";

    public String workTime = "";//营业时间

    public String functions = "";//功能标记

    public int status = 0;//禁用状态

    public double lat = 0;

    public double lng = 0;

    public int provinceId = 0;//省级Id

    public int cityId = 0;//市级Id

    public int countryId = 0;//县级Id

    public String mType = "";//母子网点结构

    public boolean independentStore = true;//是否是独立店面

    public String rent = "";//门头租金

    public String area = "";//门头面积

    public int advTV = 0;//是否有广告电视机，0 无or1 16-32寸2 32以上3 46寸及以上

    public int tclTV = 0;//是否有TCL智能电视（50寸以上）

    public int distance = 0;//距离

    public boolean entity = false;//是否是实体网点

    public int level = 0;//四级开关,1为自营厅，2为实体营业厅，3为功能网点，4为其他网点

    /**
     * Starts as an empty list.
     */
    public List<String> regionIds = new ArrayList<String>();

}
