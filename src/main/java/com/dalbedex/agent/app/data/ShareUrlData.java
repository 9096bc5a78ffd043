/*
 * Carries what a share needs (a link, title, text, product image URL and an optional image) in a
 * Serializable form. The image is held as JPEG bytes rather than as a Bitmap, because Bitmap is
 * not Serializable. getBitmap decodes those bytes on demand. setMediaType and setType return this,
 * so they can be chained after a constructor.
 */
package com.dalbedex.agent.app.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

public class ShareUrlData implements Serializable {

    String url;
    String title;
    String content;
    String productImgUrl;
    byte[] bitmapData;
    int mediaType = -1;
    String type;

    public ShareUrlData(String url, String title, String content, String productImgUrl, Bitmap bitmap) {
        this(url, title, content, productImgUrl);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        // Quality 0 is the lowest JPEG quality Android accepts, giving the smallest byte array at
        // the cost of detail. The four-argument constructor has already set the text fields by
        // this point.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 0, byteArrayOutputStream);


        bitmapData = byteArrayOutputStream.toByteArray();
    }

    public Bitmap getBitmap() {
        if (bitmapData == null) {
            return null;
        }
        // Each call decodes a fresh Bitmap. It returns null for instances built with the
        // four-argument constructor, which leaves bitmapData unset.
        return BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);
    }

    public byte[] getBitmapData() {
        return bitmapData;
    }

    public String getContent() {
        return content;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getProductImgUrl() {
        return productImgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ShareUrlData setMediaType(int mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public void setProductImgUrl(String productImgUrl) {
        this.productImgUrl = productImgUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ShareUrlData setType(String type) {
        this.type = type;
        return this;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ShareUrlData(String url, String title, String content, String productImgUrl) {

        this.url = url;
        this.title = title;
        this.content = content;
        this.productImgUrl = productImgUrl;
    }
}
