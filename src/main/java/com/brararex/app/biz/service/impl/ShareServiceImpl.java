/*
 * Implements sharing by delegating to the share DAO; only the link request is reshaped, by pulling
 * the url member out of the reply.
 */
package com.brararex.app.biz.service.impl;

import com.google.gson.JsonObject;
import com.brararex.app.biz.dao.ShareDAO;
import com.brararex.app.biz.dao.factory.DAOFactory;
import com.brararex.app.biz.service.ShareService;

import io.reactivex.Observable;

public class ShareServiceImpl implements ShareService {

    private ShareDAO mShareDao;

    public ShareServiceImpl() {
        mShareDao = DAOFactory.getShareDAO();
    }

    @Override
    public Observable<String> getShareUrl(String videoId, int shareTime) {
        return mShareDao.getShareUrl(videoId, shareTime).flatMap(object -> {
            // A reply with no url member emits an empty string, so callers should read an empty
            // value as no link rather than wait for an error.
            if (object.get("url") == null) {
                return Observable.just("");
            }
            return Observable.just(object.get("url").getAsString());
        });
    }

    @Override
    public Observable<JsonObject> closeVideoShare(String videoId) {
        return mShareDao.closeVideoShare(videoId);
    }
}
