/*
 * Fetches a share URL for a material by type and closes video sharing.
 */
package com.brararex.app.biz.dao;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

public interface ShareDAO {
    Observable<JsonObject> getShareUrl(String materialId, int type);
    Observable<JsonObject> closeVideoShare(String materialId);
}
