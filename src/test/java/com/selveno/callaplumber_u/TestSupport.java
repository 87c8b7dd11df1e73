package com.selveno.callaplumber_u;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selveno.callaplumber_u.custom.FastSave;
import com.selveno.callaplumber_u.utills.Constant;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * What the tests share: the backend replacement in-process, a wait for answers that Retrofit posts to
 * the main looper, and a signed-in user.
 */
public final class TestSupport {
    /**
     * One password for every user these helpers register.
     */
    public static final String PASSWORD = "Secret@123";
    /**
     * Counts registrations in this JVM. With the nano time it keeps each registered e-mail
     * distinct.
     */
    private static int users;

    private TestSupport() {
    }

    /** Starts the backend replacement once per test JVM and points the app at it. */
    public static synchronized void startBackend() {
        // Only the first call starts a server. Later calls reuse whatever endpoint is already set;
        // synchronized so two threads never start two.
        if (System.getProperty("api.endpoint") == null) {
            System.setProperty("api.endpoint", BackendServer.start(0).url());
        }
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 10000 ms from now.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before each check, because Retrofit's callbacks only run when the main looper
            // is idled.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is still checked once more after each idle, so an answer that lands
            // just at the deadline is not lost.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // A short pause gives the network thread time to post its answer between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Posts a form to the backend, as the app does, and answers the JSON. */
    public static JsonObject post(String path, String... fields) {
        startBackend();
        try {
            StringBuilder form = new StringBuilder();
            // Fields are name, value pairs, and only values are encoded: ("a", "x y") becomes
            // "a=x+y". An odd count throws, which fails the test.
            for (int i = 0; i < fields.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                        .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("api.endpoint") + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // A non-2xx answer makes getInputStream throw, so it fails the test here.
            try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(in, JsonObject.class);
            }
        } catch (Exception e) {
            // Any failure, from URL to parsing, becomes an assertion failure.
            throw new AssertionError(e);
        }
    }

    /** Registers a fresh user, signs in and keeps the session as the sign-in screen does; answers the e-mail. */
    public static String signInNewUser() {
        // Yields addresses like "user1.<nanos>@example.com", unique in this JVM even across tests.
        String email = "user" + (++users) + "." + System.nanoTime() + "@example.com";
        post("/register", "first_name", "Test", "last_name", "User", "email", email, "phone", "9123456780",
                "password", PASSWORD);
        return signIn(email, PASSWORD);
    }

    /** Signs in an existing user and keeps the session; answers the e-mail. */
    public static String signIn(String email, String password) {
        // With no "data" object in the answer, such as after a refused sign-in, the reads below
        // throw.
        JsonObject data = post("/login", "email", email, "password", password).getAsJsonObject("data");
        FastSave save = FastSave.getInstance();
        save.saveString(Constant.USER_ID, data.get("user_id").getAsString());
        save.saveString(Constant.USERFNAME, data.get("first_name").getAsString());
        save.saveString(Constant.USERLNAME, data.get("last_name").getAsString());
        save.saveString(Constant.USER_EMAIL, data.get("email").getAsString());
        save.saveString(Constant.USER_MOBILE, data.get("phone").getAsString());
        // Signed in is stored as the string "true", not a boolean.
        save.saveString(Constant.IS_LOGIN, "true");
        return email;
    }
}
