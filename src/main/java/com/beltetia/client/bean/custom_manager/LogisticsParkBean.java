/*
 * Serializable logistics park entry with a name, an address, a distance held as a double, and an
 * id.
 */
package com.beltetia.client.bean.custom_manager;

import java.io.Serializable;

/**
 * LogisticsParkBean.
 */
public class LogisticsParkBean implements Serializable {

    /**
     *名称
     */
    public String name;

    /**
     *地址
     */
    public String address;

    /**
     *距离
     */
    public double distance;

    public long id;
}
