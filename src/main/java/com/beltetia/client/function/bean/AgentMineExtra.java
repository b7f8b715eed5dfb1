/*
 * Serializable holder of four public integer totals, with no behavior of its own.
 */
package com.beltetia.client.function.bean;

import java.io.Serializable;

public class AgentMineExtra implements Serializable {

    public int pendingNum;     //待处理的单据

    public int orderMoney;     //待结款的总额

    public int daySumBonus;    //今日收益

    public int monthSumBonus;  //月收益
}
