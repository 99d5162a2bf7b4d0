/*
 * OkHttp interceptor that fails each request with NoConnectivityException when APIUtils.isOnline
 * returns false, and otherwise passes an unchanged copy of the request down the chain.
 */
package com.bririrel.holigif.Util;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ConnectivityAwareUrlClient implements Interceptor {
    private Context mContext;

    public ConnectivityAwareUrlClient(Context context){
        mContext=context;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        if(!APIUtils.isOnline(mContext)){
            throw new NoConnectivityException();
        }
        Request original=chain.request();

        Request request=original.newBuilder().build();

        return chain.proceed(request);
    }
}
