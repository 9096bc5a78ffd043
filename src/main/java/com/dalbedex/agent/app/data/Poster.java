package com.dalbedex.agent.app.data;

import java.io.Serializable;

/**
 * An invite poster template: its image, and where the QR code goes on it (qrWidth, qrHeight, x and
 * y in the template's half-size units). dataType, filePath and select are the screen's own state:
 * 2 while loading, 1 ready, 3 failed; the saved composed file; whether it was the first shown.
 */
public class Poster implements Serializable {
    private String url;
    private String qrWidth;
    private String qrHeight;
    private String x;
    private String y;
    private int dataType = 2;
    private String filePath;
    private boolean select;

    public String getUrl() {
        return url;
    }

    public String getQrWidth() {
        return qrWidth;
    }

    public String getQrHeight() {
        return qrHeight;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
