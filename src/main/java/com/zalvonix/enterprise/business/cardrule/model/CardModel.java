package com.zalvonix.enterprise.business.cardrule.model;

import com.zalvonix.enterprise.business.cardrule.block.DataBlock;

import java.util.List;

/**
 * Subclasses keep block numbers, block data and the input of serializationFromByte in one shared
 * order.
 */
public abstract class CardModel {
    /**
     * 获取子类模型名
     * @return  模型名
     */
    public abstract String getModelName();

    /**
     * 获取数据块编号列表
     * @return  数据块编号列表
     */
    public abstract List<Integer> getBlockNumber();

    /**
     * 获取数据区列表
     * @return  数据区列表
     */
    public abstract List<DataBlock> getBlockDataList();

    /**
     * 从字节反序列化
     * 返回true成功
     * 返回false失败
     * @param blockByte 各数据块的字节
     * @return  true/false
     */
    public abstract boolean serializationFromByte(List<byte[]> blockByte);
}
