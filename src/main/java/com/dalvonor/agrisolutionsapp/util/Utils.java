/*
 * Static helpers that read typed values from org.json objects, return device and SIM identifiers
 * from TelephonyManager, and log the app's signing key hashes. Each JSON getter first checks the
 * key with has(), then falls back to a default of null, 0 or false when the key is missing or the
 * value cannot be converted. Conversion errors are caught, and they are logged only when
 * AgriSolutionsLog.IS_ERROR_ENABLED is set. The jsonObject argument must be non-null, because
 * has() is called on it directly.
 */
package com.dalvonor.agrisolutionsapp.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    private static final String Tag = Utils.class.getName();

    /**
     * Returns null when the key is absent or its value is not a JSON object; for example, {"a":5}
     * with key "a" makes getJSONObject throw, and the method returns null.
     */
    public static JSONObject getJSONObject(JSONObject jsonObject,
                                           String keyValue) {
        JSONObject details = null;
        if (jsonObject.has(keyValue)) {
            try {
                details = jsonObject.getJSONObject(keyValue);
            } catch (JSONException e) {
                if (AgriSolutionsLog.IS_ERROR_ENABLED)
                    Log.e(Tag,
                            "Exception occured while getting json object from JsonObject ",
                            e);
            }
        }
        return details;
    }

    /**
     * Same pattern as getJSONObject: null for a missing key or for a value that is not a JSON
     * array.
     */
    public static JSONArray getJSONArray(JSONObject jsonObject, String keyValue) {
        JSONArray details = null;
        if (jsonObject.has(keyValue)) {
            try {
                details = jsonObject.getJSONArray(keyValue);
            } catch (JSONException e) {
                if (AgriSolutionsLog.IS_ERROR_ENABLED)
                    Log.e(Tag,
                            "Exception occured while getting json array from JsonObject ",
                            e);
            }
        }
        return details;

    }

    /**
     * Android's getString converts non-string values, so {"n":5} gives "5" rather than null; null
     * comes back for a missing key.
     */
    public static String getJSONString(JSONObject jsonObject, String keyValue) {
        String details = null;

        if (jsonObject.has(keyValue)) {
            try {
                details = jsonObject.getString(keyValue);
            } catch (JSONException e) {
                if (AgriSolutionsLog.IS_ERROR_ENABLED)
                    Log.e(Tag, "Exception occured while getting string from JsonObject ",
                            e);
            }
        }
        return details;
    }

    /**
     * Returns 0 for a missing key or a non-numeric value, the same as for a stored 0; Android's
     * getInt also parses numeric strings and truncates decimals, so "12" gives 12 and 3.9 gives 3.
     */
    public static int getJSONint(JSONObject jsonObject, String keyValue) {
        int details = 0;

        if (jsonObject.has(keyValue)) {
            try {
                details = jsonObject.getInt(keyValue);
            } catch (JSONException e) {
                if (AgriSolutionsLog.IS_ERROR_ENABLED)
                    Log.e(Tag, "Exception occured while getting string from JsonObject ",
                            e);
            }
        }
        return details;
    }

    /**
     * Returns false for a missing key or an unconvertible value; Android's getBoolean also accepts
     * the strings "true" and "false" in any letter case.
     */
    public static boolean getJSONBoolean(JSONObject jsonObject, String keyValue) {
        boolean details = false;

        if (jsonObject.has(keyValue)) {
            try {
                details = jsonObject.getBoolean(keyValue);
            } catch (JSONException e) {
                if (AgriSolutionsLog.IS_ERROR_ENABLED)
                    Log.e(Tag, "Exception occured while getting string from JsonObject ",
                            e);
            }
        }
        return details;
    }


    /**
     * Returns whatever TelephonyManager.getDeviceId() reports; the call needs the READ_PHONE_STATE
     * permission and can return null on devices without telephony.
     */
    public static String getUniqueDeviceId(Context context) {

        TelephonyManager telephonyManager = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE));

        return telephonyManager.getDeviceId();
    }

    /**
     * Returns the SIM subscriber id from getSubscriberId(); it also needs READ_PHONE_STATE and is
     * null when no SIM is available.
     */
    public static String getUniqueSubscriberId(Context context) {

        TelephonyManager telephonyManager = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE));

        return telephonyManager.getSubscriberId();

    }

    /**
     * Logs the key hash of each signing certificate of the app
     *
     * @param context
     */
    public static void showHashKey(Context context) {
        // Looks up the hard-coded package name rather than context.getPackageName(); if that
        // package is not found or SHA is unavailable, the exception is caught and nothing is
        // logged.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    "com.dalvonor.agrisolutionsapp", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A new SHA-1 digest is made per certificate, and each hash is logged as Base64,
                // which with Base64.DEFAULT ends in a newline.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:",
                        Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

}
