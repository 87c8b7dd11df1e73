/*
 * Boots the app inside Robolectric against the in-process backend server on a free port. It then
 * walks the launched screen's view tree, printing each visible text to standard output, and
 * renders the same tree to a PNG.
 */
package com.selveno.callaplumber_u;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import backend.BackendServer;

/**
 * The start, with Robolectric as the Android host: starts the backend replacement, points the app at
 * it, launches the launcher activity as Android would, prints the texts of its first screen and
 * writes a picture of it to target/start.png. Not a test: `mvn test` leaves it out (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The endpoint property is set before any activity is built, so the first screen's
        // requests already go to this server.
        System.setProperty("api.endpoint", BackendServer.start(0).url());
        Context app = RuntimeEnvironment.getApplication();
        // The class comes from the manifest's launch intent, so this follows whichever activity is
        // declared as launcher; setup() takes it through create, start and resume.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs work already queued on the main looper during setup, so the tree is read after
        // those updates.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        print(screen);
        // ARGB_8888 keeps full colour and alpha for the PNG.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        new File("target").mkdirs();
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");
    }

    /**
     * Depth-first walk in child order; a view that is not VISIBLE stops the walk, so its whole
     * subtree is skipped.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint in brackets, e.g. an empty field hinted Email
            // prints [Email], and a null hint prints [null]; any other TextView yields its text,
            // which the check below drops when empty.
            String shown = text.getText().length() > 0 || !(text instanceof EditText) ? text.getText().toString()
                    : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) {
                System.out.println(shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
