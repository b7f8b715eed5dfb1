package com.solnorix.utils.thirdparty;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * Reflection "surrogate". This class wraps...
 * <ul>
 * <li>{@link Method} lookup and invocation</li>
 * <li>{@link AccessibleObject#setAccessible(boolean)}</li>
 * <li>{@link Member#getModifiers()} and associated methods</li>
 * <li>any {@link Exception} into a {@link ReflectException}</li>
 * </ul>
 */
public class Reflect {

    /**
     * Wrap an object
     *
     * @param object an Object
     * @return a wrapped object
     */
    public static Reflect forObject(Object object) {
        return new Reflect(object);
    }


    // ---------------------------------------------------------------------
    // Members
    // ---------------------------------------------------------------------

    /**
     * Wrap an object
     *
     * @param object The object to wrap
     */
    private Reflect(Object object) {
        // Always wraps an instance, so isClass is false and getType() returns the runtime class.
        this.target = object;
        this.isClass = false;
    }


    // ---------------------------------------------------------------------
    // Core methods
    // ---------------------------------------------------------------------

    /**
     * Call a method by its name.
     *
     * @param name The method's name
     * @return The wrapped method result or the same wrapped object if the method returns void, to be chained.
     * @throws ReflectException wrapping any exception that might have occurred in
     *                          the method
     */
    public Reflect call(String name) throws ReflectException {
        // Passes an empty argument array, so only zero-parameter methods match.
        return call(name, new Object[0]);
    }

    /**
     * Call a method by its name.
     *
     * @param name The method's name
     * @param args The method's arguments
     * @return The wrapped method result or the same wrapped object if the method returns void, to be chained.
     * @throws ReflectException wrapping any exception that might have occurred in
     *                          the method
     */
    public Reflect call(String name, Object... args) throws ReflectException {
        // Arguments arrive boxed, so a boolean becomes Boolean.class here. An exact lookup for a
        // method taking boolean then fails and falls through to the similar match below. Null
        // arguments get NullMarker and always take that path too.
        Class<?>[] types = argTypes(args);

        Reflect result;
        // Try invoking the "canonical" method, i.e. the one with exact
        // matching argument types
        try {
            Method method = findMethod(name, types);
            result = invokeMethod(method, target, args);
        }

        // If there is no exact match, try to find one that has a "similar"
        // signature if primitive argument types are converted to their wrappers
        catch (NoSuchMethodException e) {
            try {
                Method similarMethod = findSimilarMethod(name, types);
                result = invokeMethod(similarMethod, target, args);
            } catch (NoSuchMethodException e2) {
                // Only reached when neither an exact nor a similar method exists; failures during
                // invocation are already wrapped by invokeMethod.
                throw new ReflectException(e2);
            }
        }
        return result;
    }

    private Method findMethod(String name, Class<?>[] types) throws NoSuchMethodException {
        Class<?> type = getType();

        try {
            // getMethod covers public methods, including inherited ones. The loop below also
            // reaches non-public methods declared anywhere up the superclass chain.
            return type.getMethod(name, types);
        } catch (NoSuchMethodException e) {
            for (; ; ) {
                try {
                    return type.getDeclaredMethod(name, types);
                } catch (NoSuchMethodException ignore) {
                    // ignored
                }
                type = type.getSuperclass();
                if (type == null) {
                    // Thrown without a message; call() relies on this exception type to try the
                    // similar match.
                    throw new NoSuchMethodException();
                }
            }
        }
    }

    /**
     * When several overloads match, the first one the reflection API lists is returned, with
     * public methods checked before declared ones.
     */
    private Method findSimilarMethod(String name, Class<?>[] types) throws NoSuchMethodException {
        Class<?> type = getType();

        // first priority: find a public method with a "similar" signature in class hierarchy
        // similar interpreted in when primitive argument types are converted to their wrappers
        for (Method method : type.getMethods()) {
            if (matchesMethod(method, name, types)) {
                return method;
            }
        }

        // second priority: find a declared method with a "similar" signature in the class hierarchy
        do {
            for (Method method : type.getDeclaredMethods()) {
                if (matchesMethod(method, name, types)) {
                    return method;
                }
            }

            type = type.getSuperclass();
        } while (null != type);

        throw new NoSuchMethodException("No similar method " + name + " with params " + Arrays.toString(types) + " could be found on type " + getType() + ".");
    }

    private boolean matchesMethod(Method method, String name, Class<?>[] types) {
        return method.getName().equals(name) && paramsMatch(method.getParameterTypes(), types);
    }

    // Null arguments match any parameter; primitives are compared by their wrappers
    private boolean paramsMatch(Class<?>[] paramTypes, Class<?>[] argTypes) {
        // Arity must be equal. Matching uses wrappers but no widening: an int parameter accepts an
        // Integer argument, not a Long.
        if (paramTypes.length == argTypes.length) {
            for (int i = 0; i < argTypes.length; i++) {
                if (argTypes[i] != NullMarker.class
                    && !wrapPrimitive(paramTypes[i]).isAssignableFrom(wrapPrimitive(argTypes[i]))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }


    // ---------------------------------------------------------------------
    // Utility methods
    // ---------------------------------------------------------------------

    @Override
    public int hashCode() {
        // Delegates to the target, consistent with equals comparing wrapped targets.
        return target.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Reflect) {
            return target.equals(((Reflect) obj).get());
        }
        return false;
    }

    @Override
    public String toString() {
        return target.toString();
    }


    // ---------------------------------------------------------------------
    // Object API
    // ---------------------------------------------------------------------

    /**
     * Get the wrapped object
     *
     * @param <T> The type of wrapped object
     * @return The wrapped object, to be cast by the caller
     */
    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) target;
    }


    // ---------------------------------------------------------------------
    // Utilities
    // ---------------------------------------------------------------------

    /**
     * Invoke a method and wrap its result, or the target object if the
     * method returns void
     */
    private static Reflect invokeMethod(Method method, Object object, Object... args) throws ReflectException {
        try {
            makeAccessible(method);
            if (method.getReturnType() == void.class) {
                method.invoke(object, args);
                return forObject(object);
            } else
                return forObject(method.invoke(object, args));
        } catch (Exception e) {
            // Every failure, including exceptions thrown by the invoked method, surfaces as
            // ReflectException.
            throw new ReflectException(e);
        }
    }

    /**
     * Type recorded for a null argument, since null has no class of its own.
     */
    private static class NullMarker {
        private NullMarker() {
        }
    }

    /**
     * Get an array of types from an array of arguments
     */
    private static Class<?>[] argTypes(Object... args) {
        if (args == null) {
            // A null varargs array is treated as no arguments.
            return new Class[0];
        }
        Class<?>[] result = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            Object value = args[i];
            result[i] = value == null ? NullMarker.class : value.getClass();
        }
        return result;
    }

    /**
     * Get the type of the wrapped object.
     *
     * @see Object#getClass()
     */
    public Class<?> getType() {
        return isClass ? (Class<?>) target : target.getClass();
    }

    /**
     * Wrap a primitive type into its respective wrapper
     */
    public static Class<?> wrapPrimitive(Class<?> primitive) {
        // Non-primitive types are returned unchanged; null stays null.
        Class<?> result = primitive;

        if (primitive == null) {
            result = null;
        } else if (primitive.isPrimitive()) {
            if (boolean.class == primitive) {
                result = Boolean.class;
            } else if (int.class == primitive) {
                result = Integer.class;
            } else if (long.class == primitive) {
                result = Long.class;
            } else if (short.class == primitive) {
                result = Short.class;
            } else if (byte.class == primitive) {
                result = Byte.class;
            } else if (double.class == primitive) {
                result = Double.class;
            } else if (float.class == primitive) {
                result = Float.class;
            } else if (char.class == primitive) {
                result = Character.class;
            } else if (void.class == primitive) {
                result = Void.class;
            }
        }
        return result;
    }

    private final Object target;
    private final boolean isClass;

    /**
     * @see AccessibleObject#setAccessible(boolean)
     */
    public static <T extends AccessibleObject> T makeAccessible(T accessible) {
        // Null input returns null. Public members of public classes are returned untouched;
        // anything else gets setAccessible(true) unless it is already accessible.
        if (accessible == null) {
            return null;
        }

        if (accessible instanceof Member) {
            Member member = (Member) accessible;

            if (Modifier.isPublic(member.getModifiers())
                && Modifier.isPublic(member.getDeclaringClass().getModifiers())) {

                return accessible;
            }
        }
        if (!accessible.isAccessible()) {
            accessible.setAccessible(true);
        }
        return accessible;
    }
}
