package com.dalbedex.agent.app.data;

import java.io.Serializable;

/**
 * The app's static content from the server: the tutorial video and its cover images.
 */
public class StaticsData implements Serializable {
    private String videoUrl;
    private String imageUrl;
    private String imageUrl2;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageUrl2() {
        return imageUrl2;
    }
}
