package com.ellalia.rest;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The API's Retrofit. Its base URL is the system property "ellalia.api.url", by default the API
 * on this machine.
 */
public class ApiClient {

    public static final String BASE_URL_PROPERTY = "ellalia.api.url";
    private static Retrofit retrofit;
    private static String baseUrl;

    public static synchronized Retrofit getClient() {
        String url = System.getProperty(BASE_URL_PROPERTY, "http://127.0.0.1:8080/");
        if (retrofit == null || !url.equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    // The callbacks update screens, so they run on the main thread
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            baseUrl = url;
        }
        return retrofit;
    }
}
