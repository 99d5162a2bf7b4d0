/*
 * Retrofit interface with one POST to apicounter/apicounterinsert, sending a raw request body and
 * receiving an untyped result.
 */
package com.bririrel.holigif.Util;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserService {
    @POST("apicounter/apicounterinsert")
    Call<Object> callAdsRequest(@Body RequestBody adv_Req

    );
}
