package com.dalbedex.agent.app.data;

/**
 * A slide of a CMS BANNER module: an image opening its target like any CMS content.
 */
public class Banner extends AdInfo.Content {
}
