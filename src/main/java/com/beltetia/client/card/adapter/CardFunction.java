/*
 * Holds one card-function entry: the string and drawable resource IDs that CardFunctionAdapter
 * displays, the activity class, an optional next activity and an event label.
 */
package com.beltetia.client.card.adapter;

import java.io.Serializable;

public class CardFunction implements Serializable{

	public int rstNameId;
	public int drawableId;
	public Class nextActivity = null;
	/**
	 * SearchCardActivity reads this intent extra key to get its next activity.
	 */
	public final static String NEXT_ACTIVITY = "NEXT_ACTIVITY";
	public String eventLable = null;
	public Class activity;

	public CardFunction(int rstNameId, int drawableId, Class activity, Class nextActivity, String eventLable){
		this.rstNameId = rstNameId;
		this.drawableId = drawableId;
		this.activity = activity;
		this.nextActivity = nextActivity;
		this.eventLable = eventLable;
	}
}
