/*
 * Gives the user feedback in three ways: one non-cancelable progress dialog at a time, short
 * toasts, and an alert with a single OK button. The toasts and the alert use the context from the
 * constructor, while showProgressDialog uses the context passed to it. hideProgressDialog
 * dismisses the dialog and forgets it, so the next show builds a new one.
 */
package com.selveno.callaplumber_u.utills;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.selveno.callaplumber_u.R;

public class MessageUtil {

    private final Context context;
    /**
     * Null while no dialog is tracked. showProgressDialog sets it and hideProgressDialog clears
     * it.
     */
    private ProgressDialog progressDialog;

    public MessageUtil(Context context) {
        this.context = context;
    }

    /**
     * A dialog already showing is kept, so two requests started together share one dialog.
     */
    public void showProgressDialog(Context context) {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.please_wait));
            // With cancelable false, the back key and outside touches can't close the dialog; only
            // hideProgressDialog does.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog had already closed, so a stale reference never blocks the
        // next show.
        progressDialog = null;
    }

    /**
     * The error, success and information methods all show the same short toast; only the method
     * name differs.
     */
    public void showErrorToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showSuccessToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showInformationToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessageDialog(String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
