package com.renravo.l1lccy.wxapi;

import com.jarvan.fluwx.wxapi.FluwxWXEntryActivity;

/**
 * 微信支付返回页面
 */
public class WXPayEntryActivity extends FluwxWXEntryActivity {

}
