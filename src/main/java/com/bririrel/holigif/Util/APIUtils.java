package com.bririrel.holigif.Util;

import android.content.Context;

public class APIUtils {
    // Base URL of the api-counter service; runs and tests point it at the stand-in before the first
    // call, since RetrofitClient keeps the first URL it gets.
    public static String BASE_URL = "http://app.service.example/";

    public static UserService getUserService(Context context) {
        return RetrofitClient.getRetrofit(BASE_URL, context).create(UserService.class);
    }

    public static boolean isOnline(Context context) {
        return ClsCommon.isNetworkAvailable(context);
    }
}
