/*
 * Advertising configuration kept as a tree of plain holders. An AdInfo holds a list of ModuleList
 * entries. Each entry pairs a page id with a JsonContent, whose contents list holds Content items.
 * Each Content has an image URL, link type, selection, target URL, title and a start and end time.
 * No type here has logic: getters return the stored references, lists are not copied, and unset
 * fields stay null.
 */
package com.dalbedex.agent.app.data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Every nested type also implements Serializable, so the whole tree can go through Java
 * serialization as long as the concrete list instances are serializable too.
 */
public class AdInfo implements Serializable {

    /**
     * Boxed types are used, so an absent id stays null, and unboxing it into a primitive long
     * would throw NullPointerException.
     */
    private Long id;
    private List<ModuleList> moduleList;

    public Long getId() {
        return id;
    }

    /**
     * Returns the live list, so changes made by a caller are seen by every other holder of this
     * AdInfo.
     */
    public List<ModuleList> getModuleList() {
        return moduleList;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setModuleList(List<ModuleList> moduleList) {
        this.moduleList = moduleList;
    }

    public static class Content implements Serializable {

        private Long id;
        private String imgUrl;
        private String linkType;
        private String objectSelected;
        private String targetUrl;
        /**
         * timeEnd and timeStart are Date objects returned by reference, so a caller that mutates
         * one changes this Content as well.
         */
        private Date timeEnd;
        private Date timeStart;
        private String title;

        public Long getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLinkType() {
            return linkType;
        }

        public String getObjectSelected() {
            return objectSelected;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public Date getTimeEnd() {
            return timeEnd;
        }

        public Date getTimeStart() {
            return timeStart;
        }

        public String getTitle() {
            return title;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setLinkType(String linkType) {
            this.linkType = linkType;
        }

        public void setObjectSelected(String objectSelected) {
            this.objectSelected = objectSelected;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        public void setTimeEnd(Date timeEnd) {
            this.timeEnd = timeEnd;
        }

        public void setTimeStart(Date timeStart) {
            this.timeStart = timeStart;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class JsonContent implements Serializable {

        /**
         * contents is null until set; callers must check it before iterating.
         */
        private List<Content> contents;

        public List<Content> getContents() {
            return contents;
        }

        public void setContents(List<Content> contents) {
            this.contents = contents;
        }
    }

    public static class ModuleList implements Serializable {

        private JsonContent jsonContent;

        /**
         * pageId is an Integer and may be null, so compare it with equals or check it before
         * unboxing.
         */
        private Integer pageId;

        public JsonContent getJsonContent() {
            return jsonContent;
        }

        public Integer getPageId() {
            return pageId;
        }

        public void setJsonContent(JsonContent jsonContent) {
            this.jsonContent = jsonContent;
        }

        public void setPageId(Integer pageId) {
            this.pageId = pageId;
        }
    }
}
