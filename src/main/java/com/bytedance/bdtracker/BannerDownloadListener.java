/*
 * Download listener for an app promoted by the banner; it holds Find, which serves as the toast's
 * context.
 */
package com.bytedance.bdtracker;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.solmelia.activity.Find;

/** The banner's download listener: tells the user how the download goes. */
public class BannerDownloadListener implements TTAppDownloadListener {
    private final Find find;

    public BannerDownloadListener(Find find) {
        this.find = find;
    }

    public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
        // One toast for each progress callback the SDK makes, naming only the app.
        ShortToast.show(find, "下载中：" + appName);
    }

    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        ShortToast.show(find, "下载完成：" + appName);
    }
}
