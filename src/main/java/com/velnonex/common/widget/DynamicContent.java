package com.velnonex.common.widget;

/**
 * Told when a view joins the window.
 */
public interface DynamicContent {
    void onAttached();
}
