/*
 * Creates or closes a share link for a lesson id; creating posts the number of days as a form
 * field, and both calls return raw JSON.
 */
package com.brararex.app.api;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ShareApi {

    @FormUrlEncoded
    @POST("lessons/{id}/shares")
    Observable<JsonObject> getVideoShareUrl(
            @Path("id") String videoId,
            @Field("days") int days
    );

    @DELETE("lessons/{id}/shares")
    Observable<JsonObject> closeVideoShare(@Path("id") String videoId);
}
