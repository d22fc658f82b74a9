/*
 * Event carrying only whether a directory scan result is a refresh.
 */
package com.zenbetro.filepicker.model;

public class FileScanDirResultEvent {

    private boolean isRefresh;

    public FileScanDirResultEvent(boolean isRefresh){
        this.isRefresh=isRefresh;
    }
}
