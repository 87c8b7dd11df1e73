package com.selveno.callaplumber_u.net;

import android.util.Base64;

import com.squareup.okhttp.OkHttpClient;
import com.selveno.callaplumber_u.utills.Constant;

import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

/**
 * Builds Retrofit service implementations on an OkHttp client, with matching read and connect
 * timeouts and basic logging. A service can optionally add HTTP Basic credentials to every
 * request. Each call builds a new client and adapter, so callers that want a single instance, such
 * as RetrofitClient, must cache the result.
 */
public class ServiceGenerator {


    private ServiceGenerator() {
    }

    /**
     * The backend's address: the system property "api.endpoint" when set (a test or a local run
     * points the app at its own server with it), else the app's own backend.
     */
    private static String endpoint() {
        return System.getProperty("api.endpoint", "https://api.service-host.example/en/userapp/");
    }

    public static <S> S createService(Class<S> serviceClass) {
        OkHttpClient client = new OkHttpClient();
        // Constant.CONNECTION_TIMEOUT is read as seconds for both timeouts.
        client.setReadTimeout(Constant.CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        client.setConnectTimeout(Constant.CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(endpoint())
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setClient(new OkClient(client));

        return builder.build().create(serviceClass);
    }

    public static <S> S createService(Class<S> serviceClass, String username, String password) {

        OkHttpClient client = new OkHttpClient();
        client.setReadTimeout(Constant.CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        client.setConnectTimeout(Constant.CONNECTION_TIMEOUT, TimeUnit.SECONDS);

        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(endpoint())
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setClient(new OkClient(client));

        // If either credential is null, no interceptor is set, and the result matches the
        // one-argument overload.
        if (username != null && password != null) {
            final String credentials = username + ":" + password;
            builder.setRequestInterceptor(new RequestInterceptor() {

                @Override
                public void intercept(RequestFacade request) {
                    // This runs for each request. For example, "a" and "b" become "a:b" and then
                    // "Basic YTpi". NO_WRAP keeps line breaks out of the header. getBytes uses the
                    // platform default charset.
                    String string = "Basic " + Base64.encodeToString(credentials.getBytes(),
                            Base64.NO_WRAP);
                    // The Accept header is added only on this credentialed path.
                    request.addHeader("Accept", "application/json");
                    request.addHeader("Authorization", string);

                }


            });
        }
        RestAdapter adapter = builder.build();
        return adapter.create(serviceClass);
    }


}
