/*
 * Reports whether location permission was turned on, one method per outcome.
 */
package com.beltetia.wllocation.permissions;

/**
 * 引导用户去设置页开启定位权限后的结果
 */
public interface OpenLocationPermissionCallBack {

    void openPermissionSucceed();

    void openPermissionFailed();
}
