/*
 * Stand-in for LitePal 1.x's org.litepal.util.DBUtility (no artifact of LitePal is served).
 * Part of the small LitePal replacement in stubs/org/litepal: how a model class maps onto its
 * table. Names are lower case (LitePal's default cases), the key column is "id".
 */
package org.litepal.util;

import org.litepal.crud.DataSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class DBUtility {

    private DBUtility() {
    }

    /**
     * A model's table is named after its class.
     */
    public static String getTableNameByClassName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.US);
    }

    /**
     * An int or long field named id (or _id) is the model's own copy of the key column.
     */
    public static boolean isIdField(Field field) {
        Class<?> type = field.getType();
        return ("id".equalsIgnoreCase(field.getName()) || "_id".equalsIgnoreCase(field.getName()))
                && (type == int.class || type == long.class || type == Integer.class || type == Long.class);
    }

    public static String getColumnName(Field field) {
        return isIdField(field) ? "id" : field.getName().toLowerCase(Locale.US);
    }

    /**
     * The fields stored as columns: the non-static, non-transient fields of a supported type,
     * declared by the class or by its superclasses below DataSupport.
     */
    public static List<Field> getSupportedFields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || getColumnType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * The SQLite type of a field type, or null for a type that is not stored (collections,
     * other models).
     */
    public static String getColumnType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "integer";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "real";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "text";
        }
        return null;
    }
}
