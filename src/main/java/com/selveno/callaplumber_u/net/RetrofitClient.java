package com.selveno.callaplumber_u.net;

/**
 * Lazily builds one RestClient through ServiceGenerator and hands the same instance to every
 * caller. Double-checked locking on LOCK, with the instance published through FinalWrapper, keeps
 * creation to once without locking on later calls.
 */
public class RetrofitClient {


    private static final String TAG = "RetrofitClient";
    private static final Object LOCK = new Object();
    private static FinalWrapper<RetrofitClient> helperWrapper = null;
    private final RestClient mRestClient;

    private RetrofitClient() {
        // The no-credential overload is used, so no Authorization header is added.
        mRestClient = ServiceGenerator.createService(RestClient.class);
    }

    public static RetrofitClient getInstance() {
        // Read the shared wrapper once; its final field guarantees a fully built instance.
        FinalWrapper<RetrofitClient> wrapper = helperWrapper;
        // Fast path: once the instance exists, no lock is taken.
        if (wrapper == null) {
            synchronized (LOCK) {
                // The check is repeated under the lock so that two racing threads create only one
                // instance.
                if (helperWrapper == null) {
                    helperWrapper = new FinalWrapper<>(new RetrofitClient());
                }
                wrapper = helperWrapper;
            }
        }
        return wrapper.value;
    }

    /**
     * Get Rest Client.
     *
     * @return Rest Client.
     */
    public RestClient getmRestClient() {
        return mRestClient;
    }


}
