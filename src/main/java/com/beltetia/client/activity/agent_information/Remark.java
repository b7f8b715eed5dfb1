/*
 * Plain holder for one remark's text, shown as a grid cell by RemarkGridAdapter.
 */
package com.beltetia.client.activity.agent_information;

/**
 * Remark
 */
public class Remark {
    public String text;
}
