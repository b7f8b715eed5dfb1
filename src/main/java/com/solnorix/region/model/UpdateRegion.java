/*
 * Describes one region change sent by the server; its lat and lng are degree text, not the integer
 * millionths of a degree that Region stores.
 */
package com.solnorix.region.model;

/**
 * 服务端下发的一条区域变更
 */
public class UpdateRegion {

    public long id;

    public String name;

    public long parentId;

    public int level;

    /**
     * 纬度、经度，单位为度的文本，如 "31.2345678"
     */
    public String lat;

    public String lng;

    public int status;

    /**
     * 变更类型，1 至 4 会写入本地库
     */
    public int updateType;
}
