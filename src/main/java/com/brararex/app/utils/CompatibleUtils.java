/*
 * Checks whether the bound school's plugin version is new enough for a feature. It compares the
 * version stored by ApiTokenUtils, one dot-separated number at a time, with a required version
 * such as SupportType.PPT_THUMBNAILS.
 */
package com.brararex.app.utils;

import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CompatibleUtils {

    /**
     * 版本兼容
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SupportType {
        String PPT_THUMBNAILS = "1.0.2"; //  支持PPT 缩略图
    }


    public static boolean isSupportVersion(String version) {

        String oldVersion = ApiTokenUtils.getBindSchoolPluginVersion();

        if(TextUtils.isEmpty(oldVersion)) {
            return false;
        }

        // Returns true when the installed version is equal or newer. Against "1.0.2", an installed
        // "1.0.3" gives 1 and "1.0.2" gives 0, both true, while "1.0.1" gives -1, so false. The
        // never-saved default "0.0.0" also gives false.
        return compareVersion(oldVersion,version) == 0|| compareVersion(oldVersion,version) == 1;
    }

    /**
     * 对比源数据和版本
     *
     * @param oldVersion       已绑定插件的版本
     * @param needVersion      需要的版本
     */
    private static int compareVersion(String oldVersion, String needVersion) {
        // A null version counts as equal, so isSupportVersion(null) returns true whenever a plugin
        // version is stored.
        if (oldVersion == null || needVersion == null) {
            return 0;
        }
        String[] vals1 = oldVersion.split("\\.");
        String[] vals2 = needVersion.split("\\.");

        // Missing segments count as 0, so "1.0" against "1.0.2" compares as "1.0.0", and a
        // non-numeric segment makes parseInt throw.
        for (int i = 0, len = Math.max(vals1.length, vals2.length); i < len; i++) {
            int val1 = i < vals1.length ? Integer.parseInt(vals1[i]) : 0;
            int val2 = i < vals2.length ? Integer.parseInt(vals2[i]) : 0;

            if (val1 > val2) {
                return 1;
            } else if (val1 < val2) {
                return -1;
            }
        }
        //版本相等
        return 0;
    }

}
