/*
 * Single-method callback through which the new search criteria, as a MsgSearchParam, reach a
 * listener.
 */
package com.beltetia.client.activity.agent_information;

/**
 * 查询条件改变事件
 */
public interface MsgSearchListener {

    void onSearch(MsgSearchParam searchParam);
}
