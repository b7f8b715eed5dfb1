package com.solnorix.utils.text.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射工具 for calling hidden framework methods.
 */
public final class ReflectUtils {

    private ReflectUtils() {
    }

    /**
     * Finds the method, public or not, declared on the type or a superclass.
     *
     * @return the method made accessible, null when there is none
     */
    public static Method findMethod(Class<?> type, String name, Class<?>... parameterTypes) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignore) {
                // look in the superclass
            } catch (SecurityException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * @throws IllegalStateException wrapping any failure of the call
     */
    public static Object invokeMethod(Method method, Object target, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        } catch (IllegalArgumentException e) {
            throw new IllegalStateException(e);
        }
    }
}
