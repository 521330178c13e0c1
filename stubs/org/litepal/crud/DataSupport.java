/*
 * Stand-in for LitePal 1.x's org.litepal.crud.DataSupport (no artifact of LitePal is served).
 * Part of the small LitePal replacement in stubs/org/litepal: the base class of the model classes
 * listed in assets/litepal.xml, storing their fields in SQLite (android.database.sqlite) as
 * LitePal does. Conditions are an SQL where clause followed by the values of its ? placeholders.
 * As in LitePal, save() writes every field (an unsaved object is inserted and gets its id), while
 * update(id) and updateAll(..) write only the fields whose value differs from a new instance's.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;
import org.litepal.util.DBUtility;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DataSupport {

    /** The row id once this object has been saved or found; 0 before. */
    private long baseObjId;

    public static synchronized ClusterQuery where(String... conditions) {
        ClusterQuery query = new ClusterQuery();
        query.mConditions = conditions;
        return query;
    }

    public static synchronized <T> T find(Class<T> modelClass, long id) {
        List<T> list = query(modelClass, new String[]{"id = ?", String.valueOf(id)}, null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public static synchronized <T> T findLast(Class<T> modelClass) {
        List<T> list = query(modelClass, null, "id desc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Runs sql[0] with the rest as the values of its placeholders.
     */
    public static synchronized Cursor findBySQL(String... sql) {
        if (sql == null || sql.length == 0) {
            return null;
        }
        return Connector.getDatabase().rawQuery(sql[0], whereArgs(sql));
    }

    public static synchronized int delete(Class<?> modelClass, long id) {
        // This stub deletes only the row itself. LitePal's delete(Class, id) also deletes the rows
        // of associated models that refer to it.
        return Connector.getDatabase().delete(DBUtility.getTableNameByClassName(modelClass), "id = ?",
                new String[]{String.valueOf(id)});
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        return Connector.getDatabase().delete(DBUtility.getTableNameByClassName(modelClass),
                whereClause(conditions), whereArgs(conditions));
    }

    public static synchronized int update(Class<?> modelClass, ContentValues values, long id) {
        return Connector.getDatabase().update(DBUtility.getTableNameByClassName(modelClass), values, "id = ?",
                new String[]{String.valueOf(id)});
    }

    public static synchronized int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return Connector.getDatabase().update(DBUtility.getTableNameByClassName(modelClass), values,
                whereClause(conditions), whereArgs(conditions));
    }

    /**
     * Inserts this object, or updates its row when it was saved or found before. Returns false
     * when the database refuses it.
     */
    public synchronized boolean save() {
        try {
            SQLiteDatabase db = Connector.getDatabase();
            String table = DBUtility.getTableNameByClassName(getClass());
            ContentValues values = new ContentValues();
            for (Field field : DBUtility.getSupportedFields(getClass())) {
                Object value = field.get(this);
                if (!DBUtility.isIdField(field) && value != null) {
                    putValue(values, DBUtility.getColumnName(field), value);
                }
            }
            if (baseObjId > 0) {
                db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)});
                return true;
            }
            long id = db.insertOrThrow(table, "id", values);
            assignId(this, id);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public synchronized int update(long id) {
        // Only fields that differ from a new instance's are written, so this stub has no way to
        // set a field back to its default. LitePal also writes the fields named through
        // setToDefault(..), which this stub does not offer.
        ContentValues values = changedValues();
        if (values.size() == 0) {
            return 0;
        }
        return Connector.getDatabase().update(DBUtility.getTableNameByClassName(getClass()), values, "id = ?",
                new String[]{String.valueOf(id)});
    }

    public synchronized int updateAll(String... conditions) {
        ContentValues values = changedValues();
        if (values.size() == 0) {
            return 0;
        }
        return Connector.getDatabase().update(DBUtility.getTableNameByClassName(getClass()), values,
                whereClause(conditions), whereArgs(conditions));
    }

    /**
     * The fields whose value differs from that of a newly made instance of the class.
     */
    private ContentValues changedValues() {
        ContentValues values = new ContentValues();
        Object empty = newInstance(getClass());
        try {
            for (Field field : DBUtility.getSupportedFields(getClass())) {
                Object value = field.get(this);
                Object defaultValue = field.get(empty);
                if (DBUtility.isIdField(field)
                        || (value == null ? defaultValue == null : value.equals(defaultValue))) {
                    continue;
                }
                String column = DBUtility.getColumnName(field);
                if (value == null) {
                    values.putNull(column);
                } else {
                    putValue(values, column, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
        List<T> list = new ArrayList<T>();
        List<Field> fields = DBUtility.getSupportedFields(modelClass);
        Cursor cursor = Connector.getDatabase().query(DBUtility.getTableNameByClassName(modelClass), null,
                whereClause(conditions), whereArgs(conditions), null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                T model = newInstance(modelClass);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(DBUtility.getColumnName(field));
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(model, readValue(cursor, index, field.getType()));
                    }
                }
                ((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
                list.add(model);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    static int count(Class<?> modelClass, String[] conditions) {
        return (int) DatabaseUtils.queryNumEntries(Connector.getDatabase(),
                DBUtility.getTableNameByClassName(modelClass), whereClause(conditions), whereArgs(conditions));
    }

    private static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length <= 1 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /**
     * Sets the row id on the object and on its own id field, if it has one.
     */
    private static void assignId(DataSupport model, long id) throws IllegalAccessException {
        model.baseObjId = id;
        for (Field field : DBUtility.getSupportedFields(model.getClass())) {
            if (DBUtility.isIdField(field)) {
                Class<?> type = field.getType();
                field.set(model, type == int.class || type == Integer.class ? (Object) (int) id : (Object) id);
            }
        }
    }

    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(modelClass.getName() + " needs a constructor without arguments", e);
        }
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Short) {
            values.put(column, (Short) value);
        } else if (value instanceof Byte) {
            values.put(column, (Byte) value);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        } else {
            values.put(column, value.toString());
        }
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) == 1;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == Date.class) {
            return new Date(cursor.getLong(index));
        } else if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            return s.length() > 0 ? s.charAt(0) : '\0';
        }
        return cursor.getString(index);
    }
}
