/*
 * Gson-mapped recording options, each a boolean under a snake_case JSON key. Any key missing from
 * the JSON leaves its field at Java's default false. Getter names follow the field names, which is
 * why two appear as isIs1080p and isHasHeader.
 */
package com.brararex.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecordSettingBean implements Serializable {
    @SerializedName("is_portrait")
    private boolean isPortrait;
    @SerializedName("display_pan_bar")
    private boolean displayPanBar;
    @SerializedName("display_turn_page_bar")
    private boolean displayTurnPageBar;
    @SerializedName("display_thum_bar")
    private boolean displayThumBar;
    /**
     * The JSON key is spelled "display_avater"; the mapping only matches JSON that uses that exact
     * spelling.
     */
    @SerializedName("display_avater")
    private boolean displayAvater;
    /**
     * Chooses 1080p output when true.
     */
    @SerializedName("is_1080p")
    private boolean is1080p;
    @SerializedName("has_header")
    private boolean hasHeader;

    public boolean isPortrait() {
        return isPortrait;
    }

    public void setPortrait(boolean portrait) {
        isPortrait = portrait;
    }

    public boolean isDisplayThumBar() {
        return displayThumBar;
    }

    public void setDisplayThumBar(boolean displayThumBar) {
        this.displayThumBar = displayThumBar;
    }

    public boolean isDisplayTurnPageBar() {
        return displayTurnPageBar;
    }

    public void setDisplayTurnPageBar(boolean displayTurnPageBar) {
        this.displayTurnPageBar = displayTurnPageBar;
    }

    public boolean isDisplayPanBar() {
        return displayPanBar;
    }

    public void setDisplayPanBar(boolean displayPanBar) {
        this.displayPanBar = displayPanBar;
    }

    public boolean isDisplayAvater() {
        return displayAvater;
    }

    public void setDisplayAvater(boolean displayAvater) {
        this.displayAvater = displayAvater;
    }

    public boolean isIs1080p() {
        return is1080p;
    }

    public void setIs1080p(boolean is1080p) {
        this.is1080p = is1080p;
    }

    public boolean isHasHeader() {
        return hasHeader;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }
}
