/*
 * Full-screen splash activity that shows a cached image with a countdown skip button and closes
 * itself once the countdown ends. Click data comes from intent extras, and the bitmap comes from
 * ImageLoader's cache under AdConfig.splashImageUrl. The timer starts at the end of onCreate. Both
 * click paths cancel it before finishing, so onFinish does not run after the user leaves.
 */
package com.albenia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.albenia.common.AdClickHandler;
import com.albenia.common.AdConfig;
import com.albenia.tools.ImageLoader;

import java.util.ArrayList;

/**
 * 开屏广告（全屏）
 * 
 */
public class SdSpActivity extends Activity {
	/** 广告图片 **/
	private ImageView splashImage;
	/** 广告图片点击地址 **/
	private String splashClickUrl;
	/** 广告图片点击深度连接 **/
	private String splashDeepLink;
	/** 广告图片点击第三方检测地址 **/
	private ArrayList<String> splashThirdPartyUrls;
	/** 广告图片Bitmap **/
	private Bitmap splashBitmap;
	/** 广告跳过按钮图标 **/
	private Button skipButton;
	/** 开屏广告容器 **/
	private SplashContainer container;
	/** 开屏广告展示时间 **/
	private long showMillis = 6000;
	/** 定时器 **/
	private CountDownTimer countDownTimer = new CountDownTimer(showMillis,
			1000) {

		// With a 6000 ms total and a 1000 ms interval, the label counts down in seconds; integer
		// division truncates, so 4999 ms shows 4.
		@Override
		public void onTick(long millisUntilFinished) {
			skipButton.setText((millisUntilFinished / 1000) + "秒,跳过");
		}

		@Override
		public void onFinish() {
			// onFinish resets the label and closes the activity once the full display time passes
			// without a click.
			skipButton.setText("跳过");
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SplashContainer's constructor assigns splashImage and skipButton, so it must run before
		// those fields are touched.
		setContentView(new SplashContainer(this));
		// The full-screen flag hides the status bar while the splash is shown.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Intent intent = getIntent();
		splashClickUrl = intent.getStringExtra("splashimgclick");
		splashThirdPartyUrls = intent.getStringArrayListExtra("splashimgthclkurl");
		splashDeepLink = intent.getStringExtra("splashdeeplink");
		splashBitmap = ImageLoader.getInstance()
				.getCachedBitmap(AdConfig.splashImageUrl);
		splashImage.setImageBitmap(splashBitmap);
		setClickListeners();
		showViews();
		// The timer starts last, so the countdown begins only after the views and listeners are
		// ready.
		countDownTimer.start();
	}

	/**
	 * 显示广告视图
	 */
	private void showViews() {
		splashImage.setVisibility(FrameLayout.VISIBLE);
		skipButton.setVisibility(FrameLayout.VISIBLE);
	}

	/**
	 * 设置结构中的点击事件
	 */
	private void setClickListeners() {
		splashImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AdConfig.clickTag = "splash click:";
				AdClickHandler.handleClick(
						SdSpActivity.this.getApplication(),
						splashClickUrl,
						splashDeepLink,
						splashThirdPartyUrls);
				// Cancelling before finish keeps the timer from calling onFinish on an activity
				// that has already closed.
				countDownTimer.cancel();
				finish();
			}
		});
		skipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				countDownTimer.cancel();
				finish();
			}
		});
	}

	/**
	 * 开屏广告结构布局
	 */
	private class SplashContainer extends FrameLayout {
		public SplashContainer(Context context) {
			super(context);
			container = this;
			splashImage = new ImageView(context);
			skipButton = new Button(context);
			splashImage.setScaleType(ImageView.ScaleType.FIT_XY);
			// The skip button is 70 pixels high and as wide as its text, and sits in the top-right
			// corner 10 pixels from each edge.
			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT, 70);
			params.setMargins(0, 10, 10, 0);
			params.gravity = Gravity.TOP | Gravity.RIGHT;
			skipButton.setLayoutParams(params);
			skipButton.setTextColor(Color.WHITE);
			skipButton.setPadding(15, 0, 15, 0);
			// The background is a translucent grey: in #AARRGGBB form the leading 9a is the alpha
			// byte.
			skipButton.setBackgroundColor(Color.parseColor("#9a5b5858"));
			container.addView(splashImage);
			container.addView(skipButton);
		}
	}
}
