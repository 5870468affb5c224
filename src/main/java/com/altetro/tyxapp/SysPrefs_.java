/*
 * Typed access to the private SysPrefs preferences file. isOpenGuide() reads the flag, defaulting
 * to false, and edit() returns an editor whose isOpenGuide() field stages a new value under the
 * same key. Both sides share one SharedPreferences instance, so a value written through the editor
 * is read back by the getter.
 */
package com.altetro.tyxapp;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class SysPrefs_ extends SharedPreferencesHelper {

  /**
   * Matches the interface name required by UNIQUE scope; renaming it would leave values already
   * stored in the old file unread.
   */
  private static final String SHARED_PREFERENCES_NAME = "SysPrefs";

  public SysPrefs_(Context context_) {
    super(context_.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE));
  }

  public SysPrefsEditor_ edit() {
    return new SysPrefsEditor_(getSharedPreferences());
  }

  public BooleanPrefField isOpenGuide() {
    // The key here must match the editor's key below, or writes would never be seen by this
    // getter.
    return booleanField("isOpenGuide", false);
  }

  

  public static final class SysPrefsEditor_ extends EditorHelper<SysPrefsEditor_> {

    SysPrefsEditor_(SharedPreferences sharedPreferences) {
      super(sharedPreferences);
    }

    public BooleanPrefEditorField<SysPrefsEditor_> isOpenGuide() {
      return booleanField("isOpenGuide");
    }
  }
}
