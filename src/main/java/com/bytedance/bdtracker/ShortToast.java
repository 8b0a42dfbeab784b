/*
 * One static call builds and shows a Toast of the short duration at once.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.widget.Toast;

/** A short message to the user. */
public class ShortToast {
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
