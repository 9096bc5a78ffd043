package com.velnonex.common.widget;

/**
 * Told when a view is detached from its window.
 */
public interface DetachListener {
    void onDetached();
}
