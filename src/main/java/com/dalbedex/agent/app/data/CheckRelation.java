/*
 * Serializable result of a relation check: an authorize URL, a list of content strings, a hasData
 * flag and an isOpen flag. Getters return the stored values and the list reference unchanged.
 */
package com.dalbedex.agent.app.data;

import java.io.Serializable;
import java.util.List;

public class CheckRelation implements Serializable {

    /**
     * authorizeUrl : http://localhost:41011/#/loading
     * isOpen : true
     */

    private String authorizeUrl;
    private List<String> contents;
    private boolean hasData;
    /**
     * isOpen starts false. Its accessors are named isOpen and setOpen, not after the field name.
     */
    private boolean isOpen = false;

    public String getAuthorizeUrl() {
        return authorizeUrl;
    }

    public List<String> getContents() {
        return contents;
    }

    public boolean isHasData() {
        return hasData;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setAuthorizeUrl(String authorizeUrl) {
        this.authorizeUrl = authorizeUrl;
    }

    public void setContents(List<String> contents) {
        this.contents = contents;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
