// Stand-in for ActiveAndroid (not served): reading rows, for the query package.
package com.activeandroid;

import android.database.Cursor;

public final class ModelAccess {
    private ModelAccess() {
    }

    public static Cursor query(Class<? extends Model> table, String where, String[] args) {
        return ActiveAndroid.database(table).query(ActiveAndroid.tableName(table), null, where, args, null, null, null, "1");
    }

    public static <T extends Model> T read(Class<T> type, Cursor cursor) {
        return Model.read(type, cursor);
    }
}
