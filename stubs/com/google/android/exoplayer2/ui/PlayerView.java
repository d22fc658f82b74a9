// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2.ui.PlayerView): a plain FrameLayout that holds
// its player. Nothing is rendered and no controller is shown.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {

    private Player player;
    private boolean useController = true;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    /** Resumes the video surface in ExoPlayer; there is no surface here. */
    public void onResume() {
    }

    /** Pauses the video surface in ExoPlayer; there is no surface here. */
    public void onPause() {
    }
}
