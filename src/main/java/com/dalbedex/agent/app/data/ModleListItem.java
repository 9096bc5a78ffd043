package com.dalbedex.agent.app.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A TAB_STICKY module: a row of sticky tabs, each with a title and its own product module.
 */
public class ModleListItem extends Module {
    private JsonContentBean jsonContent;

    public JsonContentBean getJsonContent() {
        return jsonContent;
    }

    public static class JsonContentBean {
        private List<ContentsBean> contents;

        public List<ContentsBean> getContents() {
            return contents;
        }

        public static class ContentsBean {
            @SerializedName("title")
            private String titleX;
            private Module productModule;

            public String getTitleX() {
                return titleX;
            }

            public Module getProductModule() {
                return productModule;
            }
        }
    }
}
