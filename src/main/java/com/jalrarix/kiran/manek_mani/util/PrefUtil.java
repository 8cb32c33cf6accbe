package com.jalrarix.kiran.manek_mani.util;

import android.content.SharedPreferences;

/**
 * Static accessors over one SharedPreferences; each setter calls commit(), which writes
 * synchronously before returning.
 */
public class PrefUtil {
    public static void setcustomerid(SharedPreferences prefs, String result) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("customerid", result);
        editor.commit();
    }

    public static String getcustomerid(SharedPreferences prefs) {
        // Stays null only if getString throws; otherwise an unset key yields the empty string.
        String result = null;
        try {
            result = prefs.getString("customerid", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void savestateArray(SharedPreferences prefs, String array) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("stateArray", array);
        editor.commit();
    }

    /**
     * Unset keys return the empty string, so callers must check for "" rather than null.
     */
    public static String getstateArray(SharedPreferences prefs) {
        String profilePic = prefs.getString("stateArray", "");
        return profilePic;
    }

    public static void savestateArray2(SharedPreferences prefs, String array) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("stateArray2", array);
        editor.commit();
    }

    public static String getstateArray2(SharedPreferences prefs) {
        String profilePic = prefs.getString("stateArray2", "");
        return profilePic;
    }
    /**
     * Stores under "notice" while savenoticeArray2 uses "notice2"; the getters read the matching
     * key, so the two values are independent.
     */
    public static void savenoticeArray(SharedPreferences prefs, String array) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("notice", array);
        editor.commit();
    }

    /**
     * Reads "notice2", the key written by savenoticeArray2, not the one written by
     * savenoticeArray.
     */
    public static String getnoticeArray2(SharedPreferences prefs) {
        String profilePic = prefs.getString("notice2", "");
        return profilePic;
    }

    public static void savenoticeArray2(SharedPreferences prefs, String array) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("notice2", array);
        editor.commit();
    }
    public static String getnoticeArray(SharedPreferences prefs) {
        String profilePic = prefs.getString("notice", "");
        return profilePic;
    }
    public static void saveUser_id(SharedPreferences prefs, String profilePic) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_id", profilePic);
        editor.commit();
    }

    public static String getUser_id(SharedPreferences prefs) {
        String profilePic = prefs.getString("user_id", "");
        return profilePic;
    }

    /**
     * The key is spelled "branch_id" even though the method name says brach; other code reading
     * this value must use "branch_id".
     */
    public static void savebrach_id(SharedPreferences prefs, String profilePic) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("branch_id", profilePic);
        editor.commit();
    }

    public static String getbrach_id(SharedPreferences prefs) {
        String profilePic = prefs.getString("branch_id", "");
        return profilePic;
    }

    public static void saveUser_name(SharedPreferences prefs, String profilePic) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_name", profilePic);
        editor.commit();
    }

    public static String getUser_name(SharedPreferences prefs) {
        String profilePic = prefs.getString("user_name", "");
        return profilePic;
    }

    public static void savemobile(SharedPreferences prefs, String profilePic) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("mobile", profilePic);
        editor.commit();
    }

    public static String getmobile(SharedPreferences prefs) {
        String profilePic = prefs.getString("mobile", "");
        return profilePic;
    }

    /**
     * The value is written as given into the preferences file.
     */
    public static void savepassword(SharedPreferences prefs, String profilePic) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("password", profilePic);
        editor.commit();
    }

    public static String getpassword(SharedPreferences prefs) {
        String profilePic = prefs.getString("password", "");
        return profilePic;
    }

    public static void SaveGCMRegisterId(SharedPreferences prefs, String regId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registrationId", regId);
        editor.commit();
    }

    /**
     * Returns "" when no id has been saved, so an empty result means none is stored.
     */
    public static String getGCMRegisterId(SharedPreferences prefs) {
        String regId = prefs.getString("registrationId", "");
        return regId;
    }

    public static void SaveNotification(SharedPreferences prefs, String regId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("notification", regId);
        editor.commit();
    }

    public static String GetNotification(SharedPreferences prefs) {
        // Starts as "" so the method returns an empty string rather than null if getString throws.
        String strcity = "";
        try {

            strcity = prefs.getString("notification", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return strcity;
    }
}
