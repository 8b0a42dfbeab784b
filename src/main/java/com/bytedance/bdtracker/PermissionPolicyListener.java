/*
 * Holds Find as the context for the policy dialog, which App's shared helper builds from the
 * privacy_policy string.
 */
package com.bytedance.bdtracker;

import android.content.DialogInterface;

import com.solmelia.App;
import com.solmelia.activity.Find;

/** The permission explanation's "用户协议与隐私政策". */
public class PermissionPolicyListener implements DialogInterface.OnClickListener {
    private final Find find;

    public PermissionPolicyListener(Find find) {
        this.find = find;
    }

    public void onClick(DialogInterface dialog, int which) {
        App.getInstance().showPrivacyPolicy(find);
    }
}
