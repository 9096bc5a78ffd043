package com.velnonex.common.widget;

/**
 * Told when the view holding dynamic content is attached to a window.
 */
public interface DynamicContent {
    void onAttached();
}
