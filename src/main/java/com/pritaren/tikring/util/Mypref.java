/*
 * Keeps a few app settings in the private preferences file My_Pref: two ints, a rated flag and a
 * rate-again time string. The constructor fills static preferences and editor fields that every
 * static accessor then uses, so a Mypref must be built before any getter or setter runs. Each
 * setter commits at once, and missing keys read as 0, false or an empty string.
 */
package com.pritaren.tikring.util;

import android.app.Activity;
import android.content.SharedPreferences;

public class Mypref {

    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;
    private static final String PREF_NAME = "My_Pref";
    private static final String FILE_NAME = "file_name";
    private static final String APP_OPENED = "app_opened";
    private static final String RATE_APP = "rate_App";
    private static final String RATE_APP_DATE = "rate_AppDate";


    /**
     * A later construction with another activity replaces both static fields for all callers.
     */
    public Mypref(Activity activity){
        preferences = activity.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static int getFileName(){
       return preferences.getInt(FILE_NAME, 0);
    }

    public static void setFileName(int value){
        editor.putInt(FILE_NAME, value).commit();
    }

    public static int getAppOpened(){
        return preferences.getInt(APP_OPENED, 0);
    }

    public static void setAppOpened(int value){
        editor.putInt(APP_OPENED, value).commit();
    }

    public static boolean isRateApp(){
        return preferences.getBoolean(RATE_APP, false);
    }

    public static void setIsRateApp(boolean value){
        editor.putBoolean(RATE_APP, value).commit();
    }

    public static String getRateAppDate(){
        return preferences.getString(RATE_APP_DATE, "");
    }

    public static void setRateAppDate(String value){
        editor.putString(RATE_APP_DATE, value).commit();
    }
}
