/*
 * Gets the current user session from the host app through the communication service and decides
 * whether it is usable. getSession calls callHostService, reads the returned JSON envelope, and
 * then parses its data field as an AdSession. Every failure along this path ends in a null session
 * rather than an exception.
 */
package com.solnorix.ad.manager;

import android.text.TextUtils;

import com.solnorix.ad.mode.AdSession;
import com.solnorix.ad.mode.ResultMockModel;
import com.solnorix.model.JsonHelper;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;

/**
 * 校验session和获取session
 */

public final class UserInfoHelper {

    /**
     * Fallback envelope that callHostService returns on any failure; getSession finds no data in
     * it and returns null.
     */
    private static final String RESP_REMOTE_EXCEPTION = "{\"status\":-1,\"msg\":\"RemoteException\"" +
                                                                  ",\"data\":\"\"}";

    private static final String EXCEPTION_CALL_SEVERVICE = "service is null";


    private UserInfoHelper() {
    }

    /**
     * A session counts only if it has a positive sid and a non-empty st.
     */
    public static boolean hasSession() {
        AdSession activeSession = getSession();

        return activeSession != null &&
                       activeSession.getSid() > 0 &&
                       !TextUtils.isEmpty(activeSession.getSt());
    }

    /**
     * Parse errors, including a null envelope, are caught here, so this method returns null and
     * never throws.
     */
    public static AdSession getSession() {
        try {
            String respString = callHostService("UserService", 1, "");
            ResultMockModel result = JsonHelper.getInstance().fromJson(respString, ResultMockModel.class);

            if (!TextUtils.isEmpty(result.getData())) {
                return JsonHelper.getInstance().fromJson(result.getData(), AdSession.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Call a host service to do something.
     *
     * @param serviceIdDef service id
     * @param methonDef    method id
     * @param data         data
     * @return data
     */
    private static String callHostService(String serviceIdDef, int methonDef, String data) {
        try {
            IService service = CommunicationServiceManager.getService("hostService");

            if (service == null) {
                throw new Exception(EXCEPTION_CALL_SEVERVICE);
            }

            // A non-String response fails the cast below; that failure is caught and the fallback
            // envelope is returned.
            Object respString = service.call("hostServiceMethod",
                                             serviceIdDef, methonDef, data, null);

            return (String) respString;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return RESP_REMOTE_EXCEPTION;
    }
}
