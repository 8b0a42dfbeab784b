/*
 * Main-looper handler that ends the feedback request started by FeedbackSendListener and tells the
 * user the outcome.
 */
package com.bytedance.bdtracker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solmelia.App;
import com.solmelia.activity.Set;

/** Set's handler: 7 when the feedback was received, 8 when it failed or timed out. */
public class SetHandler extends Handler {
    private final Set set;

    public SetHandler(Set set) {
        super(Looper.getMainLooper());
        this.set = set;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other codes return before connectState is touched.
        if (msg.what != 7 && msg.what != 8) return;
        // Reset for both outcomes, so the request counts as over either way.
        set.connectState = 0;
        if (msg.what == 7) {
            App.getInstance().showAlertDialog(set, "反馈成功", "感谢您的反馈，我们会尽快处理~~");
        } else {
            App.getInstance().showAlertDialog(set, "反馈失败", "网络连接失败，请稍后再试~~");
        }
    }
}
