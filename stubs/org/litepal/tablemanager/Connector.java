/*
 * Stand-in for LitePal 1.x's org.litepal.tablemanager.Connector (no artifact of LitePal is served).
 * Part of the small LitePal replacement in stubs/org/litepal: opens the database that
 * assets/litepal.xml describes (dbname, version, mapped classes) through SQLiteOpenHelper, and
 * creates a table for each mapped class; a higher version adds the tables and columns that are new.
 */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.litepal.util.DBUtility;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Connector {

    private static SQLiteOpenHelper sHelper;

    /** The application the helper was opened for; a new application (a new process) opens anew. */
    private static Context sHelperContext;

    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        if (sHelper == null || sHelperContext != context) {
            sHelper = openHelper(context);
            sHelperContext = context;
        }
        return sHelper.getWritableDatabase();
    }

    /**
     * Only dbname, version and mapping are read here. LitePal's own parser also honours other
     * litepal.xml settings such as cases, and this stub ignores them.
     */
    private static SQLiteOpenHelper openHelper(Context context) {
        String dbName = null;
        int version = 1;
        final List<Class<?>> classes = new ArrayList<Class<?>>();
        try {
            InputStream in = context.getAssets().open("litepal.xml");
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if ("dbname".equals(parser.getName())) {
                        dbName = parser.getAttributeValue(null, "value");
                    } else if ("version".equals(parser.getName())) {
                        version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                    } else if ("mapping".equals(parser.getName())) {
                        classes.add(Class.forName(parser.getAttributeValue(null, "class")));
                    }
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/litepal.xml", e);
        }
        if (dbName == null || dbName.length() == 0) {
            throw new IllegalStateException("assets/litepal.xml names no dbname");
        }
        if (!dbName.endsWith(".db")) {
            dbName = dbName + ".db";
        }
        return new SQLiteOpenHelper(context, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db, classes);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                createTables(db, classes);
            }
        };
    }

    /**
     * Only missing tables and columns are added. LitePal's real upgrade also drops columns that a
     * model no longer declares and keeps a table_schema bookkeeping table, and neither happens
     * here.
     */
    private static void createTables(SQLiteDatabase db, List<Class<?>> classes) {
        for (Class<?> modelClass : classes) {
            String table = DBUtility.getTableNameByClassName(modelClass);
            List<Field> fields = DBUtility.getSupportedFields(modelClass);
            StringBuilder sql = new StringBuilder("create table if not exists ").append(table)
                    .append(" (id integer primary key autoincrement");
            for (Field field : fields) {
                if (!DBUtility.isIdField(field)) {
                    sql.append(", ").append(DBUtility.getColumnName(field)).append(' ')
                            .append(DBUtility.getColumnType(field.getType()));
                }
            }
            db.execSQL(sql.append(')').toString());

            Set<String> columns = new HashSet<String>();
            Cursor cursor = db.rawQuery("pragma table_info(" + table + ")", null);
            try {
                while (cursor.moveToNext()) {
                    columns.add(cursor.getString(cursor.getColumnIndex("name")));
                }
            } finally {
                cursor.close();
            }
            for (Field field : fields) {
                String column = DBUtility.getColumnName(field);
                if (!columns.contains(column)) {
                    db.execSQL("alter table " + table + " add column " + column + " "
                            + DBUtility.getColumnType(field.getType()));
                }
            }
        }
    }
}
