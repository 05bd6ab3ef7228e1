/*
 * Shows the avatar and nickname passed in as Intent extras. onCreate starts a background thread
 * that downloads the avatar through getbitmap, then posts a message to mHandler, which sets the
 * image and name on the main thread. The bitmap travels both in the shared field and in msg.obj,
 * and the handler reads the field. The cancel button just finishes the activity.
 */
package com.prirora.bsyyc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 将用户的头像和昵称显示到游戏里
 */
public class LeduShowInfoActivity extends Activity {

	private ImageView showImg;
	private TextView showName;
	private Bitmap bitmap = null;
	private String nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_show_info_activity);
		Intent intent = getIntent();
		final String headimg = intent.getStringExtra("headimg");
		nickname = intent.getStringExtra("nickname");

		showImg = findViewById(R.id.show_headimg);
		Button cancel = findViewById(R.id.cancel_btn);
		showName = findViewById(R.id.show_nickname);

		new Thread() {
			@Override
			public void run() {
				// The download runs off the main thread because Android rejects network access on
				// it.
				bitmap = getbitmap(headimg);
				// 创建消息
				Message msg = new Message();
				msg.obj = bitmap; // 将bitmap存入消息
				msg.what = 0;// 标志消息的标志
				// 将消息发送到主线程的消息队列
				mHandler.sendMessage(msg);
			}
		}.start();
		
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	// 定义接收消息的处理
	Handler mHandler = new Handler() {
		// 重写消息接收方法
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// A failed download leaves bitmap null, which clears the image. The nickname is
				// set either way, but only once the download attempt ends.
				showImg.setImageBitmap(bitmap);
				showName.setText(nickname);
			}
		};
	};
	
	// 根据url地址链接来得到图片
	public static Bitmap getbitmap(String imageUri) {
		Log.v("TAG", "getbitmap:" + imageUri);
		// 显示网络上的图片
		Bitmap bitmap = null;
		try {
			// Any I/O failure, including a malformed address, ends in null. decodeStream also
			// returns null when the bytes are not a decodable image.
			URL myFileUrl = new URL(imageUri);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			Log.v("TAG", "image download finished." + imageUri);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			bitmap = null;
		} catch (IOException e) {
			e.printStackTrace();
			Log.v("TAG", "getbitmap bmp fail---");
			bitmap = null;
		}
		return bitmap;
	}
}
