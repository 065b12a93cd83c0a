/*
 * Shows essay images full screen in a swipeable pager, one page per ImageInfo, with a page counter
 * and a save button. setImage fills the image list and may seed a bitmap cache keyed by URL, and
 * when the dialog shows, refreshPages hands that list to ImagePagerAdapter. For each page the
 * adapter binds a recycled or freshly inflated view, then shows a cached bitmap or asks the
 * LargeImageLoader for it. Loader bitmaps arrive through onResult(String, Object), while progress
 * reports are posted to the handler so handleMessage can update the matching page. onStop empties
 * the lists and clears the live image views.
 */
package com.ss.android.sdk.minusscreen.detail.ui.essay;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.ss.android.common.cache.MemoryCache;
import com.ss.android.common.ui.view.ImageViewTouchViewPager;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UiHandler;
import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.article.base.ArticleImageStorage;
import com.ss.android.sdk.article.base.model.ImageInfo;
import com.ss.android.sdk.article.base.app.LargeImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class EssayImageDialog extends Dialog implements UiHandler.Callback, ResultCallback<String>, LargeImageLoader.LoadListener {

	/**
	 * Gives the key that progress messages and pages are matched by, and performs the actual save
	 * of an image.
	 */
	final ArticleImageStorage callback;
	final Context context;
	/**
	 * Delivers messages that onResult posts to handleMessage on this dialog.
	 */
	final UiHandler handler = new UiHandler(this);
	/**
	 * The images the dialog was given; refreshPages copies them into the adapter, and bindView
	 * reads this list directly by position.
	 */
	final List<ImageInfo> images = new ArrayList<ImageInfo>();

	/**
	 * When true, each page's image view is set to fit the screen instead of its default display
	 * type.
	 */
	final boolean fitToWidth;

	/**
	 * Shared by every page root and image view, so a tap anywhere on a page dismisses the dialog.
	 */
	final View.OnClickListener clickListener = new EssayImageDismissListener(this);
	ImageViewTouchViewPager pager;
	ImagePagerAdapter adapter;
	View saveButton;
	TextView pageNumberView;
	LargeImageLoader imageLoader;
	MemoryCache<String, Bitmap> imageCache;

	public EssayImageDialog(Context context, ArticleImageStorage callback) {
		this(context, callback, false);
	}

	public EssayImageDialog(Context context, ArticleImageStorage callback, boolean fitToWidth) {
		super(context, android.R.style.Theme_NoTitleBar);
		this.context = context;
		this.callback = callback;
		this.fitToWidth = fitToWidth;
		// Bitmaps keyed by image URL, seeded by setImage and checked by loadImage before the
		// loader is asked.
		imageCache = new MemoryCache<String, Bitmap>(4);
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up by resource name at runtime, so a missing name yields null and a
        // failure once that view is used.
        setContentView(ResourceHelper.getInstance().getResourceId("layout", "jrtt_full_image_dlg"));
        setCancelable(true);
        saveButton = findViewById(ResourceHelper.getInstance().getResourceId("id", "jrtt_save_textview"));
        pageNumberView = (TextView)findViewById(ResourceHelper.getInstance().getResourceId("id", "jrtt_page_number"));
        pager = (ImageViewTouchViewPager)findViewById(ResourceHelper.getInstance().getResourceId("id", "jrtt_image_pager"));
        adapter = new ImagePagerAdapter(context);
        pager.setOnPageChangeListener(new EssayImagePageChangeListener(this));
        pager.setAdapter(adapter);
        saveButton.setOnClickListener(new EssayImageDownloadListener(this));
        // Pages are filled only when the dialog shows, so images set after onCreate still reach
        // the pager.
        setOnShowListener(new EssayImageShowListener(this));
    }

	public void setImageLoader(LargeImageLoader loader) {
		imageLoader = loader;
	}

	/**
	 * Replaces the list with a single image, or empties it when image is null; a bitmap with a
	 * non-empty URL is cached so that page shows without loading, and pendingPage 0 makes the next
	 * refresh turn to it.
	 */
	public void setImage(ImageInfo image, Bitmap bitmap) {
		if (bitmap != null && image != null && !StringUtils.isEmpty(image.url)) {
			imageCache.put(image.url, bitmap);
		}
		images.clear();
		if (image != null) {
			images.add(image);
		}
		pendingPage = 0;
	}

	/** Called once the dialog shows: the pager turns to the image set for it. */
	public void onShown() {
		refreshPages();
	}

	void refreshPages() {
		if (pager != null) {
			// Clearing and notifying first makes getItemPosition report every live page as gone,
			// so the pager rebuilds its pages instead of keeping stale views.
			adapter.setItems((List<ImageInfo>)null);
			adapter.notifyDataSetChanged();
			adapter.setItems(images);
			adapter.notifyDataSetChanged();
			int count = adapter.getCount();
			// pendingPage is used once and only when in range: after setImage it is 0, so with one
			// item the pager goes to page 0, and then it resets to -1.
			if (pendingPage >= 0 && pendingPage < count) {
				pager.setCurrentItem(pendingPage);
			}
			updatePageNumber(pager.getCurrentItem());
			pendingPage = -1;
			// The save button is shown only when there is at least one image to save.
			if (count > 0) {
				saveButton.setVisibility(View.VISIBLE);
			} else {
				saveButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows a 1-based "n/count" label, e.g. position 2 of 5 gives "3/5"; a position outside
	 * 0..count-1 or an empty adapter blanks the label.
	 */
	void updatePageNumber(int position) {
		if (adapter != null && pageNumberView != null) {
			int count = adapter.getCount();
			if (position + 1 <= 0 || position + 1 > count || count <= 0) {
				pageNumberView.setText("");
			} else {
				pageNumberView.setText((position + 1) + "/" + count);
			}
		}
	}

	/**
	 * -1 means no page is waiting to be selected; setImage sets 0 and refreshPages consumes it.
	 */
	int pendingPage = -1;
	/**
	 * Last page reported to onPageChanged, -1 before any, used to reset that page's zoom once the
	 * user leaves it.
	 */
	int currentPage = -1;

	void onPageChanged(int position) {
		if (pager != null) {
			updatePageNumber(position);
			int oldPosition = currentPage;
			currentPage = position;
			// Any live view still showing the old page's image with a drawable is animated back to
			// scale 1.0, so returning to it starts unzoomed.
			if (oldPosition >= 0 && oldPosition < adapter.getCount()) {
				ImageInfo oldImage = adapter.getItem(oldPosition);
				if (oldImage != null) {
					final int count = pager.getChildCount();
					for (int x = 0; x < count; ++x) {
						Object item = pager.getChildAt(x).getTag();
						if (item instanceof ImagePageHolder) {
							ImagePageHolder holder = (ImagePageHolder)item;
							if (holder != null && holder.image == oldImage && holder.imageView.getDrawable() != null) {
								holder.imageView.zoomTo(1.0f, 300L);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Saves the image on the current page, using its URL as the name and callback's key; nothing
	 * happens without a pager, an item at that position or a non-empty URL.
	 */
	void saveCurrentImage() {
		if (pager != null) {
			int pagerPosition = pager.getCurrentItem();
			ImageInfo image = adapter.getItem(pagerPosition);
		    if (image != null) {
		    	String imageHash = callback.getImageKey(image.url);
		    	String imageName = image.url;
		    	if (!StringUtils.isEmpty(imageName)) {
		    		callback.saveImage(context, imageName, imageHash);
		    	}
		    }
		}
	}

	@Override
	public void onResult(int progress, String id) {
		Message msg = handler.obtainMessage(257);
		msg.arg1 = progress;
		msg.obj = id;
		handler.sendMessage(msg);
	}

	public void clear() {
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (pager != null) {
			images.clear();
			adapter.setItems(images);
			adapter.notifyDataSetChanged();
			int count = pager.getChildCount();
			for (int x = 0; x < count; ++x) {
				Object item = pager.getChildAt(x).getTag();
				if (item instanceof ImagePageHolder) {
					ImagePageHolder holder = (ImagePageHolder)item;
					if (holder != null && holder.image != null && holder.image.url != null) {
						holder.imageView.clear();
					}
				}
			}
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// 257: download progress for the image key in msg.obj
		if (msg.what != 257 || pager == null || adapter == null) {
			return;
		}
		int progress = msg.arg1;
		final String id = ((msg.obj instanceof String) ? (String)msg.obj : null);
		// Messages without a string key, or arriving while the dialog is hidden, are ignored.
		if (id == null || !isShowing()) {
			return;
		}
		// Progress is clamped to 0..99, so the label never reads 100% while the page is still
		// loading; e.g. 120 shows as 99% and -5 as 0%.
		if (progress < 0) {
			progress = 0;
		}
		if (progress >= 100) {
			progress = 99;
		}
		final int count = pager.getChildCount();
		for (int x = 0; x < count; ++x) {
			Object item = pager.getChildAt(x).getTag();
			if (item instanceof ImagePageHolder) {
    			ImagePageHolder holder = (ImagePageHolder)item;
    			// Matched by imageKey, the key bindView got from callback for the page's URL,
    			// whereas bitmaps are matched by URL.
    			if (holder != null && id.equals(holder.imageKey)) {
    				holder.progressBar.setProgress(progress);
    				holder.progressText.setText(progress + "%");
    			}
    		}
		}
	}

	@Override
	public void onResult(String url, Object image) {
		if (image instanceof Bitmap) {
			onImageLoaded(url, (Bitmap) image);
		}
	}

	/**
	 * Ignored unless the dialog is showing; a null bitmap still reaches the adapter and turns
	 * matching pages to the retry state.
	 */
	public void onImageLoaded(String id, Bitmap bitmap) {
		if (isShowing() && adapter != null) {
			adapter.onImageLoaded(id, bitmap);
		}
	}

	public void logClick(String label) {
		EventLogger.onEvent(context, "image", label);
	}

	/**
	 * Used by the retry view to run the load again for one page.
	 */
	void refreshHolder(ImagePageHolder holder) {
		if (adapter != null) {
			adapter.loadImage(holder);
		}
	}

	/**
	 * Views and binding of one pager page, stored as that page view's tag; image and imageKey
	 * change each time the view is rebound or recycled.
	 */
	class ImagePageHolder {

	    /**
	     * Lets listeners built only from the holder reach the dialog.
	     */
	    final EssayImageDialog dialog = EssayImageDialog.this;
	    ImageInfo image;
	    String imageKey;
	    ImageViewTouch imageView;
	    ProgressBar progressBar;
	    TextView progressText;
	    View retryView;
	    boolean bound = false;

	    /**
	     * Finds the page's views and wires them: taps dismiss the dialog, double taps are logged,
	     * the retry view reloads this holder, and the progress bar starts hidden.
	     */
	    public void setup(View root, boolean fitToWidth) {
	    	root.setOnClickListener(clickListener);
	    	progressBar = (ProgressBar)root.findViewById(ResourceHelper.getInstance().getResourceId("id", "jrtt_progress"));
	    	progressText = (TextView)root.findViewById(ResourceHelper.getInstance().getResourceId("id", "jrtt_progress_text"));
	    	retryView = root.findViewById(ResourceHelper.getInstance().getResourceId("id", "jrtt_retry"));
	    	imageView = (ImageViewTouch)root.findViewById(ResourceHelper.getInstance().getResourceId("id", "jrtt_full_image"));
	    	if (fitToWidth) imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
	    	ViewCompat.setLayerType(imageView, 1, null);
	    	progressBar.setVisibility(View.GONE);
	    	imageView.setOnClickListener(clickListener);
	    	imageView.setDoubleTapListener(new ImageZoomListener(this));
	    	retryView.setOnClickListener(new ImageRetryClickListener(this));
	    }

	}

	/**
	 * Pages are plain views; destroyed ones are pooled in recycledViews and rebound by
	 * instantiateItem, so a page is inflated only when the pool is empty.
	 */
	class ImagePagerAdapter extends PagerAdapter {

		final LinkedList<View> recycledViews = new LinkedList<View>();
		LayoutInflater inflater;
		final List<ImageInfo> items = new ArrayList<ImageInfo>();

		public ImagePagerAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Copies the given list; null leaves the adapter empty.
		 */
		void setItems(List<ImageInfo> list) {
			items.clear();
			if (list != null) items.addAll(list);
		}

		public ImageInfo getItem(int position) {
			return (position >= 0 && position < items.size()) ? items.get(position) : null;
		}

	    @Override
	    public int getCount() {
	        return items.size();
	    }

		@Override
		public int getItemPosition(Object object) {
			// An empty list reports every page as gone, which the clear step in refreshPages
			// relies on to force pages to be rebuilt.
			return items.isEmpty() ? POSITION_NONE : super.getItemPosition(object);
		}

	    @Override
		public boolean isViewFromObject(View view, Object object) {
	        // instantiateItem returns the page view itself as the key object, so identity is the
	        // whole test.
	        return view == object;
	    }

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = bindView(position, (recycledViews.size() > 0 ? recycledViews.removeFirst() : null), container);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (object != null) {
				View view = (View)object;
				container.removeView(view);
				// recycle clears the holder before the view is reused, so another page never shows
				// this page's image.
				recycledViews.addFirst(view);
				recycle(view);
			}
		}

		View bindView(int position, View view, ViewGroup parent) {

			ImagePageHolder holder;
			if (view == null) {
				holder = new ImagePageHolder();
				view = inflater.inflate(ResourceHelper.getInstance().getResourceId("layout", "jrtt_full_image_page"), parent, false);
				holder.setup(view, fitToWidth);
				view.setTag(holder);
			} else {
				holder = (ImagePageHolder)view.getTag();
			}

			// The image comes from the dialog's list rather than items; after refreshPages both
			// hold the same entries.
			ImageInfo image = images.get(position);
			holder.bound = false;
			holder.image = image;
			// The key is reset first so an image with a null URL keeps no key from an earlier
			// binding.
			holder.imageKey = null;

			if (image.url != null) {
				holder.imageKey = callback.getImageKey(image.url);
			}

			loadImage(holder);

			return view;
		}

		void recycle(View view) {
			if (view != null) {
				Object itemTag = view.getTag();
				ImagePageHolder holder = (itemTag instanceof ImagePageHolder ? (ImagePageHolder)itemTag : null);
				if (holder != null) {
					holder.image = null;
					holder.imageKey = null;
					holder.imageView.clear();
				}
			}
		}

		/**
		 * Resets the page to its loading state, then shows a cached bitmap at once, asks the
		 * loader with URL and key, or with no loader reports a null bitmap so the page shows
		 * retry; with no image or URL the page is left blank without progress.
		 */
		void loadImage(ImagePageHolder holder) {
			holder.imageView.setVisibility(View.GONE);
			holder.retryView.setVisibility(View.GONE);

			if (holder.image == null || holder.image.url == null) {
				holder.progressBar.setVisibility(View.GONE);
				return;
			}

			holder.progressBar.setVisibility(View.VISIBLE);
			holder.progressBar.setProgress(0);
			holder.progressText.setVisibility(View.VISIBLE);
			holder.progressText.setText("");

			Bitmap bitmap = null;
			if (imageCache != null) {
				bitmap = imageCache.get(holder.image.url);
			}

			if (bitmap != null) {
				showImage(holder, bitmap);
			} else {
				if (imageLoader != null) {
					imageLoader.loadImage(holder.image.url, holder.imageKey);
				} else {
					EssayImageDialog.this.onImageLoaded(holder.image.url, null);
				}
			}
		}

		/**
		 * Every live page whose image URL equals id gets the bitmap, so pages sharing a URL all
		 * update.
		 */
		void onImageLoaded(String id, Bitmap bitmap) {
			if (pager != null && id != null) {
				final int count = pager.getChildCount();
				for (int x = 0; x < count; ++x) {
					Object item = pager.getChildAt(x).getTag();
					if (item instanceof ImagePageHolder) {
		    			ImagePageHolder holder = (ImagePageHolder)item;
		    			if (holder != null && holder.image != null && id.equals(holder.image.url)) {
		    				showImage(holder, bitmap);
		    			}
		    		}
				}
			}
		}

		/**
		 * Progress is hidden first; a null bitmap means failure, showing retry and logging a
		 * "fail" event, otherwise the bitmap is shown.
		 */
		void showImage(ImagePageHolder holder, Bitmap bitmap) {
			holder.progressBar.setVisibility(View.GONE);
			holder.progressText.setVisibility(View.GONE);
			if (bitmap == null) {
				holder.imageView.setVisibility(View.GONE);
				holder.retryView.setVisibility(View.VISIBLE);
				EventLogger.onEvent(context, "image", "fail");
			} else {
				holder.retryView.setVisibility(View.GONE);
				holder.imageView.setImageBitmap(bitmap);
				holder.imageView.setVisibility(View.VISIBLE);
			}
		}

	}

}
