package com.velnonex.common;

import android.os.Bundle;

/**
 * A page that takes requests from its host as a bundle and a name: arguments to show (a channel to
 * switch to, for example) or a question such as "getPageId", whose answer it returns.
 */
public interface BundleHandler {
    Object handleBundle(Bundle args, String action);
}
