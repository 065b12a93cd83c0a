/*
 * Binds one app-install ad to a row view. bind() finds the child views by resource name and
 * attaches the two click handlers. setAdData() then sizes and loads the icon, fills in the name,
 * label, rating or size, and resets the download widgets. Both steps use the same view fields, so
 * bind() must run first; otherwise setImageSize dereferences a null appIcon. Day/night styling is
 * cached in nightMode and reapplied only when the global environment's flag differs from it. The
 * two click listeners read adModel and context back from this holder.
 */
package com.ss.android.sdk.minusscreen.detail.article;

import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.sdk.article.base.app.ImageLoader;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.sdk.article.base.app.AppHelper;
import com.ss.android.sdk.article.base.spipe.SpipeData;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.common.model.AppAd;

public class AppAdViewHolder {
    public android.view.View adView;
    public android.widget.LinearLayout appAdLayout;
    public android.widget.ImageView appIcon;
    public android.widget.TextView appName;
    public android.widget.TextView appIconLabel;
    public android.widget.RatingBar starRating;
    public android.widget.TextView hotText;

    public TextView actionButton;
    public android.widget.ProgressBar downloadProgress;
    public android.widget.TextView downloadSuccessSize;
    public android.view.View downloadSuccess;
    public android.view.View downloadText;
    public android.widget.TextView downloadSize;
    /**
     * Current ad. Only a non-null setAdData argument replaces it, and both click listeners read it
     * at click time.
     */
    public com.ss.android.sdk.minusscreen.common.model.AppAd adModel;

    /**
     * Target icon width: 62% of the screen width in pixels, truncated. For example, a 1080 px wide
     * screen gives 669.
     */
    private int imageWidth;

    public boolean nightMode = false;
    /**
     * Created once per holder and attached again by each bind(). They hold this holder rather than
     * a particular ad, so they act on whatever adModel is current when clicked.
     */
    final View.OnClickListener viewClickListener = new AppAdClickListener(this);
    final View.OnClickListener actionClickListener = new AppAdActionClickListener(this);
    protected android.content.Context context;
    protected final Resources resources;
    ColorFilter nightColorFilter;
    private final NetworkMonitor networkMonitor;
    protected final ImageLoader imageLoader;
    protected SpipeData appConfig;
    protected AppEnvironment environment;

    /**
     * The settings singletons and the night filter are captured once here. The icon width is fixed
     * from the display metrics at construction, so a later size change does not alter it.
     */
    public AppAdViewHolder(android.content.Context context, NetworkMonitor networkMonitor, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
        appConfig = SpipeData.getInstance();
        environment = AppEnvironment.getInstance();
        this.resources = context.getResources();
        nightColorFilter = AppEnvironment.getNightColorFilter();
        this.networkMonitor = networkMonitor;
        DisplayMetrics metrics = resources.getDisplayMetrics();
        imageWidth = (int) (metrics.widthPixels * 0.62);
    }

    /**
     * Must precede setAdData(). Calling it again with another view rebinds every view field and
     * both listeners to that view.
     */
    public void bind(View adView) {
        findViews(adView);
        bindClickListeners();
    }

    /**
     * Ids are resolved by name through ResourceHelper at runtime. Each cast assumes the layout's
     * view type, so a view of another type throws ClassCastException here.
     */
    protected void findViews(View adView) {
        ResourceHelper resourceHelper = ResourceHelper.getInstance();
        this.adView = adView;
        appAdLayout = (LinearLayout) adView.findViewById(resourceHelper.getIdentifier("id", "jrtt_appad_layout"));
        appIcon = (ImageView) adView.findViewById(resourceHelper.getIdentifier("id", "jrtt_appicon"));
        appName = (TextView) adView.findViewById(resourceHelper.getIdentifier("id", "jrtt_appname"));
        appIconLabel = (TextView) adView.findViewById(resourceHelper.getIdentifier("id", "jrtt_appicon_lable_info"));
        starRating = (RatingBar) adView.findViewById(resourceHelper.getIdentifier("id", "jrtt_star"));
        hotText = (TextView) adView.findViewById(resourceHelper.getIdentifier("id", "jrtt_hot"));
        actionButton = (TextView) adView.findViewById(resourceHelper.getIdentifier("id", "jrtt_ad_action_btn"));
        downloadProgress = (ProgressBar) adView.findViewById(resourceHelper.getIdentifier("id", "jrtt_download_progress"));
        downloadSuccess = adView.findViewById(resourceHelper.getIdentifier("id", "jrtt_download_success"));
        downloadSuccessSize = (TextView) adView.findViewById(resourceHelper.getIdentifier("id", "jrtt_download_success_size"));
        downloadText = adView.findViewById(resourceHelper.getIdentifier("id", "jrtt_download_text"));
        downloadSize = (TextView) adView.findViewById(resourceHelper.getIdentifier("id", "jrtt_download_size"));
    }

    /**
     * Calls applyTheme() only when the environment flag changes, so repeated binds in the same
     * theme skip restyling. Because nightMode starts false, a holder in day mode keeps the
     * layout's own styling until the first switch to night.
     */
    private void syncNightMode() {
        if(nightMode != environment.isNightMode()) {
            nightMode = environment.isNightMode();
            applyTheme();
        }
    }
    /**
     * Restyles every themed child from the cached nightMode, picking day or night variants through
     * AppHelper.getThemedResId. It reads the view fields, so bind() must already have run.
     */
    public void applyTheme() {
        boolean nightMode = this.nightMode;
        ResourceHelper resourceHelper = ResourceHelper.getInstance();
        ViewUtils.setBackgroundResource(adView,
                AppHelper.getThemedResId(resourceHelper.getIdentifier("drawable", "jrtt_newsbg_listpage"), nightMode)
        );
        ViewUtils.setBackgroundResource(appAdLayout,
                AppHelper.getThemedResId(resourceHelper.getIdentifier("color", "jrtt_feed_hint_normal"), nightMode)
        );
        // The rating bar's progress drawable must be a LayerDrawable with at least three layers.
        // At night, layer 0 gets the background filter colour and layers 1 and 2 the progress
        // colour, all with SRC_IN so only the tint shows within each layer's shape. Day mode
        // clears all three filters.
        LayerDrawable layerDrawable = (LayerDrawable) starRating.getProgressDrawable();
        if (nightMode) {
            layerDrawable.getDrawable(0).setColorFilter(
                    resources.getColor(resourceHelper.getIdentifier("color", "jrtt_appad_v18_star_background_night_filter")),
                    PorterDuff.Mode.SRC_IN
            );
            layerDrawable.getDrawable(1).setColorFilter(
                    resources.getColor(resourceHelper.getIdentifier("color", "jrtt_appad_v18_star_progress_night_filter")),
                    PorterDuff.Mode.SRC_IN
            );
            layerDrawable.getDrawable(2).setColorFilter(
                    resources.getColor(resourceHelper.getIdentifier("color", "jrtt_appad_v18_star_progress_night_filter")),
                    PorterDuff.Mode.SRC_IN
            );
        } else {
            layerDrawable.getDrawable(0).clearColorFilter();
            layerDrawable.getDrawable(1).clearColorFilter();
            layerDrawable.getDrawable(2).clearColorFilter();
        }

        hotText.setTextColor(resources.getColor(
                AppHelper.getThemedResId(resourceHelper.getIdentifier("color", "jrtt_appad_v18_hot_text"), nightMode)
        ));
        hotText.setCompoundDrawablesWithIntrinsicBounds(
                AppHelper.getThemedResId(resourceHelper.getIdentifier("drawable", "jrtt_hoticon_textpage_ad"), nightMode),
                0,
                0,
                0
        );
        downloadSize.setTextColor(resources.getColor(
                AppHelper.getThemedResId(resourceHelper.getIdentifier("color", "jrtt_appad_v18_download_text"), this.nightMode)
        ));
        downloadSuccessSize.setTextColor(resources.getColor(
                AppHelper.getThemedResId(resourceHelper.getIdentifier("color", "jrtt_appad_v18_download_text"), this.nightMode)
        ));
        // A fresh drawable is loaded on each call, so progress bars never share one drawable
        // across themes.
        Drawable progressDrawable = resources.getDrawable(
                AppHelper.getThemedResId(resourceHelper.getIdentifier("drawable", "jrtt_ad_download_progress_bar_horizontal"), this.nightMode)
        );
        downloadProgress.setProgressDrawable(progressDrawable);
        Rect bounds = downloadProgress.getProgressDrawable()
                .getBounds();
        downloadProgress.getProgressDrawable()
                .setBounds(bounds);
        ViewUtils.setBackgroundResource(actionButton,
                AppHelper.getThemedResId(resourceHelper.getIdentifier("drawable", "jrtt_appadv18_action_bg"), this.nightMode)
        );
        // Uses a ColorStateList rather than a single colour, so the button text keeps its
        // per-state colours in both themes.
        actionButton.setTextColor(resources.getColorStateList(
                AppHelper.getThemedResId(resourceHelper.getIdentifier("color", "jrtt_appad_v18_action_text"), this.nightMode)
        ));

        appName.setTextColor(resources.getColor(
                AppHelper.getThemedResId(resourceHelper.getIdentifier("color", "jrtt_appad_v18_desc"), this.nightMode)
        ));
    }
    /**
     * A null ad is ignored and the previous ad stays bound. The theme sync runs before
     * bindContent(), so the action button background chosen there matches the current flag.
     */
    public void setAdData(AppAd ad) {
        if(ad != null) {
            adModel = ad;
            syncNightMode();
            if(adModel != null) {
                // Only the height is passed; setImageSize skips the width of 0, so the layout
                // keeps its own width. A height of 0 (unknown image size) likewise leaves the
                // layout height unchanged.
                int height = computeImageHeight(adModel);
                setImageSize(appIcon, 0, height);
                if (imageLoader != null && adModel.imageInfo != null) {
                    imageLoader.displayImage(appIcon, adModel.imageInfo, false);
                }
                bindContent();
            }
        }
    }
    /**
     * Non-positive sizes mean keep the current value. A view without layout params is left
     * untouched.
     */
    protected void setImageSize(ImageView imageView, int width, int height) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params != null) {
            if (width > 0) {
                params.width = width;
            }
            if (height > 0) {
                params.height = height;
            }
            imageView.setLayoutParams(params);
        }
    }

    protected void bindClickListeners() {
        adView.setOnClickListener(viewClickListener);
        actionButton.setOnClickListener(actionClickListener);
    }

    /**
     * Hides the ad block first and shows it again only when there is a model, so a call with no ad
     * leaves it hidden. It also resets the action button's drawables and gravity and hides the
     * three download widgets, clearing whatever an earlier ad left on a reused view.
     */
    public void bindContent() {
        ViewUtils.setViewVisibility(appAdLayout, View.GONE);
        if (adModel != null) {
            ViewUtils.setViewVisibility(appAdLayout, View.VISIBLE);
            appName.setText(adModel.appName);
            String desc = adModel.labelInfo;
            // An empty label clears the text, so a recycled view never shows an older ad's label.
            if (!StringUtils.isEmpty(desc)) {
                appIconLabel.setText(desc);
            } else {
                appIconLabel.setText("");
            }
            actionButton.setCompoundDrawables(null, null, null, null);
            actionButton.setGravity(Gravity.CENTER);
            downloadSuccess.setVisibility(View.GONE);
            downloadText.setVisibility(View.GONE);
            downloadProgress.setVisibility(View.GONE);
            bindRating();
            ViewUtils.setBackgroundResource(actionButton,
                    AppHelper.getThemedResId(
                            ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_appadv18_action_bg"),
                            nightMode
                    )
            );
        }
    }

    /**
     * Scales the icon height to keep the image's aspect ratio at imageWidth. For example,
     * imageWidth 669 with a 600x300 image gives 669*300/600 = 334, since integer division
     * truncates. Missing image info or a zero width returns 0, which setImageSize ignores.
     */
    private int computeImageHeight(AppAd ad) {
        int height = 0;
        if (ad != null && ad.imageInfo != null && ad.imageInfo != null && ad.imageInfo.mWidth > 0) {
            height = imageWidth * ad.imageInfo.mHeight / ad.imageInfo.mWidth;
        }
        return height;
    }
    /**
     * Caps the ad's rating at 10 and halves it: 8 shows 4 stars, 7 shows 3.5, and 15 shows 5. A
     * non-empty app size takes priority; the size views show and both the stars and the hot text
     * hide. Otherwise a negative rating (for example -1, which becomes -0.5) swaps the stars for
     * the hot text.
     */
    private void bindRating() {
        float rating;
        if (adModel.rating <= 10) {
            rating = adModel.rating;
        } else {
            rating = 10;
        }
        rating = rating/ 2;
        if(Logger.isDebugEnabled()) {
            Logger.d("ratingBar", "rating = " + rating + " appName = " + adModel.appName);
        }
        if (!StringUtils.isEmpty(adModel.appSize)) {
            ViewUtils.setViewVisibility(downloadSuccess, View.VISIBLE);
            ViewUtils.setViewVisibility(downloadSuccessSize, View.VISIBLE);
            ViewUtils.setViewVisibility(starRating, View.GONE);
            ViewUtils.setViewVisibility(hotText, View.GONE);
            downloadSuccessSize.setText(adModel.appSize);
        } else {
            ViewUtils.setViewVisibility(downloadSuccess, View.GONE);
            if (rating < 0) {
                starRating.setVisibility(View.GONE);
                hotText.setVisibility(View.VISIBLE);
            } else {
                starRating.setVisibility(View.VISIBLE);
                starRating.setRating(rating);
                hotText.setVisibility(View.GONE);
            }
        }
    }
}
