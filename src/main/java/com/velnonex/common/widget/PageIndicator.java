package com.velnonex.common.widget;

/**
 * Shows which of a pager's pages is current.
 */
public interface PageIndicator {
    void setCount(int count);

    void setSelected(int index);
}
