/*
 * Request task that fetches one FeederVehicle by plate number from the HOST host type. The result
 * is a plain class, so no TypeToken is needed.
 */
package com.beltetia.client.task.feeder;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider;
import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.bean.feederuser.FeederVehicle;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

public class FeederVehicleByPlateTask extends
		BaseAppTask<FeederVehicle> {
	
	public FeederVehicleByPlateTask(Activity activity) {
		super(activity);
	}

	@Override
	public String getRemoteServiceAPIUrl() {
		return "/mobile/specialline/get-vehicle-by-platenumber.do";
	}

	@Override
	public Type getResultType() {
		// This is a single object, not a list as in FeederVehicleListTask.
		return FeederVehicle.class;
	}

	@Override
	protected HostType getHostType() {
		return HostProvider.HostType.HOST;
	}
}
