/*
 * Lazily builds one Retrofit client for ApiInterface, with Gson doing the JSON conversion, and
 * hands every caller that same instance.
 */
package com.pritaren.tikring.retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds ApiInterface once. Its callbacks run on the main thread.
 */
public class Singleton {

    /**
     * The API's address, set by -Dtikring.api; by default the stand-in that README's start
     * command runs on this machine.
     */
    public static final String BASE_URL = System.getProperty("tikring.api", "http://localhost:8080/");

    private static ApiInterface apiInterface;

    /**
     * synchronized, so two threads calling at once cannot both see null and build two clients.
     */
    public static synchronized ApiInterface getApiInterface() {
        if (apiInterface == null) {
            // Retrofit rejects a base URL that does not end in a slash; relative endpoint paths
            // resolve under it.
            apiInterface = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiInterface.class);
        }
        return apiInterface;
    }
}
