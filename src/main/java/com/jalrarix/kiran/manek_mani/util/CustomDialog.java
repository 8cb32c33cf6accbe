package com.jalrarix.kiran.manek_mani.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog shown while a request is on its way; hide() takes it away.
 */
public class CustomDialog {
    ProgressDialog dialog;

    public CustomDialog(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
    }

    public void show(String message) {
        dialog.setMessage(message);
        dialog.show();
    }

    public void hide() {
        dialog.dismiss();
    }
}
