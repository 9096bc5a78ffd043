package com.velnonex.common;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Shares what a feed item offers. requestId names the page to reload after a share.
 */
public interface ShareCallback {
    /** Loads the QR-code images of the products with these ids, then shares them. */
    void loadShareQrImages(long requestId, List<String> ids, String title);

    void showShareImages(long requestId, List<String> imgs, String title);

    void shareUrlWithBitmap(long requestId, String url, String title, String content, String img, Bitmap bitmap);

    void shareLinkDefault(long requestId, String url, String title, String content, String img);

    void shareLink(long requestId, String url, String title, String content, String img);

    void setRequestId(long requestId);
}
