/*
 * Declares the app's per-user settings (login identity, profile fields, token and ride-reminder
 * options), each with the value read when nothing has been stored. AndroidAnnotations turns this
 * into the UserPrefs_ helper, which keeps the settings in one private SharedPreferences file.
 */
package com.altetro.tyxapp;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface UserPrefs {

    @DefaultString("")
    String clientId();


    /**
     * A default of -1 marks "no logged-in user"; AdvsActivity only auto-logs in when this is above
     * 0, and AlwaysCameraActivity refuses to submit when it is below 0.
     */
    @DefaultInt(-1)
    int userId();


    @DefaultString("")
    String name();


    @DefaultString("")
    String headUrl();


    @DefaultString("")
    String account();


    @DefaultString("")
    String gender();


    @DefaultString("")
    String mobile();


    @DefaultString("")
    String email();

    @DefaultInt(3)
    int remindStartNumber();


    /**
     * 用于开放平台的用户Id
     */
    @DefaultString("")
    String openId();

    @DefaultString("")
    String updateTime();

    @DefaultString("")
    String token();

    /**
     * This is the only setting here that defaults to true.
     */
    @DefaultBoolean(true)
    boolean isTTSRemindEnd();

    @DefaultBoolean(false)
    boolean isRemindDown();

    @DefaultInt(3)
    int remindDownNumber();


    @DefaultInt(0)
    int remindDownStartSiteId();

    @DefaultInt(0)
    int remindDownSite();

    @DefaultString("")
    String remindDownSiteName();

    @DefaultInt(0)
    int remindDownLineId();



}
