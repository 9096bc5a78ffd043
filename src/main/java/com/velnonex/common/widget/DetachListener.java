package com.velnonex.common.widget;

/**
 * Told when a view leaves the window.
 */
public interface DetachListener {
    void onDetached();
}
