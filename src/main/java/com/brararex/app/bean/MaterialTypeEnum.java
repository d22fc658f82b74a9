/*
 * Material categories, each carrying a string from getType; all carries an empty string.
 */
package com.brararex.app.bean;

import java.io.Serializable;

public enum MaterialTypeEnum implements Serializable {
    all(""),
    ppt("ppt"),
    document("document"),
    image("image");
    private String type;

    MaterialTypeEnum(String s) {
        this.type = s;
    }

    public String getType() {
        return type;
    }
}
