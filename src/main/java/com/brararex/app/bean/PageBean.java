package com.brararex.app.bean;

import java.io.Serializable;

/**
 * Paging part of a list reply; no caller reads its fields, so Gson skips them.
 */
public class PageBean implements Serializable {
}
