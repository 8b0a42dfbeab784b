// Stand-in for the ad library's dislike dialog (not served): lists the filter words; a tap on one
// tells the listener and closes.
package com.leto.game.ad.toutiao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.List;

/**
 * Lays out each filter word's name as a padded row in a vertical list; tapping a row passes that
 * word to the listener, if one is set, then dismisses.
 */
public class DislikeDialog extends Dialog {
    private OnDislikeItemClick listener;

    public DislikeDialog(Context context, List<FilterWord> words) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (FilterWord word : words) {
            TextView item = new TextView(context);
            item.setText(word.getName());
            item.setPadding(40, 30, 40, 30);
            item.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(word);
                dismiss();
            });
            list.addView(item);
        }
        setContentView(list);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick listener) {
        this.listener = listener;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord word);
    }
}
