package com.bytedance.bdtracker;

import android.content.Context;
import android.widget.Toast;

/** A short message to the user. */
public class wk {
    public static void a(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
