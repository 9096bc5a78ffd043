package com.velnonex.common;

import android.os.Bundle;

/**
 * Something on a page (an adapter, a view) that reacts to a named event from the page.
 */
public interface EventHandler {
    Object onEvent(Bundle params, String action);
}
