/*
 * Wraps the "sp_adv" preferences file, which holds three ad identifier strings. addData saves all
 * three in one edit, the getters return "" for a missing key, and isContains tells callers whether
 * every one of the three holds a non-empty value. Each getter logs the value it returns.
 */
package com.bririrel.holigif.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SharePrefrClass {
    Context mContext;
    SharedPreferences sharedPrefs;
    public static final String ADV_APP_ID = "adv_app_id";
    public static final String ADV_BANNER_ID = "adv_banner_id";
    public static final String ADV_INTER_ID = "adv_inter_id";

    public SharePrefrClass(Context context) {
        this.mContext = context;
        sharedPrefs = mContext.getSharedPreferences("sp_adv", Context.MODE_PRIVATE);
    }

    /**
     * apply writes to disk in the background, but the new values are visible to the getters of
     * this preferences file right away.
     */
    public void addData(String app_id, String adv_banner_id, String inter_id) {
        SharedPreferences.Editor mPrefsPrivateEditor = sharedPrefs.edit();
        mPrefsPrivateEditor.putString(ADV_APP_ID, app_id);
        mPrefsPrivateEditor.putString(ADV_BANNER_ID, adv_banner_id);
        mPrefsPrivateEditor.putString(ADV_INTER_ID, inter_id);
        mPrefsPrivateEditor.apply();

    }

    public String getAdvAppId() {
        Log.e("Tag", "getAdvAppId " + sharedPrefs.getString(ADV_APP_ID, ""));
        return sharedPrefs.getString(ADV_APP_ID, "");
    }

    public String getAdvBannerId() {

        Log.e("Tag", "getAdvBannerId " + sharedPrefs.getString(ADV_BANNER_ID, ""));
        return sharedPrefs.getString(ADV_BANNER_ID, "");
    }

    public String getAdvInterId() {
        Log.e("Tag", "getAdvInterId " + sharedPrefs.getString(ADV_INTER_ID, ""));
        return sharedPrefs.getString(ADV_INTER_ID, "");
    }

    /**
     * Exposes the underlying preferences so callers can read or change keys outside these helpers.
     */
    public SharedPreferences getSharedPrefs() {
        return sharedPrefs;
    }

    public boolean isContains() {
        // True only when all three keys exist and none is empty; for example, after addData("a",
        // "b", "") the empty interstitial id makes it return false.
        if (sharedPrefs.contains(ADV_APP_ID) && !sharedPrefs.getString(ADV_APP_ID, "").equals("") && !sharedPrefs.getString(ADV_BANNER_ID, "").equals("") && !sharedPrefs.getString(ADV_INTER_ID, "").equals("") &&
                sharedPrefs.contains(ADV_BANNER_ID) && sharedPrefs.contains(ADV_INTER_ID) &&
                !sharedPrefs.getString(ADV_APP_ID, "").equals(null) && !sharedPrefs.getString(ADV_BANNER_ID, "").equals(null) && !sharedPrefs.getString(ADV_INTER_ID, "").equals(null))
        {
            Log.e("Tag", "isContains True ");
            return true;
        }
        Log.e("Tag", "isContains False ");
        return false;
    }
}
