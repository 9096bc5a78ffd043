package com.dalbedex.agent.app.data;

/**
 * An image of a CMS IMG_GROUP module, opening its target like any CMS content.
 */
public class ImageInfo extends AdInfo.Content {
}
