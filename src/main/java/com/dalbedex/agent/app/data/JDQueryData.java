/*
 * Serializable query settings: a flag to limit results to one platform and a list of platform type
 * codes.
 */
package com.dalbedex.agent.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * 京东查询平台实体类
 */

public class JDQueryData implements Serializable {
    private boolean onlyJD;
    /**
     * null until set; getters and setters pass the list by reference.
     */
    private List<Integer> sourcePlatTypes;

    public List<Integer> getSourcePlatTypes() {
        return sourcePlatTypes;
    }

    public boolean isOnlyJD() {
        return onlyJD;
    }

    public void setOnlyJD(boolean onlyJD) {
        this.onlyJD = onlyJD;
    }

    public void setSourcePlatTypes(List<Integer> sourcePlatTypes) {
        this.sourcePlatTypes = sourcePlatTypes;
    }

}
