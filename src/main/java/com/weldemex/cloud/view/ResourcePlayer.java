/*
 * Hosts a media or document view inside this FrameLayout and drives it from a PlayerParam. load
 * fetches the resource, hands it to the caller's listener, then sets up video, audio or a document
 * view by type. For video it also fetches the M3U8 list, caches one URL per definition for
 * switchDefinition, and stores the param and follow token so switchPlaylist can re-fetch and rerun
 * the video setup. Once a video first reports the ready state, a watermark and a periodically
 * relocated fingerprint are laid over it. Playback and paging calls go to whichever view exists,
 * and release saves the position and tears the views down.
 */
package com.weldemex.cloud.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.weldemex.cloud.R;
import com.weldemex.cloud.biz.ResourceService;
import com.weldemex.cloud.biz.ResourceServiceImpl;
import com.weldemex.cloud.entity.M3U8Item;
import com.weldemex.cloud.entity.PlayerError;
import com.weldemex.cloud.entity.PlayerParam;
import com.weldemex.cloud.entity.ResourceDefinition;
import com.weldemex.cloud.entity.ResourceEntity;
import com.weldemex.cloud.http.SubscriberProcessor;
import com.weldemex.cloud.listener.MediaPlayerAction;
import com.weldemex.cloud.listener.PagePlayerAction;
import com.weldemex.cloud.listener.PlayerEventListener;
import com.weldemex.cloud.listener.ResourcePlayerAction;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResourcePlayer extends FrameLayout implements ResourcePlayerAction {

    private Context mContext;
    private String mResNo;

    /**
     * Does the network fetches and also stores and reads per-resource playback positions, used by
     * getInitPos, release and the end-of-playback handler.
     */
    private ResourceService mResourceService = new ResourceServiceImpl();

    /**
     * Shared by video and audio: both reuse this one instance until release nulls it.
     */
    private MediaPlayerAction mMediaPlayerView;
    private PagePlayerAction mPagePlayerView;

    /**
     * 视频多码率文件
     */
    private Map<ResourceDefinition, String> mLocalCacheM3U8 = new HashMap<>();

    /**
     * Holds exactly two keys, "playerParam" and "followToken", written by initVideo and read back
     * with casts in switchPlaylist; an absent key reads as null there and disables switching.
     */
    private Map<String, Object> switchPlaylistToken = new LinkedHashMap<>(); //切换线路的上下文

    /**
     * The latest fingerprint delay; each cycle replaces it, so release can cancel only the one
     * pending now.
     */
    private Subscription mSubscription;

    /**
     * Set only by switchPlaylist and cleared by load; while true, initVideo skips the player's
     * init call so a line switch does not re-run initial positioning.
     */
    private boolean isSwitchPlaylist = false; //是否切换线路

    private ImageView ivWatermark; //水印

    public ResourcePlayer(Context context) {
        super(context);
        this.mContext = context;
    }

    public ResourcePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ResourcePlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * 加载资源
     */
    @Override
    public void load(PlayerParam param) {
        if (param == null) {
            Toast.makeText(mContext, "播放器参数不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The number is kept so release can save the position under it.
        this.mResNo = param.getResNo();
        this.isSwitchPlaylist = false;
        // Runs before the request so a debug host override already applies to this fetch.
        initDebug(param);
        mResourceService.getResource(param.getResNo(), param.getToken(), param.getUserId(), param.getUserName())
                .subscribe(new SubscriberProcessor<ResourceEntity>() {
                    @Override
                    public void onError(PlayerError error) {
                        param.getPlayerEventListener().onError(error);
                    }

                    @Override
                    public void onNext(ResourceEntity resourceEntity) {
                        // The whole entity is serialized to JSON with Gson and handed to the
                        // caller before any view is built.
                        param.getPlayerEventListener().onPrepared(new Gson().toJson(resourceEntity));
                        // DOCUMENT and PPT share the document path; any type value not listed here
                        // builds no view.
                        switch (resourceEntity.getType()) {
                            case VIDEO:
                                initVideo(resourceEntity, param);
                                break;
                            case DOCUMENT:
                            case PPT:
                                initDocument(resourceEntity, param);
                                break;
                            case AUDIO:
                                initAudio(resourceEntity, param);
                                break;
                        }
                    }
                });
    }

    /**
     * Checks identity against direct children only, so a view nested deeper counts as absent.
     */
    private boolean isContainView(View view) {
        for (int i = 0; i < this.getChildCount(); i++) {
            if (this.getChildAt(i) == view) {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化音频
     */
    private void initAudio(ResourceEntity resourceEntity, PlayerParam param) {
        if (mMediaPlayerView == null) {
            mMediaPlayerView = new MediaPlayerView(mContext);
        }
        // The view may exist yet be detached, so it is added only when it is not already a direct
        // child.
        if (!isContainView((View) mMediaPlayerView)) {
            addView((View) mMediaPlayerView);
        }
        mMediaPlayerView.addPlayerEventListener(param.getPlayerEventListener());
        // Unlike video, the raw initPos is passed as is, with no fallback to a remembered
        // position.
        mMediaPlayerView.init(param.getInitPos());
        mMediaPlayerView.load(resourceEntity.getArgs().getPlaylist());
    }

    /**
     * 初始化视频
     */
    private void initVideo(ResourceEntity resourceEntity, PlayerParam param) {
        if (mMediaPlayerView == null) {
            mMediaPlayerView = new MediaPlayerView(mContext);
            // The view is added only when it is created here; an instance kept from audio is
            // assumed to be attached already.
            addView((View) mMediaPlayerView);
        }
        // Written before the M3U8 request so a later switchPlaylist can use the param and follow
        // token even if that request fails.
        saveSwitchPlaylistFollowToken(param, resourceEntity.getArgs()); //保存切换线路时需要的token
        mResourceService.getM3U8Resources(resourceEntity.getArgs().getPlaylist(), true)
                .subscribe(new SubscriberProcessor<List<M3U8Item>>() {
                    @Override
                    public void onNext(final List<M3U8Item> m3U8Items) {
                        // A null or empty list ends setup with a toast; the list is non-empty past
                        // here, which findSpecificDefinition and get(0) rely on.
                        if (m3U8Items == null || m3U8Items.size() == 0) {
                            Toast.makeText(mContext, "视频资源不存在", Toast.LENGTH_SHORT).show();
                        } else {
                            setM3U8List(m3U8Items);
                            // A new listener per call, so the watermark and fingerprint once-only
                            // flag starts fresh after every load or line switch.
                            final VideoPlayerStateChangedListener listener = new VideoPlayerStateChangedListener(param, resourceEntity);
                            mMediaPlayerView.addPlayerEventListener(listener);
                            if (!isSwitchPlaylist) {
                                mMediaPlayerView.init(getInitPos(param));
                                isSwitchPlaylist = false;
                            }
                            // With no requested definition the first item is played; a requested
                            // one missing from the list also falls back to the first item.
                            ResourceDefinition definition = param.getDefinition();
                            M3U8Item m3U8Item = null;
                            if (definition != null) {
                                m3U8Item = findSpecificDefinition(m3U8Items, definition);
                            } else {
                                m3U8Item = m3U8Items.get(0);
                            }
                            // The caller learns the definitions in list order plus the preview
                            // flag before the stream URL is loaded.
                            listener.onVideoPrepared(getDefinitionByM3U8Items(m3U8Items), wrapperVideoMetas(resourceEntity));
                            mMediaPlayerView.load(m3U8Item.getUrl());
                        }
                    }
                });
    }

    /**
     * 初始化文档
     */
    private void initDocument(ResourceEntity resourceEntity, PlayerParam param) {
        // A new document view is created and added on every call; any previous one is removed
        // and released first.
        if (mPagePlayerView != null) {
            removeView((View) mPagePlayerView);
            mPagePlayerView.release();
        }
        mPagePlayerView = new DocumentView(mContext);
        mPagePlayerView.addPlayerEventListener(param.getPlayerEventListener());
        ((DocumentView) mPagePlayerView).setUrl(resourceEntity.getArgs().getWebViewUrl(),
                param.getUserId(), param.getUserName());
        mPagePlayerView.init();
        addView((DocumentView) mPagePlayerView);
    }

    /**
     * Unlike initDocument, this neither removes the previous page view nor releases it;
     * setCurrentPage runs before addView and already reaches the new view because the field is set
     * first.
     */
    private void initPPT(ResourceEntity resourceEntity, PlayerParam param) {
        mPagePlayerView = new PPTView(mContext);
        mPagePlayerView.addPlayerEventListener(param.getPlayerEventListener());
        mPagePlayerView.init();
        setCurrentPage(param.getInitPos());
        addView((View) mPagePlayerView);
    }

    /**
     * A non-negative initPos always wins; a negative one means none was given. For example initPos
     * -1 with remember enabled returns the position stored by release or at playback end, and -1
     * without it returns 0.
     */
    private int getInitPos(PlayerParam param) {
        if (param.getInitPos() >= 0) {
            return param.getInitPos();
        }
        if (param.isRememberLastPos()) {
            return mResourceService.getPosition(mContext, param.getResNo());
        }
        return 0;
    }

    /**
     * Matches by identity on the level; with no match it returns the first item, so callers must
     * pass a non-empty list.
     */
    private M3U8Item findSpecificDefinition(List<M3U8Item> m3U8List, ResourceDefinition level) {
        for (int i = 0; i < m3U8List.size(); i++) {
            M3U8Item m3U8Item = m3U8List.get(i);
            if (m3U8Item.getLevel() == level) {
                return m3U8Item;
            }
        }
        return m3U8List.get(0);
    }

    private void setM3U8List(List<M3U8Item> m3U8List) {
        // Cleared first so definitions from a previous playlist cannot be switched to. If two
        // items share a level, the later URL overwrites the earlier one.
        mLocalCacheM3U8.clear();
        for (M3U8Item m3U8Item : m3U8List) {
            mLocalCacheM3U8.put(m3U8Item.getLevel(), m3U8Item.getUrl());
        }
    }

    /**
     * 保存线路切换需要的token
     */
    private void saveSwitchPlaylistFollowToken(PlayerParam param, ResourceEntity.Args args) {
        switchPlaylistToken.put("playerParam", param);
        switchPlaylistToken.put("followToken", args.getFollowToken());
    }

    /**
     * 开始播放视频，音频
     */
    @Override
    public void play() {
        if (mMediaPlayerView != null) {
            mMediaPlayerView.play();
        }
    }

    /**
     * 暂停播放视频，音频
     */
    @Override
    public void pause() {
        if (mMediaPlayerView != null) {
            mMediaPlayerView.pause();
        }
    }

    /**
     * 跳转到指定位置
     *
     * @param progress 指定的位置，单位秒
     */
    @Override
    public void seekTo(int progress) {
        if (mMediaPlayerView != null) {
            // Seconds in, scaled by 1000 for the media view; seekTo(90) passes 90000.
            mMediaPlayerView.seekTo(progress * 1000);
        }
    }

    /**
     * 设置视频，音频播放速度比例
     */
    @Override
    public void setSpeed(float playbackRate) {
        if (mMediaPlayerView != null) {
            mMediaPlayerView.setSpeed(playbackRate);
        }
    }

    /**
     * 获取视频，音频当前播放位置
     *
     * @return 播放位置
     */
    @Override
    public long getCurrentPosition() {
        if (mMediaPlayerView != null) {
            // The media view's value is divided by 1000 to give seconds, the same scale seekTo
            // takes; the two getters below do the same.
            return mMediaPlayerView.getCurrentPosition() / 1000;
        }
        return 0;
    }

    /**
     * 获取当前视频，音频缓存位置
     *
     * @return 视频，音频缓存位置
     */
    @Override
    public long getBufferedPosition() {
        if (mMediaPlayerView != null) {
            return mMediaPlayerView.getBufferedPosition() / 1000;
        }
        return 0;
    }

    /**
     * 获取视频，音频总时长
     *
     * @return 视频，音频总时长
     */
    @Override
    public long getDuration() {
        if (mMediaPlayerView != null) {
            return mMediaPlayerView.getDuration() / 1000;
        }
        return 0;
    }

    /**
     * Re-fetches the current resource with the saved follow token instead of the user's token,
     * then reruns initVideo on the existing media view.
     */
    @Override
    public void switchPlaylist() {
        final PlayerParam param = (PlayerParam) switchPlaylistToken.get("playerParam");
        String followToken = (String) switchPlaylistToken.get("followToken");
        // Both values exist only after initVideo has run at least once.
        if (followToken == null || param == null) {
            Toast.makeText(mContext, "不支持音视频切换", Toast.LENGTH_SHORT).show();
            return;
        }
        this.isSwitchPlaylist = true;
        mResourceService.getResource(param.getResNo(), followToken, param.getUserId(), param.getUserName())
                .subscribe(new SubscriberProcessor<ResourceEntity>() {
                    @Override
                    public void onError(PlayerError error) {
                        param.getPlayerEventListener().onError(error);
                    }

                    @Override
                    public void onNext(ResourceEntity resourceEntity) {
                        initVideo(resourceEntity, param);
                        // Reported after initVideo returns, so the new M3U8 request may still be
                        // running when the caller is told.
                        param.getPlayerEventListener().onSwitchPlaylistPrepared(resourceEntity.getArgs().getPlaylistType());
                    }
                });
    }

    /**
     * 切换视频清晰度
     *
     * @param definition 需要切换到的清晰度
     */
    @Override
    public void switchDefinition(ResourceDefinition definition) {
        // Relies on the cache filled by the last successful initVideo; an unknown definition or an
        // empty URL leaves playback unchanged.
        String m3u8Url = mLocalCacheM3U8.get(definition);
        if (!TextUtils.isEmpty(m3u8Url)) {
            mMediaPlayerView.load(m3u8Url);
        }
    }

    /**
     * 向前翻页
     */
    @Override
    public void prevPage() {
        if (mPagePlayerView != null) {
            mPagePlayerView.prevPage();
        }
    }

    /**
     * 向后翻页
     */
    @Override
    public void nextPage() {
        if (mPagePlayerView != null) {
            mPagePlayerView.nextPage();
        }
    }

    /**
     * 跳转至指定页面
     *
     * @param pageNo 页码，从1开始
     */
    @Override
    public void setCurrentPage(int pageNo) {
        if (mPagePlayerView != null) {
            // Page numbers start at 1 here but the page view takes an index from 0; page 1 becomes
            // 0.
            mPagePlayerView.setCurrentPage(pageNo - 1);
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        if (mMediaPlayerView != null) {
            // Position is saved in seconds under the number from the last load before the view is
            // torn down.
            mResourceService.savePosition(mContext, mResNo, (int) (mMediaPlayerView.getCurrentPosition() / 1000));
            removeView((View) mMediaPlayerView);
            mMediaPlayerView.release();
            // Nulling the fields makes the next load build fresh views.
            mMediaPlayerView = null;
        }
        if (mPagePlayerView != null) {
            removeView((View) mPagePlayerView);
            mPagePlayerView.release();
            mPagePlayerView = null;
        }
        if (ivWatermark != null) {
            // Hidden, not removed, so addWatermark can reuse the same ImageView.
            ivWatermark.setVisibility(GONE);
        }
        if (mSubscription != null) {
            // Cancels a pending fingerprint delay; a hide already posted is handled by the next
            // step.
            mSubscription.unsubscribe();
        }
        if (tvFingerprint != null && mHideFingerprint != null) {
            tvFingerprint.removeCallbacks(mHideFingerprint);
            tvFingerprint.setVisibility(GONE);
        }
    }

    private void addWatermark(PlayerParam param, ResourceEntity resourceEntity) {
        if (ivWatermark == null) {
            ivWatermark = new ImageView(mContext);
            ivWatermark.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(ivWatermark);
        }
        ivWatermark.setVisibility(VISIBLE);
        // Brought to front so it draws above the media view added earlier.
        ivWatermark.bringToFront();
        // addView without params gives the child FrameLayout defaults, so this cast holds.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivWatermark.getLayoutParams();
        // Both sizes must be positive to be used; otherwise the fixed 200 by 80 size applies.
        if (param.getWatermarkWidth() > 0 && param.getWatermarkHeight() > 0) {
            lp.width = param.getWatermarkWidth();
            lp.height = param.getWatermarkHeight();
        } else {
            lp.width = 200;
            lp.height = 80;
        }
        // Precedence: the param's URL (bottom start), then the param's drawable placed by its
        // location, then the resource's own watermark URL (bottom start).
        if (param.getWatermarkDrawable() != null || !TextUtils.isEmpty(param.getWatermarkUrl())) {
            if (!TextUtils.isEmpty(param.getWatermarkUrl())) {
                lp.gravity = Gravity.START | Gravity.BOTTOM;
                Glide.with(mContext)
                        .load(param.getWatermarkUrl())
                        .into(ivWatermark);
            } else {
                switch (param.getLocation()) {
                    case TOP_LEFT:
                        lp.gravity = Gravity.START | Gravity.TOP;
                        break;
                    case TOP_RIGHT:
                        lp.gravity = Gravity.END | Gravity.TOP;
                        break;
                    case BOTTOM_LEFT:
                        lp.gravity = Gravity.START | Gravity.BOTTOM;
                        break;
                    case BOTTOM_RIGHT:
                        lp.gravity = Gravity.END | Gravity.BOTTOM;
                        break;
                }
                ivWatermark.setImageDrawable(param.getWatermarkDrawable());
            }
        } else {
            if (!TextUtils.isEmpty(resourceEntity.getArgs().getWatermarkUrl())) {
                lp.gravity = Gravity.START | Gravity.BOTTOM;
                Glide.with(mContext)
                        .load(resourceEntity.getArgs().getWatermarkUrl())
                        .into(ivWatermark);
            }
        }
        // Applied last so the size and gravity chosen above take effect.
        ivWatermark.setLayoutParams(lp);
    }

    /**
     * 添加指纹
     */
    private void addFingerprint(PlayerParam param) {
        if (tvFingerprint == null) {
            tvFingerprint = new TextView(mContext);
            // Text, colours and size are set only when the view is first created.
            tvFingerprint.setText(param.getFingerprintName());
            tvFingerprint.setTextColor(getResources().getColor(android.R.color.white));
            tvFingerprint.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.es_finger_print));
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
            tvFingerprint.setLayoutParams(lp);
            tvFingerprint.setBackgroundColor(mContext.getResources().getColor(R.color.es_fingerprint_bg));
            // Starts hidden; showFingerprint reveals it after its first delay.
            tvFingerprint.setVisibility(GONE);
            addView(tvFingerprint);
        }
        // The fingerprint is scheduled only when the param carries a fingerprint name. Its text
        // is set only when the view is first created.
        if (!TextUtils.isEmpty(param.getFingerprintName())) {
            showFingerprint(tvFingerprint, param.getFingerprintShowUpTime());
        }
    }

    private TextView tvFingerprint;

    /**
     * The pending hide-and-reschedule callback, kept so release can remove it.
     */
    private Runnable mHideFingerprint;

    /**
     * 延迟10-20秒后在随机位置显示指纹，显示指定时长后隐藏并重新开始
     */
    private void showFingerprint(TextView tvFingerprint, int fingerShowUpTime) {
        // Each cycle waits a random 10 to just under 20 seconds before showing. Every cycle
        // replaces mSubscription; release() cancels the pending delay and the pending hide callback.
        mSubscription = Observable.just(true).subscribeOn(Schedulers.io())
                .delay((long) (Math.random() * 10 + 10), TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        // The parent is this FrameLayout; the random offset keeps the label inside
                        // it, e.g. width 1080 and label 200 give x in [0, 880).
                        int containerWidth = ((FrameLayout) tvFingerprint.getParent()).getWidth();
                        int containerHeight = ((FrameLayout) tvFingerprint.getParent()).getHeight();
                        float x = (float) (Math.random() * (containerWidth - tvFingerprint.getWidth()));
                        float y = (float) (Math.random() * (containerHeight - tvFingerprint.getHeight()));
                        tvFingerprint.setX(x);
                        tvFingerprint.setY(y);
                        tvFingerprint.setVisibility(VISIBLE);
                        mHideFingerprint = () -> {
                            tvFingerprint.setVisibility(GONE);
                            showFingerprint(tvFingerprint, fingerShowUpTime);
                        };
                        // postDelayed takes milliseconds, so fingerShowUpTime is read as
                        // milliseconds; once hidden, the callback starts the next cycle.
                        tvFingerprint.postDelayed(mHideFingerprint, fingerShowUpTime);
                    }
                });
    }

    private void initDebug(PlayerParam param) {
        if (!TextUtils.isEmpty(param.getDebugHost())) {
            mResourceService.setHost(param.getDebugHost());
        }
    }

    private List<ResourceDefinition> getDefinitionByM3U8Items(List<M3U8Item> m3U8Items) {
        List<ResourceDefinition> definitions = new ArrayList<>();
        for (M3U8Item item : m3U8Items) {
            definitions.add(item.getLevel());
        }
        return definitions;
    }

    private Map<String, String> wrapperVideoMetas(ResourceEntity resourceEntity) {
        Map<String, String> videoMeta = new HashMap<>();
        // The boolean is stored as text, "true" or "false".
        videoMeta.put("isPreview", resourceEntity.getArgs().isPreview() + "");
        return videoMeta;
    }

    /**
     * Wraps the caller's listener for video: adds the overlays once per instance and saves the
     * position at playback end, then forwards every state change.
     */
    private final class VideoPlayerStateChangedListener implements PlayerEventListener {

        private PlayerEventListener mPlayerEventListener;
        private PlayerParam mPlayerParam;
        private ResourceEntity mResourceEntity;
        private boolean isLoadedCustomView;

        VideoPlayerStateChangedListener(PlayerParam param, ResourceEntity resourceEntity) {
            // A missing caller listener fails here, before anything is added to the media view.
            if (param.getPlayerEventListener() == null) {
                throw new RuntimeException("PlayerEventListener cannot null ！");
            }
            this.mPlayerEventListener = param.getPlayerEventListener();
            this.mPlayerParam = param;
            this.mResourceEntity = resourceEntity;
        }

        @Override
        public void onVideoPrepared(List<ResourceDefinition> definitions, Map<String, String> videoPrepareExtraMeta) {
            mPlayerEventListener.onVideoPrepared(definitions, videoPrepareExtraMeta);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            //3：就绪
            if (playbackState == 3 && !isLoadedCustomView) {
                //显示水印
                addWatermark(mPlayerParam, mResourceEntity);
                //显示指纹
                addFingerprint(mPlayerParam);
                isLoadedCustomView = true;
            }
            //4：播放结束
            if (playbackState == 4) {
                // Saved in seconds under the param's number, so a later load with remember enabled
                // restarts from here.
                mResourceService.savePosition(mContext, mPlayerParam.getResNo(), (int) (mMediaPlayerView.getCurrentPosition() / 1000));
            }
            // Forwarded after the local handling, for every state.
            mPlayerEventListener.onPlayerStateChanged(playWhenReady, playbackState);
        }

    }

}
