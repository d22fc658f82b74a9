/*
 * Implements the resource contract with an API object that HttpTools builds for each request,
 * applying the host from setHost when one was given. Play positions are kept in one
 * SharedPreferences file through SharePrefUtils.
 */
package com.weldemex.cloud.biz;

import android.content.Context;

import com.weldemex.cloud.entity.M3U8Item;
import com.weldemex.cloud.entity.ResourceEntity;
import com.weldemex.cloud.http.HttpTools;
import com.weldemex.cloud.http.ResourceApi;
import com.weldemex.cloud.utils.SharePrefUtils;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResourceServiceImpl implements ResourceService {

    /**
     * SharedPreferences file of the play positions, keyed by resource number.
     */
    private static final String PLAY_POSITION = "cloud_player_position";

    /**
     * Null until setHost is called; while it is null, HttpTools is left with its own host setting.
     */
    private String mHost;

    @Override
    public Observable<ResourceEntity> getResource(String resNo, String token, String userId, String userName) {
        // The network call runs on the io scheduler, and results are delivered on the Android main
        // thread.
        return createApi().getResource(resNo, token, userId, userName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<M3U8Item>> getM3U8Resources(String playlist, boolean observeOnMain) {
        Observable<List<M3U8Item>> observable = createApi().getM3U8Resources(playlist)
                .subscribeOn(Schedulers.io());
        // Without observeOn, results arrive on a thread of the io scheduler.
        return observeOnMain ? observable.observeOn(AndroidSchedulers.mainThread()) : observable;
    }

    @Override
    public int getPosition(Context context, String resNo) {
        // Keyed by resNo, so each resource has one saved position and a new save overwrites the
        // old one.
        return SharePrefUtils.getInstance(context).open(PLAY_POSITION).getInt(resNo);
    }

    @Override
    public void savePosition(Context context, String resNo, int position) {
        SharePrefUtils.getInstance(context).open(PLAY_POSITION).putInt(resNo, position);
    }

    @Override
    public void setHost(String host) {
        mHost = host;
    }

    private ResourceApi createApi() {
        // A new HttpTools is built on each call, so a host set later takes effect from the next
        // request.
        HttpTools httpTools = HttpTools.newInstance();
        if (mHost != null) {
            httpTools.setHost(mHost);
        }
        return httpTools.createApi(ResourceApi.class);
    }
}
