package com.solnorix.host;

/**
 * 宿主服务: plugins call a host service by its id with an action number and a JSON argument; the
 * answer is a JSON envelope {"status":int,"msg":String,"data":String}, status 0 meaning OK.
 */
public interface HostService {

    /**
     * Runs action of the service registered as serviceId.
     *
     * @return the answer envelope; asynchronous answers come later through callback
     */
    String call(String serviceId, int action, String data, Callback callback);

    /**
     * Asynchronous answer of a host service.
     */
    interface Callback {
        void onData(String data);
    }

    enum Response {
        OK(0, "ok"),
        ERR_SERVICE_NOT_FOUND(1, "service not found: "),
        ERR_OPERATION_NOT_FOUND(2, "operation not found: "),
        ERR_ILLEGAL_ARGUMENT(3, "illegal argument: "),
        ERR_HOST_INTERNAL(4, "host internal error: "),
        ERR_COMMUNICATION(5, "communication error: ");

        public final int status;
        public final String msg;

        Response(int status, String msg) {
            this.status = status;
            this.msg = msg;
        }
    }

    interface TrackService {
    }

    interface UserService {
    }

    interface RegionService {
    }

    interface RouterService {
    }

    interface NavigationService {
    }

    interface LocationService {
    }

    interface PluginManagerService {
    }
}
