/*
 * Replacement of the afinal library's class net.tsz.afinal.FinalDb, which no registry serves.
 * Written from its callers in this app, with only the members they use: it stores plain entity
 * objects in the app's SQLite database, one table per entity class.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps entity objects in SQLite. A class's table is named by its {@link Table} annotation, else
 * by the class's simple name; its columns are the class's fields of simple types (text, numbers,
 * booleans, dates), named as the fields. The key is the field marked {@link Id}, else a field named
 * "id" or "_id"; a numeric key counts up by itself. A table is created on first use.
 */
public class FinalDb {

    private static final String DB_NAME = "afinal.db";

    private static final HashMap<String, FinalDb> sInstances = new HashMap<>();

    private final SQLiteDatabase mDatabase;
    private final Set<Class<?>> mCheckedTables = new HashSet<>();

    private FinalDb(SQLiteDatabase database) {
        mDatabase = database;
    }

    /**
     * The app's default database; every call for the same database file gives the same object.
     */
    public static synchronized FinalDb create(Context context) {
        String path = context.getDatabasePath(DB_NAME).getPath();
        FinalDb db = sInstances.get(path);
        if (db == null) {
            context.getDatabasePath(DB_NAME).getParentFile().mkdirs();
            db = new FinalDb(SQLiteDatabase.openOrCreateDatabase(path, null));
            sInstances.put(path, db);
        }
        return db;
    }

    /**
     * Inserts the entity as a new row. A numeric key of 0 is left to the database, which hands
     * the new row's key back into the entity. A full disk throws SQLiteFullException.
     */
    public void save(Object entity) {
        Class<?> clazz = entity.getClass();
        checkTable(clazz);
        Field idField = findIdField(clazz);
        ContentValues values = new ContentValues();
        try {
            for (Field field : columnFields(clazz)) {
                Object value = field.get(entity);
                if (field == idField && isAutoKey(field, value)) {
                    continue;
                }
                putValue(values, field.getName(), value);
            }
            long rowId = mDatabase.insertOrThrow(tableName(clazz), null, values);
            // The new key is written back into the entity on every save here; afinal's save leaves
            // the entity as it is and writes the key back only in saveBindId.
            if (idField != null && isAutoKey(idField, idField.get(entity))) {
                if (idField.getType() == long.class || idField.getType() == Long.class) {
                    idField.set(entity, rowId);
                } else {
                    idField.set(entity, (int) rowId);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null);
    }

    /**
     * The rows whose columns meet the SQL condition strWhere (all rows for null), in the order they
     * were saved.
     */
    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        checkTable(clazz);
        List<T> list = new ArrayList<>();
        Cursor cursor = mDatabase.query(tableName(clazz), null, strWhere, null, null, null, null);
        try {
            List<Field> fields = columnFields(clazz);
            while (cursor.moveToNext()) {
                T entity = newInstance(clazz);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, readValue(cursor, index, field.getType()));
                    }
                }
                list.add(entity);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Deletes the rows whose columns meet the SQL condition strWhere.
     */
    public void deleteByWhere(Class<?> clazz, String strWhere) {
        checkTable(clazz);
        mDatabase.delete(tableName(clazz), strWhere, null);
    }

    /**
     * Deletes the row whose key is id.
     */
    public void deleteById(Class<?> clazz, Object id) {
        checkTable(clazz);
        mDatabase.delete(tableName(clazz), findIdField(clazz).getName() + "=?", new String[]{String.valueOf(id)});
    }

    public void deleteAll(Class<?> clazz) {
        deleteByWhere(clazz, null);
    }

    private synchronized void checkTable(Class<?> clazz) {
        if (mCheckedTables.contains(clazz)) {
            return;
        }
        Field idField = findIdField(clazz);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                .append(tableName(clazz)).append("\" (");
        boolean first = true;
        for (Field field : columnFields(clazz)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append('"').append(field.getName()).append("\" ").append(sqlType(field.getType()));
            if (field == idField) {
                sql.append(sqlType(field.getType()).equals("INTEGER")
                        ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        sql.append(')');
        mDatabase.execSQL(sql.toString());
        mCheckedTables.add(clazz);
    }

    private static String tableName(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        // Without Table the name here is the simple class name; afinal uses the full class name
        // with dots turned into underscores.
        return table != null ? table.name() : clazz.getSimpleName();
    }

    private static Field findIdField(Class<?> clazz) {
        Field named = null;
        for (Field field : columnFields(clazz)) {
            if (field.isAnnotationPresent(Id.class)) {
                return field;
            }
            if (named == null && (field.getName().equalsIgnoreCase("id")
                    || field.getName().equalsIgnoreCase("_id"))) {
                named = field;
            }
        }
        return named;
    }

    /**
     * The fields that are stored: those of a simple type, not static or transient, in the class and
     * its superclasses.
     */
    private static List<Field> columnFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class || Date.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static boolean isAutoKey(Field idField, Object value) {
        return "INTEGER".equals(sqlType(idField.getType()))
                && (value == null || ((Number) value).longValue() == 0);
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else {
            values.put(column, ((Number) value).longValue());
        }
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        if (type == java.sql.Date.class) {
            return new java.sql.Date(cursor.getLong(index));
        }
        return new Date(cursor.getLong(index));
    }

    private static <T> T newInstance(Class<T> clazz) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no constructor without arguments: " + clazz, e);
        }
    }
}
