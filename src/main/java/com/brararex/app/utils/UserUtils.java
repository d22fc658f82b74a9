/*
 * Static helpers that read settings and account state: they pick a recording quality from a
 * per-mode MMKV store, decide whether paid features are on from school binding or VIP status, and
 * supply a placeholder user when none is stored.
 */
package com.brararex.app.utils;

import com.weldemex.recordvideo.bean.RecordModeEnum;
import com.brararex.app.bean.UserBean;
import com.brararex.app.bean.VideoConfigEnum;
import com.tencent.mmkv.MMKV;

public class UserUtils {

    public static VideoConfigEnum getCurrentVideoConfig(RecordModeEnum modeEnum) {
        MMKV setResult;
        // DOC, PPT and IMG share the "record_material" store and CAMERA uses "record_camera".
        // Every other mode, including null, falls through to "record_whiteboard".
        if (modeEnum == RecordModeEnum.MODE_DOC || modeEnum == RecordModeEnum.MODE_PPT || modeEnum == RecordModeEnum.MODE_IMG) {
            setResult = MMKV.mmkvWithID("record_material");
        } else if (modeEnum == RecordModeEnum.MODE_CAMERA) {
            setResult = MMKV.mmkvWithID("record_camera");
        } else {
            setResult = MMKV.mmkvWithID("record_whiteboard");
        }
        // A missing key reads as false, so a mode that has never been set gives RECORD_HD.
        Boolean isShd = setResult.decodeBool("record_set_open_hd", false);
        return isShd ? VideoConfigEnum.RECORD_SHD : VideoConfigEnum.RECORD_HD;
    }

    //是否为学校版或者是VIP
    public static boolean isEnableVipFunction() {
        // School binding is checked first, so for a bound school the user info is never read.
        if (isSchoolVersion()){
            return true;
        }
        if (ApiTokenUtils.getUserInfo().isVip()) {
            return true;
        }
        return false;
    }

    //是否为学校版
    public static boolean isSchoolVersion() {
        return ApiTokenUtils.isBindSchool();
    }

    /**
     * The stored user, or, when none is stored, the fallback identity (id "1", name "userName")
     * that the player and the recorder are given.
     */
    public static UserBean getUserOrFallback() {
        UserBean user = ApiTokenUtils.getUserInfo();
        if (user == null) {
            user = new UserBean();
            user.setId("1");
            user.setNickname("userName");
        }
        return user;
    }
}
