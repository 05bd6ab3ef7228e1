/*
 * Share demo screen where five buttons each build a fresh parameter map and pass it to the SDK's
 * goShare. The maps differ in the shareContentType value and in which title, summary, target and
 * image keys they fill. The text button sends type "1" with only a summary; the image button sends
 * type "2" with a target and a device file path as the image. The music button sends type "3" with
 * a music address, the video button type "4", and the web button type "6". onResume locks
 * orientation from the SDK settings the same way LeduActivity does.
 */
package com.prirora.bsyyc;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.tormetra.android.ledu.gamesdk.LeduCommplatform;

import java.util.HashMap;

/**
 * 分享示例界面
 */

public class LeduShareActivity extends Activity implements OnClickListener {
	private Button shareText;
	private Button shareImg;
	private Button shareMusic;
	private Button shareVideo;
	private Button shareWeb;
	/**
	 * Reassigned to a new map on every click, so keys set by one button never carry into another
	 * button's share.
	 */
	private HashMap<String, String> shareParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_share_activity);

		shareText = findViewById(R.id.share_text);
		shareImg = findViewById(R.id.share_img);
		shareVideo = findViewById(R.id.share_video);
		shareMusic = findViewById(R.id.share_music);
		shareWeb = findViewById(R.id.share_web);

		shareText.setOnClickListener(this);
		shareImg.setOnClickListener(this);
		shareVideo.setOnClickListener(this);
		shareMusic.setOnClickListener(this);
		shareWeb.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_text:
			shareParams = new HashMap<String, String>();
			// The text share fills only the type and the summary, with no title, target or image
			// keys.
			shareParams.put("shareContentType", "1");
			shareParams.put("shareContent", "要分享的摘要");
			LeduCommplatform.getInstance(this).goShare(shareParams);
			break;
		case R.id.share_img:
			shareParams = new HashMap<String, String>();
			shareParams.put("shareContentType", "2");
			shareParams.put(
					"shareTargetUrl",
					"http://www.kugou.com/song/#hash=9C5F7AFC362E4DBC38F71D50B32892FA&album_id=1969016");
			// The image is given as a path on device storage, while the other buttons pass remote
			// image addresses.
			shareParams.put("shareImg", "/storage/emulated/0/2.png");
			LeduCommplatform.getInstance(this).goShare(shareParams);
			break;
		case R.id.share_music:
			shareParams = new HashMap<String, String>();
			shareParams.put("shareContentType", "3");
			shareParams.put("shareTitle", "要分享的标题");
			shareParams.put("shareContent", "要分享的摘要");
			shareParams.put("shareTargetUrl", "http://www.kuwo.cn/yinyue/23493313/");
			shareParams
					.put("shareImg",
							"http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif");
			// For the music type, shareTargetUrl and shareMusicUrl hold the same address.
			shareParams.put("shareMusicUrl", "http://www.kuwo.cn/yinyue/23493313/");
			LeduCommplatform.getInstance(this).goShare(shareParams);
			break;
		case R.id.share_video:
			shareParams = new HashMap<String, String>();
			// The video type carries no separate media key; its address goes only in
			// shareTargetUrl.
			shareParams.put("shareContentType", "4");
			shareParams.put("shareTitle", "要分享的标题");
			shareParams.put("shareContent", "要分享的摘要");
			shareParams.put(
					"shareTargetUrl",
					"http://www.kugou.com/song/#hash=9C5F7AFC362E4DBC38F71D50B32892FA&album_id=1969016");
			shareParams
					.put("shareImg",
							"http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif");
			LeduCommplatform.getInstance(this).goShare(shareParams);
			break;

		case R.id.share_web:
			
			shareParams = new HashMap<String, String>();
			// The web type fills title, summary, target and image, the same keys as the video
			// button but with type "6".
			shareParams.put("shareContentType", "6");
			shareParams.put("shareTitle", "要分享的标题");
			shareParams.put("shareContent", "要分享的摘要");
			shareParams.put(
					"shareTargetUrl",
					"http://www.kugou.com/song/#hash=9C5F7AFC362E4DBC38F71D50B32892FA&album_id=1969016");
			shareParams
					.put("shareImg",
							"http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif");
			LeduCommplatform.getInstance(this).goShare(shareParams);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		// 按SDK设置的屏幕方向锁定界面方向
		if (LeduCommplatform.getInstance(this).getMdGameSdkSettings()
				.getScreenOrientation() == 18) {
			// The same rule as LeduActivity: 18 from the SDK settings gives portrait and anything
			// else landscape. Unlike that activity, no collectInfo call follows.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.onResume();
	}

}
