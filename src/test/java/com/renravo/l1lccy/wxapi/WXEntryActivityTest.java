/*
 * Sends WeChat responses with Start.sendFromWeChat, starts the activity named in the captured
 * intent, and checks which entry activity receives each answer, what it recorded and that it
 * finishes itself. The three cases are a login code, a cancelled payment and an intent stripped of
 * WeChat's token.
 */
package com.renravo.l1lccy.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jarvan.fluwx.wxapi.FluwxWXEntryActivity;
import com.renravo.l1lccy.Start;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * WeChat's login (job 2) and payment (job 3) answers reaching the app, and an intent not from WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void loginAnswerReachesWXEntryActivityWithItsCode() throws Exception {
        SendAuth.Resp sent = new SendAuth.Resp();
        sent.code = "CODE1";

        FluwxWXEntryActivity page = (FluwxWXEntryActivity) Start.start(
                Start.sendFromWeChat(WXEntryActivity.class, sent));

        assertTrue(page instanceof WXEntryActivity);
        SendAuth.Resp received = (SendAuth.Resp) page.getResp();
        assertEquals("CODE1", received.code);
        // The test never sets errCode, so the default of 0 must arrive unchanged beside the code.
        assertEquals(0, received.errCode);
        assertTrue(page.isFinishing());
    }

    @Test
    public void cancelledPaymentReachesWXPayEntryActivity() throws Exception {
        PayResp sent = new PayResp();
        // -2 is the OpenSDK's user-cancel code, BaseResp.ErrCode.ERR_USER_CANCEL.
        sent.errCode = -2;

        FluwxWXEntryActivity page = (FluwxWXEntryActivity) Start.start(
                Start.sendFromWeChat(WXPayEntryActivity.class, sent));

        assertTrue(page instanceof WXPayEntryActivity);
        assertEquals(-2, ((PayResp) page.getResp()).errCode);
        assertTrue(page.isFinishing());
    }

    @Test
    public void intentNotFromWeChatGivesNoAnswerAndStillCloses() throws Exception {
        Intent intent = Start.sendFromWeChat(WXEntryActivity.class, new SendAuth.Resp());
        // Without the token the test expects the SDK to deliver no answer at all, so getResp stays
        // null while the page still closes.
        intent.removeExtra(ConstantsAPI.Token.WX_TOKEN_KEY);

        FluwxWXEntryActivity page = (FluwxWXEntryActivity) Start.start(intent);

        assertNull(page.getResp());
        assertTrue(page.isFinishing());
    }
}
