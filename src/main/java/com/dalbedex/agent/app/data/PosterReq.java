/*
 * Pairs a Bitmap with a Poster for one poster request, keeping both by reference. The Bitmap field
 * and its accessors are spelled bimap.
 */
package com.dalbedex.agent.app.data;

import android.graphics.Bitmap;

public class PosterReq {

    private Bitmap bimap;

    private Poster poster;

    public Bitmap getBimap() {
        return bimap;
    }

    public Poster getPoster() {
        return poster;
    }

    public void setBimap(Bitmap bimap) {
        this.bimap = bimap;
    }

    public void setPoster(Poster poster) {
        this.poster = poster;
    }
}
