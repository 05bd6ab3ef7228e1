/*
 * Holds the SDK's single shared state and routes the game's server calls, dialogs and callbacks
 * through it. getInstance builds the one instance with the application context, which at once
 * posts the activation and config calls, and keeps the newest Activity handed in so dialogs have a
 * window. Every request goes through send, which merges the game and user parameters, signs them
 * with game_secret and posts them. The answers arrive on the main thread at handlers that call
 * back into handleLoginResponse, handleTokenResponse and the setters. The user, the token saved in
 * the ledu_sdk preferences, the open order and the floating toolbar are the state these steps
 * share.
 */
package com.tormetra.android.ledu.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.util.Base64;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tormetra.android.ledu.gamesdk.api.LeduShareStatesListener;
import com.tormetra.android.ledu.gamesdk.api.OnExitAppListener;
import com.tormetra.android.ledu.gamesdk.api.OnLoginDoneListener;
import com.tormetra.android.ledu.gamesdk.api.OnLoginListener;
import com.tormetra.android.ledu.gamesdk.api.OnPayDoneListener;
import com.tormetra.android.ledu.gamesdk.api.OnPayNoBindListener;
import com.tormetra.android.ledu.gamesdk.entity.LeduOrderInfo;
import com.tormetra.android.ledu.gamesdk.entity.LeduUserInfo;
import com.tormetra.android.ledu.gamesdk.http.HttpClient;
import com.tormetra.android.ledu.gamesdk.http.HttpResponseHandler;
import com.tormetra.android.ledu.gamesdk.ui.LeduPayWeb;
import com.tormetra.android.ledu.gamesdk.util.DialogManager;
import com.tormetra.android.ledu.gamesdk.util.SignUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The SDK's entry point: server calls, login and account, pay, share, toolbar, user centre and exit. */
public class LeduCommplatform {
    public static final String TAG = "LeduCommplatform";
    /**
     * Package-visible so the whole package can reach it; once it is set back to null, the next
     * getInstance builds a fresh instance that sends activation and config again.
     */
    static LeduCommplatform instance;

    /**
     * Always the application context, so the long-lived singleton holds no Activity through it; UI
     * that needs an Activity uses activity instead.
     */
    final Context context;
    /** The last activity handed in: the SDK's dialogs show on it. */
    Activity activity;
    OnLoginListener callbackListener;
    private OnLoginDoneListener loginDoneListener;
    private OnPayDoneListener payDoneListener;
    private LeduShareStatesListener shareStatesListener;
    /**
     * Built once with this instance; pay hands every order to it, with the paying activity as its
     * context.
     */
    private final OnPayNoBindListener payNoBindListener = new PayNoBindCallback(this);
    private final MdGameSdkSettings settings = new MdGameSdkSettings();
    /**
     * Starts empty, so the base parameters carry an empty uid and token until a login answer
     * replaces it; changePhone resets it the same way.
     */
    private LeduUserInfo userInfo = new LeduUserInfo();
    /**
     * pay sets the order and the flag below; payPageLeft clears the flag, so only the first page
     * close after a pay queries that order's status.
     */
    private LeduOrderInfo order;
    private boolean payPageOpen;
    /**
     * Written through setPayStatus and empty until a result arrives.
     */
    String payStatus = "";
    String qqAppId, qqAppKey, weixinAppId, weixinAppKey, qqOpenState, reyunOpenState, weixinOpenState;
    /**
     * The last login dialog shown; handleLoginResponse dismisses it after an accepted login.
     */
    AlertDialog loginDialog;
    /**
     * Replaced on each showLoginDialog; credentials reads whichever pair is current.
     */
    EditText account, password;
    /**
     * Non-null while the floating button is attached, so showWelcome adds at most one.
     */
    private Button toolbar;

    /**
     * Bound to the main looper, so the pay listener runs on the UI thread whatever thread sends
     * the message; msg.what goes through as the result, with the order pay last kept.
     */
    final Handler payDoneHandler = new Handler(Looper.getMainLooper(), msg -> {
        payDoneListener.payDoneCallBack(msg.what, order);
        return true;
    });

    private LeduCommplatform(Context context) {
        this.context = context.getApplicationContext();
        // Both calls are posted at once and may be answered in either order; the activation
        // carries the device's ANDROID_ID.
        send("/sdk/activate", param("device_id",
                Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID)), new InitResponseHandler(this));
        send("/sdk/config", new HashMap<>(), new GameConfigResponseHandler(this));
    }

    /**
     * Synchronized so two threads can't build two instances. The context counts only on the first
     * call; any later Activity passed in becomes the one dialogs use, and other contexts leave it
     * unchanged.
     */
    public static synchronized LeduCommplatform getInstance(Context context) {
        if (instance == null) {
            instance = new LeduCommplatform(context);
        }
        if (context instanceof Activity) {
            instance.activity = (Activity) context;
        }
        return instance;
    }

    /** The server's address: the system property ledu.server, else the SDK's own host. */
    static String server() {
        return System.getProperty("ledu.server", "https://api.gamesdk.example");
    }

    private static String gameParam(String key) {
        return (String) LeduGameSdkApplication.getParamsMap().get(key);
    }

    /**
     * A fresh mutable map with one entry, so callers can add more keys to it.
     */
    private static HashMap<String, String> param(String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        return params;
    }

    /** The game's and the user's parameters that every call carries. */
    public HashMap<String, String> getBaseParams() {
        HashMap<String, String> params = param("game_id", gameParam("game_id"));
        params.put("ucode", gameParam("ucode"));
        params.put("uid", userInfo.getUid());
        params.put("token", userInfo.getToken());
        return params;
    }

    void send(String path, Map<String, String> params, HttpResponseHandler handler) {
        // Base parameters go in first and the caller's after, so a caller's key wins: before any
        // login the base token is "", goLogin passes token "abc", and the server receives
        // token=abc.
        HashMap<String, String> all = getBaseParams();
        all.putAll(params);
        // The body is SignUtil's signed form, keys sorted with a sign appended; the handler is
        // answered on the main thread.
        HttpClient.post(server() + path, SignUtil.signParams(all, gameParam("game_secret")), handler);
    }

    private SharedPreferences prefs() {
        // Private to the app; holds the saved login token under the key "token".
        return context.getSharedPreferences("ledu_sdk", Context.MODE_PRIVATE);
    }

    /** Decrypts a value of the game config: Base64 of AES/ECB/PKCS5Padding under the MD5 of game_key. */
    String decrypt(String value) {
        try {
            // MD5 gives 16 bytes, so the cipher runs as AES-128.
            byte[] key = MessageDigest.getInstance("MD5").digest(gameParam("game_key").getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.decode(value, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** A response that carries the user: 200 logs the user in, any other code shows the server's msg. */
    void handleLoginResponse(String response, OnLoginListener listener) {
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            // An unreadable response ends here, with no listener called and the dialog left as it
            // was.
            return;
        }
        // Any code but 200, including a missing code that optInt reads as 0, shows msg and fails
        // the listener; the dialog stays open for another try.
        if (json.optInt("code") != 200) {
            Toast.makeText(context, json.optString("msg"), Toast.LENGTH_SHORT).show();
            listener.loginFail();
            return;
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return; // the activation answers without a user
        }
        // Saving the token here lets goLogin on a later start skip the dialog and try
        // /user/token_login.
        userInfo = new LeduUserInfo(data);
        prefs().edit().putString("token", userInfo.getToken()).apply();
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        // The listener passed in hears first, then the one set through loginDone.
        listener.loginSuccess(userInfo);
        loginDoneListener.LoginDoneCallBack(userInfo);
    }

    void handleTokenResponse(String response, OnLoginListener listener) {
        try {
            // Only code 200 counts as accepted; the body is then parsed a second time as a login
            // answer.
            if (new JSONObject(response).optInt("code") == 200) {
                handleLoginResponse(response, listener);
                return;
            }
        } catch (JSONException e) {
            // an unreadable answer refuses the token too
        }
        // A refused or unreadable token answer falls back to the login dialog, and the saved token
        // stays in place.
        showLoginDialog();
    }

    public void goLogin(Activity activity) {
        // Kept so the dialog that may follow has an Activity to show on.
        this.activity = activity;
        String token = prefs().getString("token", "");
        if (token.isEmpty()) {
            showLoginDialog();
        } else {
            // This token overrides the empty base token; see send.
            send("/user/token_login", param("token", token), new TokenResponseHandler(this));
        }
    }

    void showLoginDialog() {
        // Builds a new form on each call and needs activity to be set, by getInstance with an
        // Activity, by goLogin or by pay.
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        account = new EditText(activity);
        account.setHint("账号");
        password = new EditText(activity);
        password.setHint("密码");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        form.addView(account);
        form.addView(password);
        // The buttons get null listeners here and real ones after show. getButton returns a button
        // only once the dialog is shown, and a listener set on the button itself replaces the
        // default one that dismisses the dialog, so a refused login leaves it open.
        loginDialog = new AlertDialog.Builder(activity).setTitle("乐多账号登录").setView(form)
                .setPositiveButton("登录", null).setNeutralButton("注册", null).show();
        loginDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                v -> send("/user/login", credentials(), new LoginResponseHandler(this)));
        // Registering reuses the same two fields; the progress dialog shows while the call runs.
        loginDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(v -> {
            DialogManager.getInstance().show(activity);
            send("/user/register", credentials(), new SessionResponseHandler(this));
        });
    }

    private HashMap<String, String> credentials() {
        // Read at click time, so the text typed just before the tap is what gets sent.
        HashMap<String, String> params = param("account", account.getText().toString());
        params.put("password", password.getText().toString());
        return params;
    }

    public void bindPhone() {
        EditText phone = new EditText(activity);
        phone.setHint("手机号码");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        // This button's listener is set through the builder, so the dialog closes on the tap,
        // before the answer arrives.
        new AlertDialog.Builder(activity).setTitle("绑定手机号码").setView(phone)
                .setPositiveButton("绑定", (dialog, which) -> send("/user/bind_phone",
                        param("mobile", phone.getText().toString()), new BindPhoneResponseHandler(this)))
                .setNegativeButton("取消", null).show();
    }

    /** Switches account: forgets the saved token and the user, and asks for a login. */
    public void changePhone() {
        prefs().edit().remove("token").apply();
        userInfo = new LeduUserInfo();
        showLoginDialog();
    }

    public void createRole(HashMap<String, String> params) {
        // A plain HttpResponseHandler ignores both the answer and any failure.
        send("/role/create", params, new HttpResponseHandler());
    }

    /** Reports the game's lifecycle: "1" pause, "2" resume, "3" destroy. */
    public void collectInfo(String type) {
        send("/stat/collect", param("type", type), new HttpResponseHandler());
    }

    public void pay(Activity activity, LeduOrderInfo orderInfo) {
        this.activity = activity;
        order = orderInfo;
        payPageOpen = true;
        // The order reaches the pay flow through payNoBindListener, and the flag set above makes
        // the next payPageLeft query this order.
        payNoBindListener.payNoBindCallBack(activity, orderInfo);
    }

    /** The user left the SDK's web page: after a pay page, the kept order's status is queried. */
    public void payPageLeft() {
        if (!payPageOpen) {
            return;
        }
        payPageOpen = false;
        // The progress dialog shows on the last activity handed in while the status query runs.
        DialogManager.getInstance().show(activity);
        send("/order/status", param("game_order_id", order.getGame_order_id()), new PayStatusResponseHandler(this));
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public IWXAPI getWXAPI() {
        // A new IWXAPI on each call, bound to the WeChat app id that setWeixinAppId stored; until
        // then the id is null.
        return WXAPIFactory.createWXAPI(context, weixinAppId, false);
    }

    /** Shares to WeChat: 1 text, 2 image (shareImg is a file path), 3 music, 4 video, 6 web page. */
    public void goShare(HashMap<String, String> params) {
        // Title and description are set for every type, even when no media object is chosen below.
        WXMediaMessage message = new WXMediaMessage();
        message.title = params.get("shareTitle");
        message.description = params.get("shareContent");
        switch (params.get("shareContentType")) {
            case "1":
                message.mediaObject = new WXTextObject(params.get("shareContent"));
                break;
            case "2":
                WXImageObject image = new WXImageObject();
                image.imagePath = params.get("shareImg");
                message.mediaObject = image;
                break;
            case "3":
                WXMusicObject music = new WXMusicObject();
                music.musicUrl = params.get("shareTargetUrl");
                music.musicDataUrl = params.get("shareMusicUrl");
                message.mediaObject = music;
                break;
            case "4":
                WXVideoObject video = new WXVideoObject();
                video.videoUrl = params.get("shareTargetUrl");
                message.mediaObject = video;
                break;
            case "6":
                message.mediaObject = new WXWebpageObject(params.get("shareTargetUrl"));
                break;
            // Any other type leaves mediaObject unset.
            default:
                break;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds tags the request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        IWXAPI api = getWXAPI();
        // The checks stop at the first failure: registerApp runs only when WeChat is installed,
        // and sendReq only after registering succeeds. Any failure reports shareFail at once,
        // while success and cancel arrive later through LeduWXEntryActivity.
        if (!api.isWXAppInstalled() || !api.registerApp(weixinAppId) || !api.sendReq(req)) {
            shareStatesListener.shareFail();
        }
    }

    public void setLeduShareStatesListener(LeduShareStatesListener listener) {
        shareStatesListener = listener;
    }

    public LeduShareStatesListener getLeduShareStatesListener() {
        return shareStatesListener;
    }

    /** A welcome toast and the floating toolbar, a button over the game's window that opens the user centre. */
    public void showWelcome() {
        Toast.makeText(context, "欢迎，" + userInfo.getShowName(), Toast.LENGTH_SHORT).show();
        // The toast shows on every call, but the toolbar is added only once.
        if (toolbar != null) {
            return;
        }
        toolbar = new Button(activity);
        toolbar.setText("乐多");
        toolbar.setOnClickListener(v -> openUserCenter());
        WindowManager.LayoutParams params = LeduGameSdkApplication.getWindowParams();
        params.width = params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.START | Gravity.TOP;
        // FLAG_NOT_FOCUSABLE keeps key input with the game's window; the assignment replaces any
        // flags the shared params already had.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.RGBA_8888;
        // Attached through the current activity's window manager; hideToolbar removes it through
        // the same activity.
        activity.getWindowManager().addView(toolbar, params);
    }

    public void hideToolbar() {
        // Removal goes through the activity the button was created with, which may no longer be
        // the one held in activity.
        if (toolbar != null) {
            ((Activity) toolbar.getContext()).getWindowManager().removeView(toolbar);
            toolbar = null;
        }
    }

    public void openUserCenter() {
        openPage("/user/center");
    }

    public void openFeedback() {
        openPage("/user/feedback");
    }

    private void openPage(String path) {
        // The page URL carries the signed base parameters as its query. Closing the page calls
        // payPageLeft, which does nothing unless a pay set its flag.
        activity.startActivity(new Intent(activity, LeduPayWeb.class)
                .putExtra("url", server() + path + "?" + SignUtil.signParams(getBaseParams(), gameParam("game_secret"))));
    }

    /**
     * Only the confirm button calls the listener; cancel just closes the dialog.
     */
    public void exitApp(Activity activity, OnExitAppListener listener) {
        new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> listener.exitAppCallBack())
                .setNegativeButton("取消", null).show();
    }

    public Context getContext() {
        return context;
    }

    public LeduUserInfo getUserInfo() {
        return userInfo;
    }

    public MdGameSdkSettings getMdGameSdkSettings() {
        return settings;
    }

    public void setOnLoginListener(OnLoginListener listener) {
        callbackListener = listener;
    }

    public void loginDone(OnLoginDoneListener listener) {
        loginDoneListener = listener;
    }

    public void setPayDoneListener(OnPayDoneListener listener) {
        payDoneListener = listener;
    }

    void setQQAppId(String id) {
        qqAppId = id;
    }

    void setQQAppKey(String key) {
        qqAppKey = key;
    }

    void setWeixinAppId(String id) {
        weixinAppId = id;
    }

    void setWeixinAppKey(String key) {
        weixinAppKey = key;
    }

    void setQQOpenState(String state) {
        qqOpenState = state;
    }

    void setReyunOpenState(String state) {
        reyunOpenState = state;
    }

    void setWeixinOpenState(String state) {
        weixinOpenState = state;
    }
}
