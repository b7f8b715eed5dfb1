/*
 * Serializable payload that asks either to register a consignor or to check a bound mobile, chosen
 * by action as REGISTER or CHECK.
 */
package com.beltetia.client.bean.uc_new_driver;

import java.io.Serializable;

public class RegisterConsignorAction implements Serializable {

    public static final String KEY = "rg_cg_action";

    public static final int REGISTER = 1;
    public static final int CHECK = 2;

    public long id;
    // 注册或检查
    public int action = REGISTER;
    /**
     * Defaults to 1; strings default to empty, not null.
     */
    public int domainId = 1;
    // 要查询关联的手机号
    public String bindMobile = "";
    // 真实姓名
    public String realName = "";

}
