package com.brivonex.marriage.platform.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Deep copies of model objects: every instance field is copied, lists and maps element by
 * element, so the copy shares no mutable state with the source. Strings, boxed values and enums
 * are immutable and shared. Each copied class needs a no-argument constructor.
 */
public final class ObjectCopier {

    private ObjectCopier() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T copy(T source) throws IllegalAccessException, InstantiationException,
            InvocationTargetException, NoSuchMethodException {
        if (source == null || source instanceof String || source instanceof Number
                || source instanceof Boolean || source instanceof Character || source instanceof Enum) {
            return source;
        }
        if (source instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<Object>) source) {
                list.add(copy(item));
            }
            return (T) list;
        }
        if (source instanceof Map) {
            Map<Object, Object> map = new HashMap<>();
            for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) source).entrySet()) {
                map.put(copy(entry.getKey()), copy(entry.getValue()));
            }
            return (T) map;
        }
        Class<?> type = source.getClass();
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        T target = (T) constructor.newInstance();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                field.set(target, copy(field.get(source)));
            }
        }
        return target;
    }
}
