// Stand-in for the unserved LitePal library: internal table mapping used by org.litepal.LitePal.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps a LitePalSupport subclass to its table: the table is named after the class, every
 * non-static, non-transient field of a supported type (numbers, boolean, char, String, Date,
 * byte[]) up to LitePalSupport is a column named after the field. The table always has an
 * autoincrement column "id"; a model field named "id" (int or long) mirrors it instead of being a
 * column of its own. Fields of other types are not stored.
 */
public final class ModelTable {

    private static final Map<Class<?>, ModelTable> CACHE = new ConcurrentHashMap<>();
    private static final String ID = "id";

    private final Class<?> modelClass;
    private final String name;
    private final List<Field> columns;
    private final Field idField;

    private ModelTable(Class<?> modelClass) {
        this.modelClass = modelClass;
        this.name = modelClass.getSimpleName();
        List<Field> fields = new ArrayList<>();
        Field id = null;
        Set<String> seen = new HashSet<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || field.getName().contains("$") || sqlType(field.getType()) == null) {
                    continue;
                }
                String key = field.getName().toLowerCase(java.util.Locale.ROOT);
                if (!seen.add(key)) continue; // a subclass field hides the superclass one
                field.setAccessible(true);
                if (ID.equals(key) && isIdType(field.getType())) {
                    id = field;
                } else {
                    fields.add(field);
                }
            }
        }
        this.columns = Collections.unmodifiableList(fields);
        this.idField = id;
    }

    public static ModelTable of(Class<?> modelClass) {
        if (!LitePalSupport.class.isAssignableFrom(modelClass)) {
            throw new IllegalArgumentException(modelClass.getName() + " does not extend LitePalSupport");
        }
        return CACHE.computeIfAbsent(modelClass, ModelTable::new);
    }

    public String quotedName() {
        return quote(name);
    }

    /** Creates the table if it is missing and adds columns for fields the table does not have yet. */
    public void ensureCreated(SQLiteDatabase db) {
        // In this stub, a table and any missing columns are created the first time its class is
        // used, and columns are only ever added. LitePal itself builds and upgrades tables from
        // the classes mapped in litepal.xml when the database version there is raised.
        Set<String> existing = new HashSet<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(name) + ")", null)) {
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase(java.util.Locale.ROOT));
            }
        }
        if (existing.isEmpty()) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name))
                    .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns) {
                sql.append(", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
                Column column = field.getAnnotation(Column.class);
                if (column != null && column.unique()) sql.append(" UNIQUE");
            }
            db.execSQL(sql.append(')').toString());
            return;
        }
        for (Field field : columns) {
            if (!existing.contains(field.getName().toLowerCase(java.util.Locale.ROOT))) {
                db.execSQL("ALTER TABLE " + quote(name) + " ADD COLUMN " + quote(field.getName())
                        + ' ' + sqlType(field.getType()));
            }
        }
    }

    /** The model's column values (the id column is left to SQLite). */
    public ContentValues toValues(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns) {
                put(values, field.getName(), field.get(model));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** A new model (no-argument constructor) filled from the cursor's current row. */
    public Object fromCursor(Cursor cursor) {
        Object model;
        try {
            Constructor<?> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            model = constructor.newInstance();
            for (Field field : columns) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0) continue;
                if (cursor.isNull(index)) {
                    if (!field.getType().isPrimitive()) field.set(model, null);
                    continue;
                }
                field.set(model, read(cursor, index, field.getType()));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + modelClass.getName(), e);
        }
        assignId(model, cursor.getLong(cursor.getColumnIndexOrThrow(ID)));
        return model;
    }

    /** Records the row id on the model (and in its "id" field if it has one). */
    public void assignId(Object model, long id) {
        ((LitePalSupport) model).baseObjId = id;
        if (idField == null) return;
        try {
            Class<?> type = idField.getType();
            if (type == int.class || type == Integer.class) idField.set(model, (int) id);
            else idField.set(model, id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isIdType(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) return "TEXT";
        if (type == byte[].class) return "BLOB";
        return null;
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) values.putNull(key);
        else if (value instanceof Integer) values.put(key, (Integer) value);
        else if (value instanceof Long) values.put(key, (Long) value);
        else if (value instanceof Short) values.put(key, (Short) value);
        else if (value instanceof Byte) values.put(key, (Byte) value);
        else if (value instanceof Boolean) values.put(key, ((Boolean) value) ? 1 : 0);
        else if (value instanceof Float) values.put(key, (Float) value);
        else if (value instanceof Double) values.put(key, (Double) value);
        else if (value instanceof Character) values.put(key, value.toString());
        else if (value instanceof String) values.put(key, (String) value);
        else if (value instanceof Date) values.put(key, ((Date) value).getTime());
        else if (value instanceof byte[]) values.put(key, (byte[]) value);
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == byte.class || type == Byte.class) return (byte) cursor.getInt(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            return s.isEmpty() ? '\0' : s.charAt(0);
        }
        if (type == String.class) return cursor.getString(index);
        if (type == Date.class) return new Date(cursor.getLong(index));
        return cursor.getBlob(index);
    }

    private static String quote(String identifier) {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }
}
