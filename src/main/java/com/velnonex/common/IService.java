/*
 * ARouter provider contract that returns a service object for an integer id.
 */
package com.velnonex.common;

public interface IService extends com.alibaba.android.arouter.facade.template.IProvider {
    Object getService(int serviceId);
}
