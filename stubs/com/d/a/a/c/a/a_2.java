// Stand-in for the obfuscated google-http-client JSON factory: a(String) gives a parser whose
// a(Class) builds an object of that class from the JSON text. Only fields marked with @x
// (com.d.a.a.e.x) are filled, under the JSON name the annotation gives; other JSON keys are
// ignored. Nested objects, lists and maps follow the fields' generic types, with type variables
// resolved through the class's generic superclasses (PduJson<T>, ListJson<T>, ...). The text is
// read with fastjson.
package com.d.a.a.c.a;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.d.a.a.e.x;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class a_2 {

    private static final String DEFAULT_NAME = "##default";

    /** createJsonParser */
    public Parser a(String content) {
        return new Parser(content);
    }

    public static class Parser {

        private final String content;

        Parser(String content) {
            this.content = content;
        }

        /** parseAndClose */
        public <T> T a(Class<T> dataClass) throws IOException {
            Object value;
            try {
                value = JSON.parse(content);
            } catch (JSONException e) {
                throw new IOException(e.getMessage(), e);
            }
            return dataClass.cast(convert(value, dataClass, new HashMap<TypeVariable<?>, Type>()));
        }
    }

    private static Object convert(Object value, Type type, Map<TypeVariable<?>, Type> bindings) {
        if (value == null) {
            return null;
        }
        if (type instanceof TypeVariable) {
            Type bound = bindings.get(type);
            return convert(value, bound != null ? bound : Object.class, bindings);
        }
        if (type instanceof WildcardType) {
            return convert(value, ((WildcardType) type).getUpperBounds()[0], bindings);
        }
        Class<?> rawClass;
        Type[] arguments = null;
        if (type instanceof ParameterizedType) {
            rawClass = (Class<?>) ((ParameterizedType) type).getRawType();
            arguments = ((ParameterizedType) type).getActualTypeArguments();
        } else if (type instanceof Class) {
            rawClass = (Class<?>) type;
        } else {
            return value;
        }

        if (rawClass == Object.class) {
            return value;
        }
        if (rawClass == String.class) {
            return value instanceof String ? value : value instanceof JSONObject || value instanceof JSONArray
                    ? JSON.toJSONString(value) : String.valueOf(value);
        }
        if (Collection.class.isAssignableFrom(rawClass)) {
            Type elementType = arguments != null ? arguments[0] : Object.class;
            Collection<Object> collection = newCollection(rawClass);
            for (Object element : (JSONArray) value) {
                collection.add(convert(element, elementType, bindings));
            }
            return collection;
        }
        if (Map.class.isAssignableFrom(rawClass)) {
            Type valueType = arguments != null ? arguments[1] : Object.class;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : ((JSONObject) value).entrySet()) {
                map.put(entry.getKey(), convert(entry.getValue(), valueType, bindings));
            }
            return map;
        }
        if (value instanceof JSONObject) {
            return parseObject((JSONObject) value, rawClass, arguments, bindings);
        }
        return TypeUtils.cast(value, rawClass, ParserConfig.getGlobalInstance());
    }

    private static Collection<Object> newCollection(Class<?> rawClass) {
        if (!rawClass.isInterface() && !Modifier.isAbstract(rawClass.getModifiers())) {
            return newInstance(rawClass);
        }
        if (Set.class.isAssignableFrom(rawClass)) {
            return new LinkedHashSet<>();
        }
        return new ArrayList<>();
    }

    private static Object parseObject(JSONObject json, Class<?> dataClass, Type[] arguments,
                                      Map<TypeVariable<?>, Type> outerBindings) {
        Object object = newInstance(dataClass);
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        TypeVariable<?>[] parameters = dataClass.getTypeParameters();
        for (int i = 0; arguments != null && i < parameters.length; i++) {
            bindings.put(parameters[i], resolve(arguments[i], outerBindings));
        }
        for (Class<?> c = dataClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                x key = field.getAnnotation(x.class);
                if (key == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                String name = DEFAULT_NAME.equals(key.a()) ? field.getName() : key.a();
                Object value = json.get(name);
                if (value == null) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(object, convert(value, field.getGenericType(), bindings));
                } catch (IllegalAccessException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] superArguments = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] superParameters = c.getSuperclass().getTypeParameters();
                Map<TypeVariable<?>, Type> superBindings = new HashMap<>();
                for (int i = 0; i < superParameters.length; i++) {
                    superBindings.put(superParameters[i], resolve(superArguments[i], bindings));
                }
                bindings = superBindings;
            } else {
                bindings = new HashMap<>();
            }
        }
        return object;
    }

    /** Replaces the type variables of a type by what they are bound to, where they stand alone. */
    private static Type resolve(Type type, Map<TypeVariable<?>, Type> bindings) {
        if (type instanceof TypeVariable && bindings.containsKey(type)) {
            return bindings.get(type);
        }
        if (type instanceof ParameterizedType) {
            final ParameterizedType parameterized = (ParameterizedType) type;
            final Type[] resolved = parameterized.getActualTypeArguments().clone();
            for (int i = 0; i < resolved.length; i++) {
                resolved[i] = resolve(resolved[i], bindings);
            }
            return new ParameterizedType() {
                @Override
                public Type[] getActualTypeArguments() {
                    return resolved;
                }

                @Override
                public Type getRawType() {
                    return parameterized.getRawType();
                }

                @Override
                public Type getOwnerType() {
                    return parameterized.getOwnerType();
                }
            };
        }
        return type;
    }

    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<?> c) {
        try {
            Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (T) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("unable to create new instance of " + c, e);
        }
    }
}
