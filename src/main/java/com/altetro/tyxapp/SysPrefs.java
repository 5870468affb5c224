/*
 * One boolean preference, isOpenGuide, which reads false until written; SysPrefs_ provides its
 * accessors.
 */
package com.altetro.tyxapp;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * UNIQUE scope stores the values in a file named after this interface, SysPrefs.
 */
@SharedPref(SharedPref.Scope.UNIQUE)
public interface SysPrefs {

    @DefaultBoolean(false)
    boolean isOpenGuide();

}
