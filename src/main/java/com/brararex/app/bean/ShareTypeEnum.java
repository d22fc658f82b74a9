/*
 * Targets a share action can go to, including copying to the clipboard.
 */
package com.brararex.app.bean;

public enum  ShareTypeEnum {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    DINGDING,
    COPY
}
