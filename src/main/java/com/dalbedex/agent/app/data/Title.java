package com.dalbedex.agent.app.data;

/**
 * A CMS title row (TITLE_LINK module) or the Mine activity banner: a text or an image, opening its
 * target like any CMS content.
 */
public class Title extends AdInfo.Content {
    private String text;

    public Title() {
    }

    public Title(String linkType, String imgUrl, String text, String targetUrl, String title) {
        setLinkType(linkType);
        setImgUrl(imgUrl);
        this.text = text;
        setTargetUrl(targetUrl);
        setTitle(title);
    }

    public String getText() {
        return text;
    }
}
