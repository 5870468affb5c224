/*
 * Gives typed read and write access to the user settings stored in the private "UserPrefs"
 * SharedPreferences file. Each getter returns a field object bound to one key and its default, so
 * reading a key that was never written gives that default. Writes go through the nested editor
 * from edit(), which chains field puts and stores them only when the caller ends with apply() or
 * commit(), as AdvsActivity does with apply(). The key strings in the reader and the editor must
 * stay identical, or a write lands under a key that no getter reads.
 */
package com.altetro.tyxapp;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class UserPrefs_
    extends SharedPreferencesHelper
{


    /**
     * Every instance opens the same named file, so separate UserPrefs_ objects see the same stored
     * values.
     */
    public UserPrefs_(Context context) {
        super(context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE));
    }

    /**
     * Each call makes a new editor over the shared file; puts on one editor are not seen by
     * readers until it is applied or committed.
     */
    public UserPrefsEditor_ edit() {
        return new UserPrefsEditor_(getSharedPreferences());
    }

    /**
     * Each getter passes its key and its default to the helper, and the field's get() returns that
     * default while the key is absent. For example, userId().get() on a fresh install gives -1.
     */
    public StringPrefField clientId() {
        return stringField("clientId", "");
    }

    public IntPrefField userId() {
        // The -1 default has to match the @DefaultInt on the interface, because callers test the
        // sign of this value.
        return intField("userId", -1);
    }

    public StringPrefField name() {
        return stringField("name", "");
    }

    public StringPrefField headUrl() {
        return stringField("headUrl", "");
    }

    public StringPrefField account() {
        return stringField("account", "");
    }

    public StringPrefField gender() {
        return stringField("gender", "");
    }

    public StringPrefField mobile() {
        return stringField("mobile", "");
    }

    public StringPrefField email() {
        return stringField("email", "");
    }

    /**
     * Default 3, the same as remindDownNumber below.
     */
    public IntPrefField remindStartNumber() {
        return intField("remindStartNumber", 3);
    }

    public StringPrefField openId() {
        return stringField("openId", "");
    }

    public StringPrefField updateTime() {
        return stringField("updateTime", "");
    }

    public StringPrefField token() {
        return stringField("token", "");
    }

    /**
     * Default true, unlike isRemindDown, which defaults to false.
     */
    public BooleanPrefField isTTSRemindEnd() {
        return booleanField("isTTSRemindEnd", true);
    }

    public BooleanPrefField isRemindDown() {
        return booleanField("isRemindDown", false);
    }

    public IntPrefField remindDownNumber() {
        return intField("remindDownNumber", 3);
    }

    public IntPrefField remindDownStartSiteId() {
        return intField("remindDownStartSiteId", 0);
    }

    public IntPrefField remindDownSite() {
        return intField("remindDownSite", 0);
    }

    public StringPrefField remindDownSiteName() {
        return stringField("remindDownSiteName", "");
    }

    public IntPrefField remindDownLineId() {
        return intField("remindDownLineId", 0);
    }

    /**
     * The self-referencing generic type lets each put return this editor, so several puts can be
     * chained before one apply().
     */
    public final static class UserPrefsEditor_
        extends EditorHelper<UserPrefsEditor_>
    {

        UserPrefsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * Editor fields take only the key, because writing needs no default; this key must equal
         * the one used by the clientId() getter above.
         */
        public StringPrefEditorField<UserPrefsEditor_> clientId() {
            return stringField("clientId");
        }

        public IntPrefEditorField<UserPrefsEditor_> userId() {
            return intField("userId");
        }

        public StringPrefEditorField<UserPrefsEditor_> name() {
            return stringField("name");
        }

        public StringPrefEditorField<UserPrefsEditor_> headUrl() {
            return stringField("headUrl");
        }

        public StringPrefEditorField<UserPrefsEditor_> account() {
            return stringField("account");
        }

        public StringPrefEditorField<UserPrefsEditor_> gender() {
            return stringField("gender");
        }

        public StringPrefEditorField<UserPrefsEditor_> mobile() {
            return stringField("mobile");
        }

        public StringPrefEditorField<UserPrefsEditor_> email() {
            return stringField("email");
        }

        public IntPrefEditorField<UserPrefsEditor_> remindStartNumber() {
            return intField("remindStartNumber");
        }

        public StringPrefEditorField<UserPrefsEditor_> openId() {
            return stringField("openId");
        }

        public StringPrefEditorField<UserPrefsEditor_> updateTime() {
            return stringField("updateTime");
        }

        public StringPrefEditorField<UserPrefsEditor_> token() {
            return stringField("token");
        }

        public BooleanPrefEditorField<UserPrefsEditor_> isTTSRemindEnd() {
            return booleanField("isTTSRemindEnd");
        }

        public BooleanPrefEditorField<UserPrefsEditor_> isRemindDown() {
            return booleanField("isRemindDown");
        }

        public IntPrefEditorField<UserPrefsEditor_> remindDownNumber() {
            return intField("remindDownNumber");
        }

        public IntPrefEditorField<UserPrefsEditor_> remindDownStartSiteId() {
            return intField("remindDownStartSiteId");
        }

        public IntPrefEditorField<UserPrefsEditor_> remindDownSite() {
            return intField("remindDownSite");
        }

        public StringPrefEditorField<UserPrefsEditor_> remindDownSiteName() {
            return stringField("remindDownSiteName");
        }

        public IntPrefEditorField<UserPrefsEditor_> remindDownLineId() {
            return intField("remindDownLineId");
        }

    }

}
