package com.solnorix.phantom.communication;

/**
 * A registered communication service.
 */
public interface IService {

    String getServiceName();

    int getServiceVersion();

    /**
     * Calls the remote method named methodName that takes args.
     *
     * @return the method's return value, null for void methods
     * @throws MethodNotFoundException when no remote method fits
     */
    Object call(String methodName, Object... args) throws MethodNotFoundException;
}
