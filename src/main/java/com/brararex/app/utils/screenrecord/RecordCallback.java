/*
 * Receives recording progress and the final outcome, each reported with the recorded duration.
 */
package com.brararex.app.utils.screenrecord;

public interface RecordCallback {

    void onRecordedDurationChanged(long duration);

    void onRecordSuccess(String uri, long duration);

    void onRecordFailed(Throwable t, long duration);

}
