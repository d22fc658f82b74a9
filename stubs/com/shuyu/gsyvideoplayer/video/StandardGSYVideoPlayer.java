// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer): the native
// ijkplayer can't run here, so nothing is decoded or drawn. The view holds the cover, a title, a
// back and a full-screen button. startPlayLogic prepares the source: it reads the video size from
// the file's metadata (MediaMetadataRetriever; under Robolectric, what the test registered with
// ShadowMediaMetadataRetriever, else 0x0), then reports onPrepared and is playing. A source whose
// metadata can't be read ends in the error state without onPrepared. Pause, resume and release
// change the play state (getCurrentState).
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.util.HashMap;

public class StandardGSYVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_ERROR = 7;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FrameLayout thumbLayout;
    private ImageView backButton;
    private TextView titleTextView;
    private ImageView fullscreenButton;

    private String url;
    private VideoAllCallBack videoAllCallBack;
    private int currentState = CURRENT_STATE_NORMAL;
    private int videoWidth;
    private int videoHeight;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        thumbLayout = new FrameLayout(context);
        addView(thumbLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        topBar.addView(backButton);
        titleTextView = new TextView(context);
        topBar.addView(titleTextView);
        addView(topBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(getEnlargeImageRes());
        addView(fullscreenButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public void setThumbImageView(View view) {
        thumbLayout.removeAllViews();
        thumbLayout.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * cacheWithPlay is ignored, whereas the library's player, given true, plays through a local
     * caching proxy.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        titleTextView.setText(title);
        return true;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    public void startPlayLogic() {
        currentState = CURRENT_STATE_PREPAREING;
        GSYVideoManager.register(this);
        String source = url;
        mainHandler.post(() -> {
            if (currentState != CURRENT_STATE_PREPAREING || source == null || !source.equals(url)) {
                return;
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                Uri uri = Uri.parse(source);
                if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                    retriever.setDataSource(source, new HashMap<>());
                } else {
                    retriever.setDataSource(getContext(), uri);
                }
                videoWidth = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                videoHeight = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } catch (RuntimeException e) {
                // No callback reports the failure, whereas the library's player calls onPlayError
                // on its VideoAllCallBack.
                currentState = CURRENT_STATE_ERROR;
                return;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            currentState = CURRENT_STATE_PLAYING;
            if (videoAllCallBack != null) {
                videoAllCallBack.onPrepared(source, titleTextView.getText().toString(), this);
            }
        });
    }

    private static int parseInt(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }

    public void onVideoPause() {
        if (currentState == CURRENT_STATE_PLAYING) {
            currentState = CURRENT_STATE_PAUSE;
        }
    }

    public void onVideoResume() {
        if (currentState == CURRENT_STATE_PAUSE) {
            currentState = CURRENT_STATE_PLAYING;
        }
    }

    public void release() {
        currentState = CURRENT_STATE_NORMAL;
        GSYVideoManager.unregister(this);
    }

    public int getCurrentState() {
        return currentState;
    }

    public int getCurrentVideoWidth() {
        return videoWidth;
    }

    public int getCurrentVideoHeight() {
        return videoHeight;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    /**
     * Returns platform icons, where the library returns its own shrink and enlarge drawables.
     */
    public int getShrinkImageRes() {
        return android.R.drawable.ic_menu_close_clear_cancel;
    }

    public int getEnlargeImageRes() {
        return android.R.drawable.ic_menu_zoom;
    }
}
