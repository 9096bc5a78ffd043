package com.velnonex.addressmanager;

import java.io.Serializable;

/**
 * One region of the address picker: a province, a city or a district, with its id (the parent
 * code of its own children).
 */
public class Region implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The wheel shows this text. */
    @Override
    public String toString() {
        return name == null ? "" : name;
    }
}
