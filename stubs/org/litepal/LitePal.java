// Stand-in for the unserved LitePal library: only the members this app calls.
package org.litepal;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.ModelTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Object storage on android.database.sqlite. Each model class (a {@link LitePalSupport} subclass)
 * gets one table, created on first use from the class's fields (see {@link ModelTable}); values
 * are always passed as SQL parameters. App calls {@link #initialize(Context)}; until then the
 * running Application's context is used.
 */
public final class LitePal {

    public static final String DATABASE_NAME = "litepal.db";
    private static final int DATABASE_VERSION = 1;

    @SuppressLint("StaticFieldLeak")
    private static volatile Context sContext;
    private static SQLiteOpenHelper sHelper;
    @SuppressLint("StaticFieldLeak")
    private static Context sHelperContext;

    private LitePal() {
    }

    public static void initialize(Context context) {
        if (context == null) return;
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    /** The writable database of the current context, opened on first use. */
    public static synchronized SQLiteDatabase getDatabase() {
        Context context = sContext != null ? sContext : currentApplication();
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(context) has not been called");
        }
        if (sHelper != null && sHelperContext != context) {
            // A new application context (e.g. a new process or test) gets its own database file.
            sHelper.close();
            sHelper = null;
        }
        if (sHelper == null) {
            sHelperContext = context;
            sHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Tables are created per model class on first use.
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }

    /** Deletes every row of the model's table; returns the number of rows deleted. */
    public static int deleteAll(Class<?> modelClass) {
        ModelTable table = ModelTable.of(modelClass);
        SQLiteDatabase db = getDatabase();
        table.ensureCreated(db);
        return db.delete(table.quotedName(), "1", null);
    }

    /**
     * Inserts all models in one transaction. If any insert fails (e.g. a unique column repeats),
     * nothing is stored and false is returned.
     */
    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) return true;
        SQLiteDatabase db = getDatabase();
        List<Long> ids = new ArrayList<>();
        db.beginTransaction();
        try {
            for (T model : collection) {
                ModelTable table = ModelTable.of(model.getClass());
                table.ensureCreated(db);
                ContentValues values = table.toValues(model);
                ids.add(db.insertOrThrow(table.quotedName(), null, values));
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            return false;
        } finally {
            db.endTransaction();
        }
        int i = 0;
        for (T model : collection) {
            ModelTable.of(model.getClass()).assignId(model, ids.get(i++));
        }
        return true;
    }

    /** All rows of the model's table, in id order, as new model instances. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        ModelTable table = ModelTable.of(modelClass);
        SQLiteDatabase db = getDatabase();
        table.ensureCreated(db);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = db.query(table.quotedName(), null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                result.add(modelClass.cast(table.fromCursor(cursor)));
            }
        }
        return result;
    }

    @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
