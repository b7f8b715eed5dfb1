/*
 * Carries one batch of region changes together with the server time to send back in the next
 * query.
 */
package com.solnorix.region.model;

import java.util.List;

/**
 * 区域更新查询结果
 */
public class RegionUpdateResult {

    /**
     * 本次变更后服务端区域库的更新时间，下次查询时作为 lt 传回
     */
    public long lastUpdateTime;

    public List<UpdateRegion> updateRegions;
}
