/*
 * Serializable record of one device: its park, ids, numeric type and flag, number, IP and port.
 */
package com.beltetia.client.bean.park_in;

import java.io.Serializable;

public class ParkInDeviceItem implements Serializable{
    public long parkId;
    public long id;
    public long deviceId;
    public int type;
    public int flag;
    public String deviceNo;
    public String deviceIp;
    public long devicePort;
}
