/*
 * Lazily builds one shared Retrofit instance that uses an OkHttp client with 60-second connect and
 * read timeouts, the connectivity interceptor and a Gson converter.
 */
package com.bririrel.holigif.Util;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static Retrofit retrofit=null;

    public static Retrofit getRetrofit(String baseUrl, Context context){
        // Only the first call's baseUrl and context are used; later calls get the same cached
        // instance whatever arguments they pass.
        if(retrofit==null){
            OkHttpClient okHttpClient=new OkHttpClient.Builder().
                    connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(new ConnectivityAwareUrlClient(context)).build();

            retrofit=new Retrofit.Builder().baseUrl(baseUrl)
                    .client(okHttpClient).addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit;
    }
}
