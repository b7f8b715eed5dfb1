/*
 * Serializable record of one park: its id, name, address and province, city and county ids.
 */
package com.beltetia.client.card.bean;

import java.io.Serializable;

public class ParkItem implements Serializable {
	public long id;
	public String name;
	public String address;
	
	public int provinceId;
	public int cityId;
	public int countyId;
}
