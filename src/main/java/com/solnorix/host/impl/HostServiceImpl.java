/*
 * Keeps a map from service id to Service, filled by registerService and read by call, both under
 * this object's lock. call looks up the service and runs it outside the lock. It turns an unknown
 * id or a thrown exception into an error envelope. The static helpers build envelopes
 * {"status","msg","data"} for services to return, writing a null msg or data as empty text.
 */
package com.solnorix.host.impl;

import android.text.TextUtils;

import com.solnorix.host.HostService;
import com.solnorix.phantom.communication.PhantomService;
import com.solnorix.phantom.communication.RemoteMethod;
import com.solnorix.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The "hostService" communication service: dispatches a plugin's call to the host service
 * registered under its id, and builds the answer envelopes.
 */
@PhantomService(name = "hostService", version = 1)
public class HostServiceImpl implements HostService {
    private static final String TAG = "HostServiceImpl";

    /**
     * One host service; action selects the operation.
     */
    public interface Service {
        String call(int action, String data, HostService.Callback callback) throws Exception;
    }

    private final Map<String, Service> services = new HashMap<>();

    /**
     * Empty ids and null services are dropped without notice; registering an id again replaces the
     * earlier service.
     */
    public synchronized void registerService(String serviceId, Service service) {
        if (!TextUtils.isEmpty(serviceId) && service != null) {
            services.put(serviceId, service);
        }
    }

    @RemoteMethod(name = "hostServiceMethod")
    @Override
    public String call(String serviceId, int action, String data, HostService.Callback callback) {
        Service service;
        // Only the lookup holds the lock, so a slow service blocks neither registration nor other
        // calls.
        synchronized (this) {
            service = services.get(serviceId);
        }
        // Example: unknown id "pay" gives {"status":1,"msg":"service not found: pay","data":""}.
        if (service == null) {
            return responseError(Response.ERR_SERVICE_NOT_FOUND.status, Response.ERR_SERVICE_NOT_FOUND.msg + serviceId);
        }
        try {
            return service.call(action, data, callback);
        } catch (Exception e) {
            LogUtil.logVerbose(TAG, e);
            // The message is the prefix plus the exception's toString, that is its class name and
            // message.
            return responseError(Response.ERR_HOST_INTERNAL.status, Response.ERR_HOST_INTERNAL.msg + e);
        }
    }

    public static String responseOk(String data) {
        return response(Response.OK.status, Response.OK.msg, data);
    }

    public static String responseOkWithEmptyData() {
        return responseOk("");
    }

    public static String responseError(int status, String msg) {
        return response(status, msg, "");
    }

    public static String responseErrorOperationNotFound(String serviceId, int action) {
        return responseError(Response.ERR_OPERATION_NOT_FOUND.status,
                Response.ERR_OPERATION_NOT_FOUND.msg + serviceId + "#" + action);
    }

    /**
     * Example: ("pay", 3, "no amount") gives status 3 and msg "illegal argument: pay#3, no
     * amount".
     */
    public static String responseErrorIllegalArgument(String serviceId, int action, String msg) {
        return responseError(Response.ERR_ILLEGAL_ARGUMENT.status,
                Response.ERR_ILLEGAL_ARGUMENT.msg + serviceId + "#" + action + ", " + msg);
    }

    private static String response(int status, String msg, String data) {
        JSONObject object = new JSONObject();
        try {
            object.put("status", status);
            object.put("msg", msg == null ? "" : msg);
            object.put("data", data == null ? "" : data);
        } catch (JSONException e) {
            LogUtil.logVerbose(TAG, e);
        }
        return object.toString();
    }
}
