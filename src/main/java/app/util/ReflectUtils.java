package app.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ReflectUtils {

    /**
     * Maps both wrapper and primitive classes to the primitive type, so an Integer argument
     * matches an int parameter. Boxed arguments always arrive as wrapper classes, which is why the
     * wrappers are needed.
     */
    private final static Map<Class<?>, Class<?>> PRIMITIVE_WRAPPERS =
        new HashMap<Class<?>,Class<?>>();
    static {
        PRIMITIVE_WRAPPERS.put(Boolean.class, Boolean.TYPE);
        PRIMITIVE_WRAPPERS.put(Byte.class, Byte.TYPE);
        PRIMITIVE_WRAPPERS.put(Character.class, Character.TYPE);
        PRIMITIVE_WRAPPERS.put(Short.class, Short.TYPE);
        PRIMITIVE_WRAPPERS.put(Integer.class, Integer.TYPE);
        PRIMITIVE_WRAPPERS.put(Float.class, Float.TYPE);
        PRIMITIVE_WRAPPERS.put(Long.class, Long.TYPE);
        PRIMITIVE_WRAPPERS.put(Double.class, Double.TYPE);
        PRIMITIVE_WRAPPERS.put(Boolean.TYPE, Boolean.TYPE);
        PRIMITIVE_WRAPPERS.put(Byte.TYPE, Byte.TYPE);
        PRIMITIVE_WRAPPERS.put(Character.TYPE, Character.TYPE);
        PRIMITIVE_WRAPPERS.put(Short.TYPE, Short.TYPE);
        PRIMITIVE_WRAPPERS.put(Integer.TYPE, Integer.TYPE);
        PRIMITIVE_WRAPPERS.put(Float.TYPE, Float.TYPE);
        PRIMITIVE_WRAPPERS.put(Long.TYPE, Long.TYPE);
        PRIMITIVE_WRAPPERS.put(Double.TYPE, Double.TYPE);
    }

    /**
     * Searches cls first and then each superclass in turn, so the match nearest to cls wins. The
     * method is made accessible so private methods can be invoked.
     */
    private static Method findMethod(Class<?> cls, String name, Class... parameterTypes)
            throws NoSuchMethodException {
        Method method = matchDeclaredMethod(cls.getDeclaredMethods(), name,
                parameterTypes);
        if (method == null) {
            if (cls.getSuperclass() == null) {
                throw new NoSuchMethodException();
            } else {
                return findMethod(cls.getSuperclass(), name, parameterTypes);
            }
        } else {
            method.setAccessible(true);
            return method;
        }
    }

    private static Method matchDeclaredMethod(Method[] methods, String name,
                                              Class<?>[] parameterTypes) {
        if (name == null) {
            throw new NullPointerException("Method name must not be null.");
        }

        int length = methods.length;
        Method method = null;
        // Takes the first method whose name and parameters match. getDeclaredMethods has no
        // defined order, so when two overloads both accept the arguments, either may be chosen.
        for (int i = 0; i < length; i++) {
            if (methods[i].getName().equals(name)
                    && isParamMatch(methods[i].getParameterTypes(), parameterTypes)) {
                method = methods[i];
                break;
            }
        }
        return method;
    }

    /**
     * Invoke a static method by reflect.
     *
     * @param cls
     *            The class which method need to be invoked,the param can't be
     *            null.
     * @param name
     *            The name of the method to be invoked,the param can't be null.
     * @param args
     *            The args of the method, the param can be null.
     * @throws IllegalAccessException
     *             the exception may be thrown by invoke method.
     * @throws NoSuchMethodException
     *             if no matching method is found in the class or its superclasses.
     * @throws InvocationTargetException
     *             the exception may be thrown by invoke method.
     */
    public static void invokeMethod(Class<?> cls, String name, Object... args)
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // Always invoked with a null receiver, so only static methods can be called this way.
        Method m = findMethod(cls, name, toParamClasses(args));
        m.invoke(null, unwrapArgs(args));

    }

    /**
     * Invoke a static method by reflect.
     *
     * @param className
     *            The class name which is to be invoked method, should not be
     *            null.
     * @param methodName
     *            The name of the method to be invoked, should not be null.
     * @param args
     *            The args of the method, the param can be null.
     */
    public static void invokeStaticByName(String className, String methodName,
                                          Object... args) {
        // Any failure, including a missing class or method, is discarded and nothing is returned.
        try {
            invokeMethod(Class.forName(className), methodName, args);
        } catch (Exception ignored) {
        }
    }

    /**
     * A TypedArg supplies its declared type, which lets a value match a parameter whose type
     * differs from the value's own class. Passing no arguments gives a null array.
     */
    private static Class<?>[] toParamClasses(Object... args) {
        Class<?>[] paramTypes = null;
        if (args != null && args.length > 0) {
            paramTypes = new Class<?>[args.length];
            for (int i = 0; i < args.length; i++) {
                if (args[i] != null && args[i] instanceof TypedArg) {
                    paramTypes[i] = ((TypedArg<?>) args[i]).type;
                } else {
                    paramTypes[i] = args[i] == null ? null : args[i].getClass();
                }
            }
        }
        return paramTypes;
    }

    /**
     * Each argument class must be assignable to its parameter, or both must map to the same
     * primitive. For example, Long matches long, but Integer does not match long.
     */
    private static boolean isParamMatch(Class<?>[] paramTypes, Class<?>[] argTypes) {
        if (paramTypes == null) {
            // A null list and an empty list are treated alike.
            return argTypes == null || argTypes.length == 0;
        }
        if (argTypes == null) {
            return paramTypes.length == 0;
        }
        if (paramTypes.length != argTypes.length) {
            return false;
        }
        for (int i = 0; i < paramTypes.length; i++) {
            if (argTypes[i] == null ? paramTypes[i].isPrimitive()
                    : !paramTypes[i].isAssignableFrom(argTypes[i])) {
                if (!PRIMITIVE_WRAPPERS.containsKey(paramTypes[i])
                        || !PRIMITIVE_WRAPPERS.get(paramTypes[i]).equals(
                        PRIMITIVE_WRAPPERS.get(argTypes[i]))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Replaces each TypedArg with its value and returns null when there are no arguments.
     */
    private static Object[] unwrapArgs(Object... args) {
        if (args != null && args.length > 0) {
            Object[] result = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                if (args[i] != null && args[i] instanceof TypedArg) {
                    result[i] = ((TypedArg<?>) args[i]).value;
                } else {
                    result[i] = args[i];
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Pairs a value with the parameter type it should match, for use when the value's runtime
     * class would not match.
     */
    public static class TypedArg<T> {

        public Class<? extends T> type;
        public T value;

    }
}
