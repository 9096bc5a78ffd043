package com.velnonex.addressmanager;

import com.velnonex.common.data.WXInfo;

import java.io.Serializable;

/**
 * The user's saved address (region ids and names, street) and the WeChat ID they show, as the
 * address service answers them. A municipality has the same province and city.
 */
public class AddressInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String provinceId;
    private String cityId;
    private String areaId;
    private String street;
    private String provinceAddr;
    private String cityAddr;
    private String areaAddr;
    private WXInfo wxInfo;

    public String getProvinceId() {
        return provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getStreet() {
        return street;
    }

    public String getProvinceAddr() {
        return provinceAddr;
    }

    public String getCityAddr() {
        return cityAddr;
    }

    public String getAreaAddr() {
        return areaAddr;
    }

    public WXInfo getWxInfo() {
        return wxInfo;
    }
}
