package com.velnonex.common;

import android.os.Bundle;

/**
 * A page that answers its pager adapter's questions, named by tag (such as "getPosition").
 */
public interface DataProvider {
    Object provide(Bundle params, String tag);
}
