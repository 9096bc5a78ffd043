package com.dalbedex.agent.app.data;

import java.io.Serializable;

/**
 * A navigation entry of the product home: an image and a title.
 */
public class Nav implements Serializable {
    private String imgUrl;
    private String title;
    /** The CMS page this entry's top tab shows. */
    private String pageId;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPageId() {
        return pageId;
    }
}
