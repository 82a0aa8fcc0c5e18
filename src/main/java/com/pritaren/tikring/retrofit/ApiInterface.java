/*
 * Declares a Retrofit endpoint that form-posts a url field to post-url and returns a JSON object.
 */
package com.pritaren.tikring.retrofit;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {

    @FormUrlEncoded
    @POST("post-url")
    public Call<JsonObject> getUrl( @Field("url") String url);
}
