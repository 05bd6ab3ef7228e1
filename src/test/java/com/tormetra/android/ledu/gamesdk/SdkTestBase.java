/*
 * Shared setup for the SDK's Robolectric tests: each test runs with TailApp as its application,
 * one local server for the whole JVM, and LeduCommplatform.instance cleared. Helpers drive the
 * main looper (waitFor, idle), read the latest toast and the next started intent, start the game
 * screen and register a user. Other helpers play WeChat's part: they install its package, decode
 * the request the SDK sent it and deliver a response to an entry activity. startServer runs before
 * every test body; the first time, it creates the server, which sets the ledu.server property, and
 * each time it waits for the parameters to be read.
 */
package com.tormetra.android.ledu.gamesdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.prirora.bsyyc.LeduActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tormetra.android.ledu.gamesdk.server.SdkServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The app with the stand-in server and an APK that carries the game parameters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SdkTestBase.TailApp.class)
public abstract class SdkTestBase {
    /**
     * Static, so the single server and the ledu.server property it sets outlive each test's new
     * application; its calls log and paidOrders therefore build up across tests.
     */
    static SdkServer server;
    Application app;

    /** The installed APK carries the game parameters in its tail. */
    public static class TailApp extends LeduGameSdkApplication {
        @Override
        public void onCreate() {
            // The tests expect these values back as game_id 101, ucode ch-9 and game_secret
            // secret-1; the secret and key are the ones the server is built with.
            String params = "{\"game_id\":\"101\",\"game_secret\":\"secret-1\",\"ucode\":\"ch-9\",\"game_key\":\"key-1\"}";
            try {
                File apk = File.createTempFile("game", ".apk");
                try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                    zip.putNextEntry(new ZipEntry("classes.dex"));
                    // The zip comment holds the parameters URL-encoded and then Base64-encoded;
                    // this is the APK tail the SDK is expected to read.
                    zip.setComment(Base64.getEncoder().encodeToString(URLEncoder.encode(params, StandardCharsets.UTF_8).getBytes()));
                }
                // The package's sourceDir is pointed at the temp file before super.onCreate, so
                // the SDK finds this APK when it starts.
                shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo.sourceDir = apk.getPath();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @Before
    public void startServer() throws IOException {
        if (server == null) {
            server = new SdkServer("secret-1", "key-1");
        }
        // Cleared, so a test never starts with the instance, login state or dialogs left by an
        // earlier test.
        LeduCommplatform.instance = null;
        app = RuntimeEnvironment.getApplication();
        // TailApp and SetterApp both provide game_key key-1, so this wait works under either
        // application.
        waitFor(() -> "key-1".equals(LeduGameSdkApplication.getParamsMap().get("game_key")));
    }

    /** Runs the main looper until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // At most 500 rounds of one idle plus a 10 ms sleep, about five seconds, let background
        // work such as HTTP calls to the server finish; the assert after the loop fails the test
        // on timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The game's screen as the splash starts it, with the game config applied. */
    static LeduActivity startGame() {
        LeduActivity game = Robolectric.buildActivity(LeduActivity.class).setup().get();
        // A non-null weixin app id shows that the game config from the server has been applied.
        waitFor(() -> LeduCommplatform.instance.weixinAppId != null);
        return game;
    }

    /** Registers through the login dialog that the game's start shows. */
    static void register(String account, String password) {
        LeduCommplatform sdk = LeduCommplatform.instance;
        sdk.account.setText(account);
        sdk.password.setText(password);
        // The neutral button of the login dialog is the one the tests use to register.
        sdk.loginDialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // A non-empty token shows that the server's register answer has reached the SDK.
        waitFor(() -> sdk.getUserInfo().getToken().length() > 0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Installs WeChat's package, so that the SDK sends it requests. */
    void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /** The request that the SDK sent WeChat last. */
    SendMessageToWX.Req weChatRequest() {
        Intent sent = nextStarted();
        // Fails unless the next started activity belongs to WeChat's package.
        assertTrue(sent.getComponent().getPackageName().equals("com.tencent.mm"));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(sent.getExtras());
        return req;
    }

    /** WeChat's answer, sent to the app's entry activity. */
    void answerFromWeChat(Class<? extends Activity> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The response goes through the WeChat SDK's own MMessageActV2 channel, whose start lands
        // in the shadow's started queue. Building the entry activity from that intent and calling
        // create() makes it handle the response.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Robolectric.buildActivity(entry, nextStarted()).create();
    }
}
