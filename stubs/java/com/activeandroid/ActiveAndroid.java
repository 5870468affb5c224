// Stand-in for ActiveAndroid (not served): one SQLite database for the models; each model's
// table is made from its @Table and @Column fields when the model is first used.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ActiveAndroid {
    private static SQLiteDatabase database;
    private static final Set<Class<?>> created = new HashSet<>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        String path = context.getDatabasePath("Application.db").getPath();
        if (database == null || !database.isOpen() || !database.getPath().equals(path)) {
            // The database is always named Application.db in this stub, while the library reads
            // the name from the manifest's metadata and uses Application.db only as its default.
            database = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
            created.clear();
        }
    }

    public static synchronized void dispose() {
        if (database != null) {
            database.close();
            database = null;
        }
        created.clear();
    }

    /** The database, with the model's table made. */
    static synchronized SQLiteDatabase database(Class<?> model) {
        if (database == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        if (created.add(model)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName(model) + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(model)) {
                Class<?> t = f.getType();
                sql.append(", ").append(f.getAnnotation(Column.class).name()).append(t == String.class ? " TEXT"
                        : t == double.class || t == float.class ? " REAL" : " INTEGER");
            }
            database.execSQL(sql.append(")").toString());
        }
        return database;
    }

    public static String tableName(Class<?> model) {
        return model.getAnnotation(Table.class).name();
    }

    static List<Field> columns(Class<?> model) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = model; c != Model.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Column.class)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }
}
