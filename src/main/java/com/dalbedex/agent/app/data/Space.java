package com.dalbedex.agent.app.data;

/**
 * A CMS SPACING module's blank row: its height (dp, as text) and background colour ("#RRGGBB").
 */
public class Space {
    private String height;
    private String color;

    public Space(String height) {
        this.height = height;
    }

    public String getHeight() {
        return height;
    }

    public String getColor() {
        return color;
    }
}
