/*
 * Keeps service objects in a two-level map, keyed by package and then by service name, and guards
 * it with the class lock. registerService reads the PhantomService name and version and wraps the
 * object in a ReflectService, which calls the object's methods by reflection. A lookup by name
 * searches every package, while a lookup by package and name checks one entry; either reports a
 * miss to the optional ILogReport. The typed getService wraps the found service in a dynamic
 * proxy.
 */
package com.solnorix.phantom.communication;

import android.text.TextUtils;

import com.solnorix.phantom.communication.log.ILogReport;
import com.solnorix.utils.LogUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry of communication services. Each service is an object of a class marked
 * {@link PhantomService}, registered for the package (host or plugin) that offers it; callers
 * find it by its name, or by package and name, and call its {@link RemoteMethod}s by name.
 * Of two services with one name the higher version wins.
 */
public final class CommunicationServiceManager {
    private static final String TAG = "CommunicationServiceManager";

    /**
     * package -> (service name -> service)
     */
    private static final Map<String, Map<String, IService>> servicesByPackage = new LinkedHashMap<>();

    /**
     * Optional; while it is null, misses go unreported.
     */
    private static ILogReport logReport;

    private CommunicationServiceManager() {
    }

    public static void setLogReport(ILogReport report) {
        logReport = report;
    }

    /**
     * @param packageName package offering the service
     * @param service     object of a class marked PhantomService
     * @return false when the object's class isn't marked
     */
    public static synchronized boolean registerService(String packageName, Object service) {
        if (service == null) {
            return false;
        }
        PhantomService annotation = service.getClass().getAnnotation(PhantomService.class);
        if (annotation == null) {
            LogUtil.logWarn(TAG, "%s is not a PhantomService", service.getClass().getName());
            return false;
        }
        // A null package name is filed under the empty string, so it must be looked up and
        // unregistered as "".
        String pkg = packageName == null ? "" : packageName;
        Map<String, IService> services = servicesByPackage.get(pkg);
        if (services == null) {
            services = new LinkedHashMap<>();
            servicesByPackage.put(pkg, services);
        }
        // Registering a name again for one package replaces the earlier entry whatever its
        // version; versions only decide between packages in getService(name).
        services.put(annotation.name(), new ReflectService(annotation.name(), annotation.version(), service));
        return true;
    }

    public static synchronized void unregisterServices(String packageName) {
        // Removes all of the package's services together; no method removes a single service.
        servicesByPackage.remove(packageName);
    }

    /**
     * @return the service of that name with the highest version, or null
     */
    public static IService getService(String serviceName) {
        IService found = null;
        // Only the search holds the lock; the miss report runs after the lock is released.
        synchronized (CommunicationServiceManager.class) {
            for (Map<String, IService> services : servicesByPackage.values()) {
                IService service = services.get(serviceName);
                // The comparison is strict, so on equal versions the package registered first
                // keeps the match, because the outer map is a LinkedHashMap: version 2 in "a" and
                // then in "b" gives "a".
                if (service != null && (found == null || service.getServiceVersion() > found.getServiceVersion())) {
                    found = service;
                }
            }
        }
        if (found == null) {
            reportMissing(serviceName, null);
        }
        return found;
    }

    /**
     * @return the service that packageName registered under serviceName, or null
     */
    public static IService getService(String packageName, String serviceName) {
        IService found = null;
        synchronized (CommunicationServiceManager.class) {
            Map<String, IService> services = servicesByPackage.get(packageName);
            if (services != null) {
                found = services.get(serviceName);
            }
        }
        if (found == null) {
            reportMissing(serviceName, packageName);
        }
        return found;
    }

    /**
     * The service as an interface: each call of an interface method calls the remote method of
     * the same name.
     *
     * @return null when no service has that name
     */
    @SuppressWarnings("unchecked")
    public static <T> T getService(String serviceName, Class<T> type) {
        final IService service = getService(serviceName);
        // java.lang.reflect.Proxy only implements interfaces, so a class type also gets null even
        // though the service exists, and no miss is reported.
        if (service == null || type == null || !type.isInterface()) {
            return null;
        }
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Object methods such as toString, equals and hashCode run on the ReflectService
                // wrapper, not through call.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(service, args);
                }
                // The match is by name and argument types only, so each interface method's name
                // must equal a RemoteMethod name on the service.
                return service.call(method.getName(), args == null ? new Object[0] : args);
            }
        });
    }

    /**
     * @return the services packageName registered; never null
     */
    public static synchronized List<IService> getServices(String packageName) {
        Map<String, IService> services = servicesByPackage.get(packageName);
        // A fresh list each time, so callers may change it without touching the registry.
        return services == null ? new ArrayList<IService>() : new ArrayList<>(services.values());
    }

    private static void reportMissing(String serviceName, String packageName) {
        // Read into a local so that a setLogReport(null) between the check and the call cannot
        // leave a null to dereference.
        ILogReport report = logReport;
        if (report != null) {
            HashMap<String, Object> kvs = new HashMap<>();
            kvs.put("service_category", packageName == null ? "" : packageName);
            kvs.put("service_name", serviceName);
            report.reportEvent("service_is_null", serviceName, kvs);
        }
    }

    /**
     * Calls the marked methods of a service object by reflection.
     */
    private static final class ReflectService implements IService {
        private final String name;
        private final int version;
        private final Object target;

        ReflectService(String name, int version, Object target) {
            this.name = name;
            this.version = version;
            this.target = target;
        }

        @Override
        public String getServiceName() {
            return name;
        }

        @Override
        public int getServiceVersion() {
            return version;
        }

        @Override
        public Object call(String methodName, Object... args) throws MethodNotFoundException {
            // A null array, as from a varargs call passed null, counts as no arguments.
            Object[] params = args == null ? new Object[0] : args;
            Method method = findMethod(methodName, params);
            if (method == null) {
                throw new MethodNotFoundException(String.format("%s#%s with %d args", name, methodName, params.length));
            }
            try {
                // setAccessible lets public methods declared in a non-public class be invoked;
                // getMethods lists only public ones.
                method.setAccessible(true);
                return method.invoke(target, params);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new IllegalStateException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        private Method findMethod(String methodName, Object[] args) {
            // getMethods includes inherited public methods, so annotated superclass methods count
            // too. The first method in getMethods' order whose parameter types accept the
            // arguments wins, and that order is not defined.
            for (Method method : target.getClass().getMethods()) {
                RemoteMethod remoteMethod = method.getAnnotation(RemoteMethod.class);
                String remoteName = remoteMethod == null ? null : remoteMethod.name();
                // Methods without the annotation, or with an empty name in it, can never be called
                // this way.
                if (TextUtils.isEmpty(remoteName) || !remoteName.equals(methodName)) {
                    continue;
                }
                Class<?>[] types = method.getParameterTypes();
                if (types.length != args.length) {
                    continue;
                }
                boolean fits = true;
                for (int i = 0; i < types.length && fits; i++) {
                    fits = accepts(types[i], args[i]);
                }
                if (fits) {
                    return method;
                }
            }
            return null;
        }

        private static boolean accepts(Class<?> type, Object arg) {
            // A null argument fits any reference parameter but no primitive one, since invoke
            // could not unbox it.
            if (arg == null) {
                return !type.isPrimitive();
            }
            // Primitive parameters are checked against their wrapper because arguments arrive
            // boxed: an Integer fits an int parameter but not a long one, as no widening is done.
            return wrap(type).isInstance(arg);
        }

        private static Class<?> wrap(Class<?> type) {
            if (!type.isPrimitive()) {
                return type;
            }
            if (type == int.class) return Integer.class;
            if (type == long.class) return Long.class;
            if (type == boolean.class) return Boolean.class;
            if (type == double.class) return Double.class;
            if (type == float.class) return Float.class;
            if (type == short.class) return Short.class;
            if (type == byte.class) return Byte.class;
            if (type == char.class) return Character.class;
            return type;
        }
    }
}
