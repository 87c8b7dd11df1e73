/*
 * Application subclass that, on process start, initializes FastSave, creates the camera image
 * directory if it is absent, and publishes itself through a static context. It also holds app-wide
 * mutable state shared through the single Application instance: an order count, a registration
 * token and a lazily created permission set. getContext and getInstance return null until onCreate
 * has run.
 */
package com.selveno.callaplumber_u.utills;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.selveno.callaplumber_u.custom.FastSave;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class VApp extends Application {
    public static final String TAG = "VApp";
    /**
     * Computed once when the class loads, from the public Pictures directory plus '/Camera/';
     * onCreate creates the directory if it is missing.
     */
    public static String IMAGE_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()+"/Camera/";

    /**
     * Set only in onCreate and never cleared, so it stays null until the Application has been
     * created.
     */
    private static Context context = null;

    private String registerToken;
    Set<String> permissions;

    /**
     * Held in memory only, so it starts again at 0 whenever the process restarts.
     */
    private int OrderCount = 0;

    public int getOrderCount() {
        return OrderCount;
    }

    public void setOrderCount(int orderCount) {
        OrderCount = orderCount;
    }

    public String getRegisterToken() {
        return registerToken;
    }

    public void setRegisterToken(String registerToken) {
        this.registerToken = registerToken;
    }

    /**
     * Adds the given collection, creating the set first if needed, then returns the set itself
     * rather than a copy, so later changes by the caller show up here.
     */
    public Set<String> getPermissions(Collection<String> permissions1) {
        if (permissions == null) {
            permissions = new HashSet<>();
        }
        permissions.addAll(permissions1);
        return permissions;
    }

    /**
     * Replaces the set outright; a null set is tolerated because the add methods recreate it.
     */
    public void setPermissions(Set<String> permissions) {
        this.permissions = permissions;
    }

    public void addPermissions(Collection<String> permissions) {
        if (this.permissions == null) {
            this.permissions = new HashSet<>();
        }
        this.permissions.addAll(permissions);
    }

    public void clearPermissions() {
        if (permissions != null) {
            permissions.clear();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before the static context is published, so code that reaches the app through
        // getContext finds FastSave already initialized.
        FastSave.init(getApplicationContext());

        File f = new File(IMAGE_DIR);
        if (!f.exists()) {
            f.mkdirs();
        }

        context = this;
    }

    /**
     * Instance method that casts the static context back to VApp; it returns null if onCreate has
     * not yet run.
     */
    public VApp getInstance() {
        return (VApp) getContext();
    }

    public static Context getContext() {
        return context;
    }
}
