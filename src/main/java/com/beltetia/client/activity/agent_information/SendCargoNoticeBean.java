/*
 * Serializable holder of four public fields, id, name, weight and resId, with no methods.
 */
package com.beltetia.client.activity.agent_information;

import java.io.Serializable;

public class SendCargoNoticeBean implements Serializable {

    public int id;
    public String name;
    public double weight;
    public int resId;

}
