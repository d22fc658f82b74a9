/*
 * Shared constants for recording, uploads, analytics events, preference keys, server API paths and
 * web page paths. Some fields are non-final statics that any code can reassign, so readers get
 * whatever value was last stored. RECORD_HEARDER_DURATION has no initializer, so it reads 0 until
 * it is assigned.
 */
package com.weldemex.lib.common;

import android.media.AudioFormat;

public class Const {
    public static String RECORD_FILE_NAME = "RecordCourse";
    public static String RECORD_HEADER_FILE = "RecordHeader";
    public static String RECORD_THUM_FILE = "RecordThum";
    public static String DCIM_FILE_NAME = "/video";//剪切后文件 子路径
    /**
     * The L suffix makes the multiplication long: 30 * 1000 = 30000 ms.
     */
    public static final long COUNTDOWN_TIME = 30 * 1000L;

    //每段录制视频预留的头部时长
    public static long RECORD_HEARDER_DURATION;
    //声音sp
    public static final String SP_RECORDING_DND = "recording_dnd";
    /**
     * Each key string is distinct, so entries stored under different constants can't overwrite one
     * another.
     */
    public static final String SP_GPRS_ALLOW = "gprs_allow";
    public static final String SP_TIPS_VIP_DEADLINE = "tips_vip_deadline";
    public static final String SP_RECORD_SET_PAN = "record_set_pan";
    public static final String SP_RECORD_SET_AVATER = "record_set_avater";
    public static final String SP_RECORD_SET_PORTRAIT = "record_set_portrait";
    public static final String SP_RECORD_SET_OPEN_HD = "record_set_open_hd";
    public static final String SP_RECORD_SET_TURNPAGE = "record_set_turn_page";
    public static final String SP_RECORD_SET_THUMBNAIL = "record_set_thumbnail";
    public static final String SP_RECORD_NAME_CAMERA = "record_camera";
    public static final String SP_RECORD_NAME_MATERIAL = "record_material";
    public static final String SP_RECORD_NAME_WHITEBOARD = "record_whiteboard";
    public static final String SP_GUIDE_MAIN_SHOW = "guide_main";                      //用户引导：首页
    public static final String SP_GUIDE_RECORDING_SHOW = "guide_recording_state";                      //用户引导：录屏
    public static final String SP_GUIDE_RECORDING_CAMERA_SHOW = "guide_recording_camera_state";                      //用户引导：录屏摄像头
    public static final String SP_AGREE_POLICY = "agree_policy";                      //同意协议
    public static final String SP_SEARCH_HISTORY = "search_history";                      //搜索历史

    /**
     * Event names for video and material actions; each value is unique within this class.
     */
    public static final String EVENT_MATERIAL_RENAME = "material_rename";
    public static final String EVENT_VIDEO_RENAME = "video_rename";
    public static final String EVENT_MATERIAL_DELETE = "material_delete";
    public static final String EVENT_VIDEO_DELETE = "video_delete";
    public static final String EVENT_VIDEO_EDIT_DESC = "video_edit_desc";
    public static final String EVENT_VIDEO_SAVE_ALBUM = "video_save_album";
    public static final String EVENT_VIDEO_LIKE_PAGE = "video_like_page";
    public static final String EVENT_VIDEO_REVIEW_PAGE = "video_review_page";// 我的评论
    public static final String EVENT_VIDEO_WATCH_PAGE = "video_watch_page";// 视频观看

    //录屏事件
    public static final String EVENT_RECORDING_ERASER = "recording_eraser";
    /**
     * Event names for the drawing tools used during recording.
     */
    public static final String EVENT_RECORDING_CLEAR = "recording_clear";
    public static final String EVENT_RECORDING_PAN = "recording_pan";
    public static final String EVENT_RECORDING_PAN_UNDO = "recording_pan_undo";
    public static final String EVENT_RECORDING_PAN_REDO = "recording_pan_redo";
    public static final String EVENT_RECORDING_MOUSE = "recording_mouse";

    //录屏版本
    public static final int NORMAL_VERSIO = 0;
    /**
     * Ordered LOW_VERSIO (-1) < NORMAL_VERSIO (0) < HEIGHT_VERSIO (1), so a numeric comparison
     * ranks the versions.
     */
    public static final int LOW_VERSIO = -1;
    public static final int HEIGHT_VERSIO = 1;

    public static String UPLOAD_TYPE_VIDEO = "upload_video";
    public static String UPLOAD_TYPE_MATERIAL = "upload_material";

    public static String UPLOAD_LISTENER_TAG_LIST = "upload_listener_list";
    public static String UPLOAD_LISTENER_TAG_DET = "upload_listener_det";

    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes, which still fits in an int.
     */
    public static int MAX_PPT_SIZE = 50 * 1024 * 1024;                  //PPT的大小限制，超过50M提示
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    public static int MAX_DOC_SIZE = 10* 1024 * 1024;                   //PDF/DOCX的大小限制，超过10M提示
    public static final String BIND_MOBILE = "4040104";                 //绑定手机

    public static final int RECORD_VIDEO_FRAME_RATE = 30;               //视频帧率
    public static final int RECORD_VIDEO_IFRAME_INTERVAL = 1;           //视频关键帧间隔

    /**
     * The mono channel count of 1 agrees with CHANNEL_IN_MONO below. Changing one without the
     * other gives a mismatched audio setup.
     */
    public static final int RECORD_AUDIO_SAMPLE_RATE = 44100;           //声音采样率
    public static final int RECORD_AUDIO_CHANNEL_COUNT = 1;             //声音采样频道
    public static final int RECORD_AUDIO_BIT_RATE = 64000;              //声音比特率
    public static final int RECORD_AUDIO_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;  //单声道录制

    /**
     * 5 * 60 * 1000 = 300,000 ms. The 10-minute limit below is 600,000 ms.
     */
    public static final int RECORD_MAX_TIME_5 = 5 * 60 * 1000;         //5分钟录制
    public static final int RECORD_MAX_TIME_10 = 10 * 60 * 1000;       //10分钟录制

    //提示token失效的errorCode
    public static final String TOKEN_EXPIRED = "4";

    //推送
    public static String CHANNEL_RECORD_ID = "microlesson_channel_record";
    /**
     * The id and the name form a pair for one notification channel.
     */
    public static String CHANNEL_RECORD_NAME = "录屏通知";

    //学校化接口
    public static String API_SCHOOL_TOKEN_KEY = "Pxk-X-Auth-Token";
    /**
     * The derived paths below are concatenated once, when the class initializes. Reassigning this
     * prefix later does not change them.
     */
    public static String API_SCHOOL_PREFIX = "api/plugins/micro_course/";
    /**
     * The %s is meant for String.format and takes the user identifier.
     */
    public static String API_BIND_SCHOOL = API_SCHOOL_PREFIX + "users/%s/bind";
    public static String API_BIND_SCHOOL_TOKEN = API_SCHOOL_PREFIX + "tokens";
    public static String API_BIND_SCHOOL_PLUGIN_CONFIG = API_SCHOOL_PREFIX + "apps";

    /**
     * The caller appends the query-parameter value after the trailing "=".
     */
    public static final String H5_INVITE_USER = "https://app.example/m/poster?union_id=";
    /**
     * Unlike H5_INVITE_USER and H5_FEEDBACK, these are relative paths beginning with "/".
     */
    public static final String H5_USER_PRIVACY = "/protocol_page/user_privacy";
    public static final String H5_USER_SERVICE = "/protocol_page/user_service";
    /**
     * One %s, which takes the token.
     */
    public static final String H5_RANK = "/inapp/ranking?token=%s";// 个人排名
    public static final String H5_FEEDBACK = "https://support.qq.com/product/YOUR_PRODUCT_ID";
    /**
     * Two %s placeholders, filled in order: the lesson id first, then the token.
     */
    public static final String H5_VIDEO_REVIEW = "/inapp/lesson/%s/comments?token=%s";// 我的视频评论

}
