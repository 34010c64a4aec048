/*
 * Receives WeChat callbacks and leaves their handling to the inherited fluwx entry activity.
 */
package com.renravo.l1lccy.wxapi;

import android.os.Bundle;

import com.jarvan.fluwx.wxapi.FluwxWXEntryActivity;

public class WXEntryActivity extends FluwxWXEntryActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android throws if super.onCreate is skipped.
        super.onCreate(savedInstanceState);
    }
}
