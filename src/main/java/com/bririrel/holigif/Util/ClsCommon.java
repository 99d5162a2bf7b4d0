/*
 * Static settings and helpers shared by the app: preference names, service and ad identifiers, a
 * connectivity check, a saved counter and a background API call. UpdateCounter and getBackCounter
 * share one int stored under BACKCOUNT in the PREFRENCE preferences file, so a value written by
 * one is read back by the other. callAdsService gets a UserService from APIUtils, posts the app
 * name as JSON and returns at once; the reply is handled later in a Retrofit callback.
 */
package com.bririrel.holigif.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClsCommon {
    public static final String PACKAGE = "com.plusrecharge.tatooeditor";
    public static final String DATE = "15/11/2017";
    // app id of the service website
    public static final String APPID = "YOUR_SERVICE_APP_ID";
    public static final String URL = "http://app.service.example/service.asmx";
    public static final String URLAPP = "http://admin.service.example/service.asmx";
    public static final String NAMESPACE = "http://tempuri.org/";
    public static String SOAP_ACTION_PRE = "http://tempuri.org/";
    public static final String InternetProblem = "NetworkException";
    public static String APP_ID = "0";
    public static String PREFRENCE = "holi_gif";
    public static String BACKCOUNT = "back_count";

    public static String ADV_APP_ID = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
    public static String ADV_BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    public static String ADV_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";


    /**
     * Walks every NetworkInfo from getAllNetworkInfo and stops at the first one in the CONNECTED
     * state; it returns false if the service is missing, the array is null or empty, or nothing is
     * connected. Example: states [DISCONNECTED, CONNECTED] log index 0 as not connected and return
     * true at index 1.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean status = false;
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            Log.d("isNetworkAvailable", " connectivity is null");
        } else {
            Log.d("isNetworkAvailable", " connectivity is not null");
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                Log.d("isNetworkAvailable", " info is not null");
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        status = true;
                        break;
                    } else {
                        Log.d("isNetworkAvailable", " info[" + i
                                + "] is not connected");
                    }
                }
            } else {
                Log.d("isNetworkAvailable", " info is null");
            }

        }
        return status;
    }

    /**
     * Both branches store the same value, so the counter is overwritten whether or not it existed;
     * commit writes synchronously, so a getBackCounter call after this returns sees newCounter.
     */
    public static void UpdateCounter(Context context,
                                     int newCounter) {
        SharedPreferences sharedPrefrences = context.getSharedPreferences(
                PREFRENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefrences.edit();
        if (!sharedPrefrences.contains(BACKCOUNT)) {
            editor.putInt(BACKCOUNT, newCounter);
            editor.commit();
        } else {
            editor.putInt(BACKCOUNT, newCounter);
            editor.commit();
        }
        Log.w("Counter", "Updated counter" + newCounter);
    }

    /**
     * Returns 0 when the key is absent, so an unset counter and a stored 0 look the same to
     * callers.
     */
    public static int getBackCounter(Context context) {
        SharedPreferences sharedPrefrences = context.getSharedPreferences(
                PREFRENCE, Context.MODE_PRIVATE);
        if (sharedPrefrences.contains(BACKCOUNT)) {
            return sharedPrefrences.getInt(BACKCOUNT, 0);
        }
        return 0;
    }

    // Inserts an api counter record with the app name
    public static void callAdsService(final Context context) {
        UserService userService = APIUtils.getUserService(context);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appname", "Holi GIF Editor");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON text {"appname":"Holi GIF Editor"} is sent as a UTF-8 JSON body to the POST
        // path declared in UserService.
        Call<Object> adsCall = userService
                .callAdsRequest(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()));
        // enqueue runs the call off the calling thread, so this method returns before any reply;
        // failures reach onFailure, which ignores them.
        adsCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response.isSuccessful()) {
                    try {
                        // The body is typed Object, so Gson yields a generic structure; turning it
                        // back into JSON text lets org.json read the Message field, and a missing
                        // field throws JSONException, caught below.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        // Only a Message of "1" is logged; any other value is dropped silently.
                        if (jsonObject.getString("Message").equals("1")) {
                            Log.e("ClsCommon", jsonObject.getString("Message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

            }
        });

    }
}
