package com.teldara.duellite.utils;

public class ReflectionUtils {

    /**
     * The class of that name, or null when the server has none.
     */
    public static Class<?> getClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Only a missing class becomes null; linkage and initialisation errors still
            // propagate.
            return null;
        }
    }
}
