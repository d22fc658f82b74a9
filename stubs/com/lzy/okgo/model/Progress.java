// Stand-in for OkGo 3 (com.lzy.okgo.model.Progress): the state of one upload task, saved with the task list.
package com.lzy.okgo.model;

import com.lzy.okgo.request.base.Request;

import java.io.Serializable;

public class Progress implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    /** currentSize / totalSize, 0..1. */
    public float fraction;
    public long totalSize;
    public long currentSize;
    public int status;
    /** When the task was created, in milliseconds. */
    public long date;
    public Request<?, ?> request;
    public Serializable extra1;
    public Serializable extra2;
    public Serializable extra3;
    public Throwable exception;
}
