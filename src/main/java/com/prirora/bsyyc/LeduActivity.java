/*
 * Demo screen that drives the game SDK through LeduCommplatform. onCreate starts login, registers
 * callbacks for login completion, payment results, login state and sharing, then wires eleven
 * buttons to this activity's onClick. Login feeds two paths: loginDone opens LeduShowInfoActivity
 * at once with the user's avatar and name, while loginSuccess caches the same fields for the
 * show-info button. Lifecycle methods report each stage to collectInfo and lock orientation from
 * the SDK settings. Back is handed to the SDK's exit flow, which answers through exitAppCallBack.
 */
package com.prirora.bsyyc;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tormetra.android.ledu.gamesdk.LeduCommplatform;
import com.tormetra.android.ledu.gamesdk.api.LeduShareStatesListener;
import com.tormetra.android.ledu.gamesdk.api.OnExitAppListener;
import com.tormetra.android.ledu.gamesdk.api.OnLoginDoneListener;
import com.tormetra.android.ledu.gamesdk.api.OnLoginListener;
import com.tormetra.android.ledu.gamesdk.api.OnPayDoneListener;
import com.tormetra.android.ledu.gamesdk.entity.LeduOrderInfo;
import com.tormetra.android.ledu.gamesdk.entity.LeduUserInfo;

import java.util.HashMap;
import java.util.UUID;

/** 
 * 演示程序
 *  
 */  

public class LeduActivity extends Activity implements OnExitAppListener,
		OnClickListener {

	private Button showToolbar;
	private Button hideToolbar;
	private Button userCenter;
	private Button feedback;
	private Button changePhone;
	private Button bindPhone;
	private Button login;
	private Button pay;
	private Button share;
	private Button showinfo;
	private Button createRole;

	private EditText et_createdRoleName;//角色名 edittext框

	/**
	 * Cached by loginSuccess and passed on by the show-info button. Both stay null until a login
	 * succeeds, so that button then opens the info screen with null extras.
	 */
	private String headimg;
	private String nickname;
	/**
	 * 在onCreate()中调用乐多SDK登陆接口，并注册登陆、支付、分享等回调
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_activity);
		
		LeduCommplatform.getInstance(this).goLogin(this);// 乐多SDK登陆接口
		// 获取登陆成功Listener
		LeduCommplatform.getInstance(this).loginDone(
				new OnLoginDoneListener() {

					@Override
					public void LoginDoneCallBack(LeduUserInfo userinfo) {
						// 显示登陆信息
						loginDone(userinfo);

					}
				});
		
		// 乐多支付接口
		LeduCommplatform.getInstance(this).setPayDoneListener(
				new OnPayDoneListener() {

					@Override
					public void payDoneCallBack(int result,
							LeduOrderInfo orderinfo) {
						// Result codes 1 to 4 each get their own toast; any other value shows
						// nothing but still reaches payDone below.
						switch (result) {
						case 1:
							Toast.makeText(LeduActivity.this, "支付成功",
									Toast.LENGTH_LONG).show();
							break;
						case 2:
							Toast.makeText(LeduActivity.this, "支付取消",
									Toast.LENGTH_LONG).show();
							break;
						case 3:
							Toast.makeText(LeduActivity.this, "支付失败",
									Toast.LENGTH_LONG).show();
							break;
						case 4:
							Toast.makeText(LeduActivity.this, "支付确认中",
									Toast.LENGTH_LONG).show();
							break;
						default:
							break;
						}

						payDone(result);

					}
				});

		// 乐多登陆接口
		LeduCommplatform.getInstance(this)
				.setOnLoginListener(new OnLoginListener() {

					@Override
					public void loginSuccess(LeduUserInfo userInfo) {
						// Stored rather than displayed, because the show_info button reads these
						// fields later.
						headimg = userInfo.getHeadimg();
						nickname = userInfo.getNickname();
					}

					@Override
					public void loginFail() {

					}
				});

		// 分享状态监听
		LeduCommplatform.getInstance(this).setLeduShareStatesListener(
				new LeduShareStatesListener() {

					@Override
					public void shareSuccess() {
						Toast.makeText(LeduActivity.this, "分享成功",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void shareFail() {
						Toast.makeText(LeduActivity.this, "分享失败",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void shareCancel() {
						Toast.makeText(LeduActivity.this, "分享取消",
								Toast.LENGTH_LONG).show();
					}
				});

		showToolbar = findViewById(R.id.show_toolbar_btn);
		hideToolbar = findViewById(R.id.hide_toolbar_btn);
		userCenter = findViewById(R.id.user_center_btn);
		feedback = findViewById(R.id.feedback_btn);
		changePhone = findViewById(R.id.change_phone_btn);
		bindPhone = findViewById(R.id.bind_phone_btn);
		login = findViewById(R.id.gologin_btn);
		pay = findViewById(R.id.gopay);
		share = findViewById(R.id.share);
		showinfo = findViewById(R.id.show_info);
		createRole = findViewById(R.id.createRole);
		et_createdRoleName=findViewById(R.id.et_createdRoleName);
		showToolbar.setOnClickListener(this);
		hideToolbar.setOnClickListener(this);
		userCenter.setOnClickListener(this);
		feedback.setOnClickListener(this);
		changePhone.setOnClickListener(this);
		bindPhone.setOnClickListener(this);
		login.setOnClickListener(this);
		pay.setOnClickListener(this);
		share.setOnClickListener(this);
		showinfo.setOnClickListener(this);
		createRole.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		// 按SDK设置的屏幕方向锁定界面方向
		if (LeduCommplatform.getInstance(this).getMdGameSdkSettings()
				.getScreenOrientation() == 18) {
			// The orientation value comes from the SDK settings and only 18 gives portrait; every
			// other value falls to landscape. The lock is reapplied before super.onResume on every
			// resume.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.onResume();

		// collectInfo receives "2" here, "1" in onPause and "3" in onDestroy, one call per
		// lifecycle stage.
		LeduCommplatform.getInstance(this).collectInfo("2");
	}

	@Override
	public void onPause() {
		LeduCommplatform.getInstance(this).collectInfo(
				"1");
		super.onPause();
	}

	@Override
	public void onDestroy() {
		LeduCommplatform.getInstance(this).collectInfo("3");
		super.onDestroy();
	}

	/**
	 * Called from the OnLoginDoneListener. It toasts the display name, then opens the info screen
	 * with the avatar address and nickname under the extra keys LeduShowInfoActivity reads.
	 */
	public void loginDone(LeduUserInfo userinfo) {
		// 显示用户昵称
		Toast.makeText(this, userinfo.getShowName(), Toast.LENGTH_LONG).show();
		// 跳转到界面显示昵称和头像
		Intent intent = new Intent();
		intent.setClass(this, LeduShowInfoActivity.class);
		intent.putExtra("headimg", userinfo.getHeadimg());
		intent.putExtra("nickname", userinfo.getNickname());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}

	/**
	 * Empty hook reached after the payment toast with the raw result code, for any value including
	 * unmatched ones.
	 */
	public void payDone(int result) {
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so Back alone does not close this activity. The SDK's
		// exit flow receives this activity twice, the second time as the OnExitAppListener whose
		// exitAppCallBack it can call.
		LeduCommplatform.getInstance(this).exitApp(this, this);
	}

	@Override
	public void exitAppCallBack() {
		// Only shows a toast; the activity is not finished here.
		Toast.makeText(this, "游戏接收到退出游戏通知", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_toolbar_btn:// 显示浮动球
			LeduCommplatform.getInstance(this).showWelcome();
			break;
		case R.id.hide_toolbar_btn:// 隐藏浮动球
			LeduCommplatform.getInstance(this).hideToolbar();
			break;
		case R.id.user_center_btn:// 打开用户中心
			LeduCommplatform.getInstance(this).openUserCenter();
			break;
		case R.id.feedback_btn:// 打开客服中心
			LeduCommplatform.getInstance(this).openFeedback();
			break;
		case R.id.change_phone_btn:// 切换账号
			LeduCommplatform.getInstance(this).changePhone();
			break;
		case R.id.bind_phone_btn:// 绑定手机号码
			LeduCommplatform.getInstance(this).bindPhone();
			break;
		case R.id.gologin_btn:// 乐多SDK登陆接口
			LeduCommplatform.getInstance(this).goLogin(this);
			break;
		case R.id.gopay:// 乐多SDK支付接口
			// A fixed demo order: description, server, role, amount and extra are the same on
			// every click, and only the order id changes.
			LeduOrderInfo orderinfo = new LeduOrderInfo();
			orderinfo.setGame_order_id(UUID.randomUUID().toString());// 游戏订单号 每次支付前都必须不同
			orderinfo.setDesc("100钻石");// 订单描述
			orderinfo.setServer_id("1");// 区服
			orderinfo.setRole_name("乐都");// 角色名称
			orderinfo.setPay_money(0.01);// 支付金额
			orderinfo.setExtra("extra");// 游戏扩展信息

			LeduCommplatform.getInstance(this).pay(this, orderinfo);
			break;
		case R.id.share:// 乐多SDK分享接口
			// 网页分享示例
			HashMap<String, String> shareParams = new HashMap<String, String>();
			// Sends the same keys as the web button of LeduShareActivity, content type "6", plus a
			// music address and an app name.
			shareParams.put("shareContentType", "6");
			shareParams.put("shareTitle", "等级");
			shareParams.put("shareContent", "我尽快电话你的看法速递点击佛");
			shareParams.put("shareTargetUrl",
					"http://static-package.shouyou.tormetra.com/ledu_YHXY_90_1.apk");
			shareParams.put("shareImg",
					"http://www.beehood.com/uploads/allimg/150310/2-150310142133.jpg");
			shareParams.put("shareMusicUrl",
					"http://www.kugou.com/song/#hash=9C5F7AFC362E4DBC38F71D50B32892FA&album_id=1969016");
			shareParams.put("shareAppName", "测试应用");
			LeduCommplatform.getInstance(this).goShare(shareParams);
			break;
		case R.id.show_info:// 将用户头像和用户昵称显示到界面上
			// Unlike loginDone, this passes the cached login fields, so what appears depends on
			// whether loginSuccess has run.
			Intent intent = new Intent();
			intent.setClass(this, LeduShowInfoActivity.class);
			intent.putExtra("headimg", headimg);
			intent.putExtra("nickname", nickname);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.createRole:// 创建角色
			HashMap<String,String> params = new HashMap<String, String>();
			// Trimming first means a name of only spaces counts as empty; the early return then
			// skips createRole and leaves the map unused.
			String createdRoleName=et_createdRoleName.getText().toString().trim();
			if(TextUtils.isEmpty(createdRoleName)){
				Toast.makeText(LeduActivity.this,"角色名不可为空",Toast.LENGTH_SHORT).show();
				return;
			}
			params.put("role_name",createdRoleName);
			LeduCommplatform.getInstance(this).createRole(params);
			break;
		default:
			break;
		}
	}

}
