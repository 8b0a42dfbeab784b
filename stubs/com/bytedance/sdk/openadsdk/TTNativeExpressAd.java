// Stand-in for the ad SDK (not served): a plain banner. render() hands its view to the interaction
// listener; a tap runs the download listener, a long press the dislike dialog or callback.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class TTNativeExpressAd {
    private final View view;
    private final float width;
    private final float height;
    private final List<FilterWord> words = Collections.singletonList(new FilterWord("1", "不感兴趣"));
    private ExpressAdInteractionListener interactionListener;
    private TTAppDownloadListener downloadListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private Dialog dislikeDialog;

    TTNativeExpressAd(Context context, float width, float height) {
        this.width = width;
        this.height = height;
        view = TTAdNative.plainView(context, "广告", 0xff1565c0);
        float density = context.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * density)));
        // A tap reports a download that ends at once with no file fetched, whereas the SDK
        // downloads the advertised app and reports progress along the way.
        view.setOnClickListener(v -> {
            if (downloadListener == null) return;
            downloadListener.onDownloadActive(100, 0, "ad.apk", "广告");
            downloadListener.onDownloadFinished(100, "ad.apk", "广告");
        });
        view.setOnLongClickListener(v -> {
            if (dislikeDialog != null) dislikeDialog.show();
            else if (dislikeCallback != null) dislikeCallback.onSelected(0, words.get(0).getName());
            return true;
        });
    }

    public List<FilterWord> getFilterWords() {
        return words;
    }

    public void setDislikeDialog(Dialog dialog) {
        dislikeDialog = dialog;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public int getInteractionType() {
        // Always the download type in this stub, whereas the SDK reports each ad's own interaction
        // type.
        return TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
    }

    public void render() {
        if (interactionListener != null) TTAdNative.main().post(() -> interactionListener.onRenderSuccess(view, width, height));
    }

    public interface ExpressAdInteractionListener {
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String message, int code);
    }
}
