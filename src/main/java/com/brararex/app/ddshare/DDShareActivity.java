/*
 * Activity that inherits all of its behaviour from DingCallBack and adds no members.
 */
package com.brararex.app.ddshare;

import com.umeng.socialize.media.DingCallBack;

public class DDShareActivity extends DingCallBack {
}
