/*
 * States a recording session can be in, from no recording through recording, pause, resume and
 * stop.
 */
package com.brararex.app.bean;

public enum RecordStateEnum {
    NO,
    RECORDING,
    PAUSE,
    RESUME,
    STOP
}
