/*
 * Static helpers that store and read single String values in a caller-supplied SharedPreferences,
 * one fixed key per save/get pair. Each save method opens an editor, puts the string and calls
 * commit, which writes synchronously and blocks the calling thread until done; its boolean result
 * is dropped. Each getter reads the same key back and yields an empty string when nothing has been
 * saved there. A save and its matching get must therefore be given the same preferences file to
 * see each other's data.
 */
package com.jalrarix.kiran.manek_mani.util;

import android.content.SharedPreferences;

public class PrefUtil {
    public static void setcustomerid(SharedPreferences prefs, String result) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("customerid", result);
        // Using commit rather than apply means the value is already on disk when this returns, so
        // a getter called right after sees it.
        editor.commit();
    }

    public static String getcustomerid(SharedPreferences prefs) {
        // Starts as null and stays null only if getString throws, for example a ClassCastException
        // when "customerid" holds a non-String value; otherwise an unsaved id comes back as "".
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

    public static String getstateArray(SharedPreferences prefs) {
        return prefs.getString("stateArray", "");
    }

    /**
     * Uses its own "stateArray2" key, so it neither overwrites the stateArray pair's value nor is
     * read by it.
     */
    public static void savestateArray2(SharedPreferences prefs, String array) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("stateArray2", array);
        editor.commit();
    }

    public static String getstateArray2(SharedPreferences prefs) {
        return prefs.getString("stateArray2", "");
    }
    public static void savenoticeArray(SharedPreferences prefs, String array) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("notice", array);
        editor.commit();
    }

    /**
     * Reads "notice2", the key written by savenoticeArray2 below, not the "notice" key that
     * savenoticeArray writes.
     */
    public static String getnoticeArray2(SharedPreferences prefs) {
        return prefs.getString("notice2", "");
    }

    public static void savenoticeArray2(SharedPreferences prefs, String array) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("notice2", array);
        editor.commit();
    }
    public static String getnoticeArray(SharedPreferences prefs) {
        return prefs.getString("notice", "");
    }
    /**
     * The user_id, branch_id, user_name, mobile and password pairs below follow the same pattern,
     * each under its own lowercase key.
     */
    public static void saveUser_id(SharedPreferences prefs, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_id", value);
        editor.commit();
    }

    public static String getUser_id(SharedPreferences prefs) {
        return prefs.getString("user_id", "");
    }

    public static void savebranch_id(SharedPreferences prefs, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("branch_id", value);
        editor.commit();
    }

    public static String getbranch_id(SharedPreferences prefs) {
        return prefs.getString("branch_id", "");
    }

    public static void saveUser_name(SharedPreferences prefs, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_name", value);
        editor.commit();
    }

    public static String getUser_name(SharedPreferences prefs) {
        return prefs.getString("user_name", "");
    }

    public static void savemobile(SharedPreferences prefs, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("mobile", value);
        editor.commit();
    }

    public static String getmobile(SharedPreferences prefs) {
        return prefs.getString("mobile", "");
    }

    public static void savepassword(SharedPreferences prefs, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("password", value);
        editor.commit();
    }

    public static String getpassword(SharedPreferences prefs) {
        return prefs.getString("password", "");
    }

    public static void SaveGCMRegisterId(SharedPreferences prefs, String regId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registrationId", regId);
        editor.commit();
    }

    public static String getGCMRegisterId(SharedPreferences prefs) {
        return prefs.getString("registrationId", "");
    }

    public static void SaveNotification(SharedPreferences prefs, String notification) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("notification", notification);
        editor.commit();
    }

    public static String GetNotification(SharedPreferences prefs) {
        // Defaults to "" so that, unlike getcustomerid, a failed read still returns an empty
        // string rather than null.
        String notification = "";
        try {

            notification = prefs.getString("notification", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return notification;
    }
}
