/*
 * Activity that shows a banner image along the bottom of the screen, with a cancel icon at its top
 * right. The click URL, deep link and third-party URLs come from intent extras, and the bitmap is
 * read from ImageLoader's cache under AdConfig.bannerImageUrl. Tapping the image hands these
 * values to AdClickHandler and closes the activity. Tapping cancel, or touching outside the
 * window, only closes it.
 */
package com.albenia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.albenia.common.AdClickHandler;
import com.albenia.common.AdConfig;
import com.albenia.tools.ImageLoader;

import java.util.ArrayList;

/**
 * Banner广告
 * 
 */
public class SdBrActivity extends Activity {
	/** 广告图片 **/
	private ImageView bannerImage;
	/** 广告图片点击地址 **/
	private String bannerClickUrl;
	/** 广告图片点击深度连接 **/
	private String bannerDeepLink;
	/** 广告图片点击第三方检测地址 **/
	private ArrayList<String> bannerThirdPartyUrls;
	/** 广告图片Bitmap **/
	private Bitmap bannerBitmap;
	/** 广告取消按钮图标 **/
	private ImageView cancelButton;
	/** Banner容器 **/
	private BannerContainer container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setFinishOnTouchOutside(true);
		// Building BannerContainer assigns bannerImage and cancelButton, so this must run before
		// those fields are used below.
		setContentView(new BannerContainer(this));
		Intent intent = getIntent();
		bannerClickUrl = intent.getStringExtra("bannerimgclick");
		bannerThirdPartyUrls = intent.getStringArrayListExtra("bannerimgthclkurl");
		bannerDeepLink = intent.getStringExtra("bannerdeeplink");
		bannerBitmap = ImageLoader.getInstance().getCachedBitmap(AdConfig.bannerImageUrl);
		Display display = this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams windowAttributes = this
				.getWindow().getAttributes();
		// The window is made as wide as the display (multiplying by 1 leaves the width unchanged)
		// and is then pinned to the bottom of the screen.
		windowAttributes.width = display.getWidth() * 1;
		this.getWindow().setAttributes(windowAttributes);
		this.getWindow().setGravity(Gravity.BOTTOM);
		bannerImage.setImageBitmap(bannerBitmap);
		showViews();
		setClickListeners();
	}

	/**
	 * 显示广告视图
	 */
	private void showViews() {
		bannerImage.setVisibility(FrameLayout.VISIBLE);
		cancelButton.setVisibility(FrameLayout.VISIBLE);
	}

	/**
	 * 设置结构中的点击事件
	 */
	private void setClickListeners() {
		bannerImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// clickTag is a shared static, so each click overwrites the value left by any
				// earlier click.
				AdConfig.clickTag = "banner click:";
				AdClickHandler.handleClick(
						SdBrActivity.this.getApplication(),
						bannerClickUrl,
						bannerDeepLink,
						bannerThirdPartyUrls);
				// The activity finishes after the click is handed off, so the banner does not stay
				// on screen.
				finish();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Banner广告结构布局
	 */
	private class BannerContainer extends FrameLayout {
		/**
		 * The constructor also fills the outer activity's view fields. The cancel icon is 70 by 70
		 * pixels and aligned right, and it is added after the image so it draws on top.
		 */
		public BannerContainer(Context context) {
			super(context);
			container = this;
			Bitmap cancelBitmap = ImageLoader.loadBitmap(context,
					"sd_br_cancel.png");
			cancelButton = new ImageView(context);
			cancelButton.setImageBitmap(cancelBitmap);
			LayoutParams cancelParams = new LayoutParams(70, 70);
			cancelParams.gravity = Gravity.RIGHT;
			cancelButton.setLayoutParams(cancelParams);
			bannerImage = new ImageView(context);
			// FIT_XY stretches the bitmap to fill the view and ignores its aspect ratio.
			bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
			container.addView(bannerImage);
			container.addView(cancelButton);
		}
	}

}
