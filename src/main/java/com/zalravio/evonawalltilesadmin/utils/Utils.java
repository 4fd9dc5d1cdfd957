package com.zalravio.evonawalltilesadmin.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class Utils {

    /**
     * Shows a message with one button, which runs listener (or only closes the dialog when it is
     * null). cancelable lets Back close it; a non-empty negativeText adds a second button that
     * closes it.
     */
    public static void displayAlertDialog(Context context, String title, String message, String buttonText, boolean cancelable, String negativeText, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(buttonText, listener);
        if (!negativeText.equals("")) {
            builder.setNegativeButton(negativeText, null);
        }
        builder.create().show();
    }
}
