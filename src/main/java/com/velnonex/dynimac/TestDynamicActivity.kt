/*
 * Minimal activity on top of BaseActivity that only shows the activity_test layout. It is open for
 * subclassing.
 */
package com.velnonex.dynimac

import android.os.Bundle
import com.velnonex.common.BaseActivity

open class TestDynamicActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
    }
}
