/*
 * Page-turning controls shared by the web document view and the slide image pager.
 */
package com.weldemex.cloud.listener;

public interface PagePlayerAction {

    void addPlayerEventListener(PlayerEventListener listener);

    void init();

    void release();

    void prevPage();

    void nextPage();

    void setCurrentPage(int pageNum);

}
