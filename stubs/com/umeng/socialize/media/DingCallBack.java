// Stand-in for the Umeng share SDK's DingTalk callback activity (com.umeng.socialize.media.DingCallBack):
// on a device DingTalk opens it to report a share; here nothing reports, so it just closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class DingCallBack extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
