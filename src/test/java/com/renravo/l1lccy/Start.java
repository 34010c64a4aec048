/*
 * Drives the app under Robolectric in a mode chosen by the arguments: with none it starts the
 * launcher activity and prints its class, lifecycle stage, window background and icon; with auth
 * CODE or pay ERRCODE it builds a WeChat response, sends it through the OpenSDK's
 * MMessageActV2.send, starts the target activity from the captured intent and prints what that
 * activity recorded. main cannot pass arguments to a JUnit test, so it hands them over in the
 * start.args system property before running this class. The other tests also use launch,
 * windowBackground, sendFromWeChat and start.
 */
package com.renravo.l1lccy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;

import com.jarvan.fluwx.wxapi.FluwxWXEntryActivity;
import com.renravo.l1lccy.wxapi.WXEntryActivity;
import com.renravo.l1lccy.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: under Robolectric it plays the Android launcher and prints what the app shows, or,
 * given {@code auth CODE} or {@code pay ERRCODE}, plays WeChat sending its answer and prints what
 * the app received.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        System.setProperty("start.args", String.join(" ", args));
        // Running through JUnit applies the RobolectricTestRunner, so run() executes inside a
        // simulated Android environment with the app's resources and manifest loaded.
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit status is 0 only when run() passed; any failure has already printed its full
        // trace to stderr.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // With no property, as when JUnit runs this class directly, "" splits into [""] and
        // launcher mode is chosen; "pay -2" splits into ["pay", "-2"], and trim stops leading
        // spaces from producing an empty first element.
        String[] args = System.getProperty("start.args", "").trim().split("\\s+");
        if (args.length == 2 && args[0].equals("auth")) {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.code = args[1];
            printReceived(sendFromWeChat(WXEntryActivity.class, resp));
        } else if (args.length == 2 && args[0].equals("pay")) {
            PayResp resp = new PayResp();
            // A non-numeric ERRCODE throws NumberFormatException here, which fails the run with
            // exit status 1.
            resp.errCode = Integer.parseInt(args[1]);
            printReceived(sendFromWeChat(WXPayEntryActivity.class, resp));
        } else if (args[0].isEmpty()) {
            Activity activity = launch();
            Resources res = activity.getResources();
            int background = windowBackground(activity);
            int icon = activity.getApplicationInfo().icon;
            System.out.println("on screen: " + activity.getClass().getName() + " "
                    + ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
            // Resource ids are printed in hex, zero-padded to eight digits, next to their resource
            // names.
            System.out.printf("window background: %s (0x%08x)%n", res.getResourceName(background), background);
            System.out.printf("app icon: %s (0x%08x)%n", res.getResourceName(icon), icon);
        } else {
            throw new IllegalArgumentException("usage: [auth CODE | pay ERRCODE]");
        }
    }

    /**
     * Does the Android launcher's part: starts the app's MAIN/LAUNCHER activity to resumed.
     */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager resolves the activity that the manifest declares for MAIN/LAUNCHER;
        // if there is none it returns null, and start then fails on the missing component.
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /**
     * The resource id of the window background that the activity's theme gives.
     */
    public static int windowBackground(Activity activity) {
        TypedArray theme = activity.getTheme().obtainStyledAttributes(
                new int[] {android.R.attr.windowBackground});
        // 0 comes back when the theme leaves windowBackground unset or sets it to something other
        // than a resource reference.
        int background = theme.getResourceId(0, 0);
        // The TypedArray is recycled only after the id is read from it, because it must not be
        // used after recycling.
        theme.recycle();
        return background;
    }

    /**
     * Does WeChat's part: sends the answer to the entry activity with the SDK's own call, and
     * returns the intent that was sent.
     */
    public static Intent sendFromWeChat(Class<? extends Activity> entry, BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        // The wrapper reports WeChat's package name, so the message that send builds from this
        // context names WeChat as its sender rather than the app.
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return MMessageActV2.MM_ENTRY_PACKAGE_NAME;
            }
        };
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // This token marks the bundle as a WeChat message; WXEntryActivityTest removes it to
        // imitate an intent from elsewhere.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        // The content carries the response's own type, so an auth answer and a pay answer are told
        // apart by the SDK.
        args.content = "weixin://sendresp?type=" + resp.getType();
        args.bundle = bundle;
        MMessageActV2.send(weChat, args);
        // Robolectric does not run startActivity; the shadow only records the intent and returns
        // it here, so the caller must start the activity itself with start(). The result is null
        // if nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Starts the activity that the intent names, as Android would, to resumed.
     */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; asSubclass throws ClassCastException if the
        // named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() drives create, start, resume and visible in order, which is why MainActivityTest
        // can expect RESUMED; an activity that finishes during onCreate is still returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printReceived(Intent intent) throws ClassNotFoundException {
        // Every entry activity started here is assumed to extend FluwxWXEntryActivity; any other
        // class fails this cast.
        FluwxWXEntryActivity page = (FluwxWXEntryActivity) start(intent);
        BaseResp resp = page.getResp();
        System.out.print("received by " + page.getClass().getSimpleName() + ": ");
        if (resp == null) {
            System.out.println("no answer");
        } else {
            String type = resp.getClass().getName();
            // For example, "com.tencent.mm.opensdk.modelmsg.SendAuth$Resp" keeps "SendAuth$Resp"
            // after the last dot and prints as "SendAuth.Resp".
            System.out.print(type.substring(type.lastIndexOf('.') + 1).replace('$', '.')
                    + " errCode=" + resp.errCode);
            if (resp instanceof SendAuth.Resp) {
                System.out.println(" code=" + ((SendAuth.Resp) resp).code);
            } else if (resp instanceof PayResp) {
                System.out.println(" prepayId=" + ((PayResp) resp).prepayId);
            } else {
                System.out.println();
            }
        }
        // True once finish() has been called during onCreate.
        System.out.println("page closed: " + page.isFinishing());
    }
}
