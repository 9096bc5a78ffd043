/*
 * Serializable notification message: description text plus a SkipGage naming an app URL and a
 * value string. Both classes are built only through two-argument constructors and have no
 * no-argument constructor.
 */
package com.dalbedex.agent.app.data;

import java.io.Serializable;

/**
 * 通知消息
 */

public class NotifyMessage implements Serializable{

    /**
     * description : 模型google()描述
     * skip_page : {"appUrl":"/page/products/detail/index","value":{"productId":"f1a2fbe8-c800-4877-af57-baa650ee64e7"}}
     */

    private String description;
    /**
     * May be null when the message has nothing to open; the constructor does not check it.
     */
    private SkipGage skip_page;

    public NotifyMessage(String description, SkipGage skip_page) {
        this.description = description;
        this.skip_page = skip_page;
    }

    public String getDescription() {
        return description;
    }

    public SkipGage getSkip_page() {
        return skip_page;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSkip_page(SkipGage skip_page) {
        this.skip_page = skip_page;
    }

    public static class SkipGage implements Serializable {
        /**
         * appUrl : /page/products/detail/index
         * value : {"productId":"f1a2fbe8-c800-4877-af57-baa650ee64e7"}
         */

        private String appUrl;
        /**
         * value is kept as raw text, such as the JSON object carrying a productId shown in the
         * sample, so receivers must parse it themselves.
         */
        private String value;

        public SkipGage(String appUrl, String value) {
            this.appUrl = appUrl;
            this.value = value;
        }

        public String getAppUrl() {
            return appUrl;
        }

        public String getValue() {
            return value;
        }

        public void setAppUrl(String appUrl) {
            this.appUrl = appUrl;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
