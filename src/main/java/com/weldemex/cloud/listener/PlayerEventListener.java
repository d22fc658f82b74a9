/*
 * Callbacks for player events: preparation, errors, page changes, slide image lists, video
 * definitions and playback state. Every method has an empty default, so an implementer overrides
 * only the events it needs.
 */
package com.weldemex.cloud.listener;

import com.weldemex.cloud.entity.PlayerError;
import com.weldemex.cloud.entity.ResourceDefinition;

import java.util.List;
import java.util.Map;

public interface PlayerEventListener {

     default void onPrepared(String errorMessage) {}

     default void onError(PlayerError playError){}

     default void onSwitchPlaylistPrepared(String errorMessage) {}

     default void onPageChanged(int position, int total){}

     default void onPPTImageUrls(List<String> picUrls){}

     default void onVideoPrepared(List<ResourceDefinition> resourceDefinitions, Map<String, String> currentResourceType){}

     default void onPlayerStateChanged(boolean playWhenReady, int playbackState){}

}
