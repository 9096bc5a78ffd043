/*
 * Returns the object from AppConfig's create(DynamicContent.class).get() for request code 1 and
 * null for any other code; init does nothing.
 */
package com.velnonex.adactivity;

import android.content.Context;

import com.velnonex.common.IService;
import com.velnonex.common.config.AppConfig;

public class AdApiService implements IService {

    @Override public Object getService(int serviceContent) {
        switch (serviceContent) {
            case 1:
                return AppConfig.getInstance().create(DynamicContent.class).get();
        }
        return null;
    }

    @Override public void init(Context application) {

    }
}
