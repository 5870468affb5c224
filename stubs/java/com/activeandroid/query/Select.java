// Stand-in for ActiveAndroid (not served): new Select().from(Model.class).where(sql, args).executeSingle().
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ModelAccess;
import com.activeandroid.Model;

/**
 * Only from, where and executeSingle exist in this stub, while ActiveAndroid's query builder also
 * offers execute, orderBy, limit and joins.
 */
public class Select {
    public From from(Class<? extends Model> table) {
        return new From(table);
    }

    public static class From {
        private final Class<? extends Model> table;
        private String where;
        private String[] args = new String[0];

        From(Class<? extends Model> table) {
            this.table = table;
        }

        public From where(String clause, Object... args) {
            this.where = clause;
            this.args = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                this.args[i] = String.valueOf(args[i]);
            }
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T extends Model> T executeSingle() {
            Cursor c = ModelAccess.query(table, where, args);
            try {
                return c.moveToFirst() ? (T) ModelAccess.read(table, c) : null;
            } finally {
                c.close();
            }
        }
    }
}
