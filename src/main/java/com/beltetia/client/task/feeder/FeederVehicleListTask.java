/*
 * Request task that returns the vehicles owned by the special-line user from the HOST host type,
 * with the base progress dialog switched on.
 */
package com.beltetia.client.task.feeder;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider;
import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.bean.feederuser.FeederVehicle;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.List;

public class FeederVehicleListTask extends
		BaseAppTask<List<FeederVehicle>> {

	public FeederVehicleListTask(Activity activity) {
		super(activity);
	}

	@Override
	public String getRemoteServiceAPIUrl() {
		return "/mobile/specialline/get-sl-own-vehicle.do";
	}

	@Override
	protected HostType getHostType() {
		return HostProvider.HostType.HOST;
	}
	
	@Override
	protected boolean isShowProgressDialog() {
		return true;
	}
	
	@Override
	public Type getResultType() {
		// The anonymous TypeToken subclass captures List<FeederVehicle> so that the element type
		// survives erasure; FeederVehicle.class alone would describe only one vehicle.
		final Type type = new TypeToken<List<FeederVehicle>>() {
		}.getType();
		return type;
	}
}
