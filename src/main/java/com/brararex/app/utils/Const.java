/*
 * Holds app-wide constants: preference key strings, recording and audio parameters, upload tags,
 * size limits, web addresses, a notification channel, API path templates and a source-only
 * annotation that lists orientation labels. Fields without final can be reassigned by any code at
 * run time, so later reads see the new value.
 */
package com.brararex.app.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Const {
    /**
     * Has no initializer, so it reads 0 until some code assigns it.
     */
    public static long RECORD_HEARDER_DURATION;// 片头时长
    public static String RECORD_FILE_NAME = "RecordCourse";// 录屏文件名
    public static String RECORD_HEADER_FILE = "RecordHeader";// 片头文件名
    public static String DCIM_FILE_NAME = "/video";
    public static final String SP_GUIDE_MAIN_SHOW = "guide_main";
    public static final String SP_GUIDE_RECORDING_SHOW = "guide_recording";
    public static final String SP_SEARCH_HISTORY = "search_history";
    public static final String SP_AGREE_POLICY = "agree_policy";
    public static final String SP_TIPS_VIP_DEADLINE = "tips_vip_deadline";
    public static final String SP_GPRS_ALLOW = "gprs_allow";


    public static final String SP_RECORD_SET_SCREEN_ORIENTATION = "record_screen_orientation";
    public static final String SP_RECORD_SET_LEFT_BAR = "record_set_left_bar";
    public static final String SP_RECORD_SET_RIGHT_BAR = "record_set_right_bar";
    public static final String SP_RECORD_SET_TOP_BAR = "record_set_top_bar";
    public static final String SP_RECORD_SET_CAMERA = "record_set_camera";
    public static final String SP_RECORD_SET_OPEN_HD= "record_set_open_hd";

    /** 录制视频常量 */
    public static final int RECORD_VIDEO_FRAME_RATE = 30;// 帧率
    public static final int RECORD_VIDEO_IFRAME_INTERVAL = 1;// I 帧间隔（GOP）

    public static final int RECORD_AUDIO_CHANNEL_CONFIG = 1;//声道的个数
    public static final int RECORD_AUDIO_SAMPLE_RATE = 44100;// 采样率
    /**
     * 64000 bits per second divided by 8 gives the 8000 bytes per second quoted beside it.
     */
    public static final int RECORD_AUDIO_BIT_RATE = 64000;// 码率 64kbps=8kB
    /** 可接受的视频最长时间 */
    public static final int RECORD_MAX_TIME_10 = 10 * 60 * 1000;
    public static final int RECORD_MAX_TIME_5 = 5 * 60 * 1000;
    /** 上传类型 */
    public static String UPLOAD_TYPE_VIDEO = "upload_video";
    public static String UPLOAD_TYPE_MATERIAL = "upload_material";
    public static String UPLOAD_LISTENER_TAG_LIST = "upload_listener_list";
    public static String UPLOAD_LISTENER_TAG_DET = "upload_listener_det";
    /** 文件相关 */
    public static int MAX_PPT_SIZE = 50 * 1024 * 1024;// 最大上传PPT 50M
    public static int MAX_DOC_SIZE = 10 * 1024 * 1024;// 最大上传DOC 10M
    //H5相关
    public static final String H5_INVITE_USER = "https://invite.example/m/poster?union_id=";
    public static final String H5_FEEDBACK = "https://support.qq.com/product/YOUR_PRODUCT_ID";
    //通知ID
    public static String CHANNEL_RECORD_ID = "microlesson_channel_record";
    public static String CHANNEL_RECORD_NAME = "录屏通知";
    //接口
    public static String API_SCHOOL_PREFIX = "api/plugins/micro_course/";
    /**
     * The %s is a placeholder for String.format; an argument "42" yields
     * "api/plugins/micro_course/users/42/bind".
     */
    public static String API_BIND_SCHOOL = API_SCHOOL_PREFIX + "users/%s/bind";// 绑定账号

    /** 添加插件类型 */
    public static String API_BIND_SCHOOL_TOKEN = API_SCHOOL_PREFIX + "tokens";// 获取插件token
    public static String API_SCHOOL_TOKEN_KEY = "Pxk-X-Auth-Token";// 插件token键名
    public static String API_BIND_SCHOOL_PLUGIN_CONFIG = API_SCHOOL_PREFIX + "apps";// 获取插件配置
    public final static int HEIGHT_VERSIO = 1;
    public final static int LOW_VERSIO = -1;
    public final static int NORMAL_VERSIO = 0;

    /**
     * SOURCE retention makes the compiler discard the annotation, and its String members are
     * implicitly public static final, so they can be read as RecordOrientation.LANDSCAPE.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RecordOrientation {
        String ASK_EVERY = "每次询问"; //每次询问
        String LANDSCAPE = "默认横屏"; //横屏
        String PORTRAIT = "默认竖屏";//竖屏
    }
}
