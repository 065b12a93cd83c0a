/*
 * Shows a themed settings sheet for the article detail with up to three rows: a night-mode switch,
 * a brightness slider and a font-size choice. onCreate() inflates the layout, wires the overlay
 * and cancel button to dismiss, installs MoreTitleAdapter and styles the dialog frame. The adapter
 * builds each row on demand; its holders create their own widgets and read current values from the
 * AppEnvironment passed in. Row position fixes the row type (0 night, 1 brightness, 2 font size),
 * and hiding font size drops the last row by lowering the count. All layouts, ids, strings and
 * colours are looked up by name through ResourceHelper.
 */
package com.ss.android.sdk.minusscreen.detail.article;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.sdk.article.base.app.AppHelper;
import android.widget.CompoundButton;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;

public class MoreTitleDialog extends Dialog {
    private static final String TAG = MoreTitleDialog.class.getSimpleName();
    private Context context;
    AppEnvironment settings;
    private Resources resources;

    private View overlayView;
    private ListView listView;
    private TextView cancelButton;
    private View containerView;
    MoreTitleAdapter optionAdapter;
    public interface MoreTitleListener {
        public void onFontSizeChanged(int fontSize);

        public void onNightModeChanged(boolean isNight);

        public void onBrightnessChanged(int brightness);
    }
    MoreTitleListener listener;
    private final View.OnClickListener dismissListener = new MoreTitleDismissListener(this);
    private boolean fontSizeVisible = true;
    public MoreTitleDialog(Context context, AppEnvironment settings, MoreTitleListener listener) {
        // The dialog style is resolved by name. The context and settings stored below are checked
        // in onCreate(), not here.
        super(context, ResourceHelper.getInstance().getIdentifier("style", "jrtt_detail_more_title_dlg"));
        this.context = context;
        this.settings = settings;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        // Without a context or settings nothing is inflated, so the dialog shows with no content
        // and no theming runs.
        if(context == null || settings == null) {
            return;
        }
        setContentView(ResourceHelper.getInstance().getIdentifier("layout", "jrtt_detail_more_title_dialog"));
        // Stretches the window to full width while letting its height follow the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        overlayView = findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_empty_overlay"));
        // The overlay and the cancel button share one dismiss listener, so tapping outside the
        // sheet closes it just like cancel.
        overlayView.setOnClickListener(dismissListener);
        listView = (ListView) findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_detail_more_title_lv"));
        cancelButton = (TextView) findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_cancel_btn"));
        optionAdapter = new MoreTitleAdapter(context);
        listView.setAdapter(optionAdapter);
        cancelButton.setOnClickListener(dismissListener);
        // resources and containerView must be set before applyTheme() below, which reads both. The
        // row holders also read resources whenever getView themes them.
        resources = context.getResources();
        containerView = findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_detail_more_title_layout"));
        applyTheme();
    }

    /**
     * Identifies rows only by position; getItem and getItemId both return the position itself.
     */
    class MoreTitleAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        public MoreTitleAdapter(Context context) {
            super();
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            // Gives 3 rows, or 2 when font size is hidden. Font size is position 2, so hiding it
            // removes only that row.
            return 3 - (fontSizeVisible ? 0 : 1); // 不显示字号
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled view is reused only if its tag holds a holder of the type this position
            // needs. For example, a NightModeHolder view offered for position 1 is discarded and a
            // BrightnessHolder row is inflated instead.
            MoreTitleItemHolder holder = (convertView != null && convertView.getTag() != null) ?
                    (MoreTitleItemHolder) convertView.getTag() : null;
            if(holder != null) {
                if((position == 0 && !(holder instanceof NightModeHolder))
                    || (position == 1 && !(holder instanceof BrightnessHolder))
                    || (position == 2 && !(holder instanceof FontSizeHolder))) {
                    holder = null;
                }
            }
            if(holder == null) {
                // Inflated without attaching to the parent, since the ListView adds the row
                // itself. The holder's constructor then inflates the row-specific widget into the
                // container right away.
                convertView = inflater.inflate(ResourceHelper.getInstance().getIdentifier("layout", "jrtt_detail_more_title_item"), null, false);
                ImageView iconView = (ImageView) convertView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ic_more_title"));
                TextView titleView = (TextView) convertView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_desc_more_title"));
                FrameLayout container = (FrameLayout) convertView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_custom_more_title"));
                View divider = convertView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_divider_more_title"));
                if (position == 0) {
                    holder = new NightModeHolder(iconView, titleView, container, divider, inflater);
                } else if (position == 1) {
                    holder = new BrightnessHolder(iconView, titleView, container, divider, inflater);
                } else if (position == 2) {
                    holder = new FontSizeHolder(iconView, titleView, container, divider, inflater);
                }
                convertView.setTag(holder);
            }
            if (holder != null) {
                // Theming runs on every bind, new or recycled, so a row reflects the current night
                // flag each time it is shown.
                holder.applyTheme();
                // 隐藏掉最后一项的分割线
                if (position == 2) {
                    holder.divider.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
    }

    /**
     * The base constructor calls createView() before any subclass constructor body or field
     * initializer runs, so subclasses assign their widget fields inside createView(). Giving one
     * of those fields an initializer such as = null would wipe it once construction finished.
     */
    abstract class MoreTitleItemHolder {

        /** The dialog the row belongs to. */
        final MoreTitleDialog dialog = MoreTitleDialog.this;

        /**
         * Stays -1 until createView() stores the id of the layout it inflated.
         */
        protected int layoutResId = -1;
        protected ImageView iconView;
        protected TextView titleView;
        protected FrameLayout container;
        protected View divider;
        /**
         * Holds the view returned by createView(). Because inflate is called with attachToRoot
         * true, that is the container itself, not the inflated layout's root.
         */
        protected View contentView;

        public MoreTitleItemHolder(ImageView iconView, TextView titleView, FrameLayout container,
                                   View divider, LayoutInflater inflater) {
            this.iconView = iconView;
            this.titleView = titleView;
            this.container = container;
            this.divider = divider;
            contentView = createView(inflater);
        }

        /**
         * Styles the shared parts: title text and divider colours. Subclasses call it first and
         * then style their own widgets.
         */
        void applyTheme() {
            boolean nightMode = settings.isNightMode();
            ResourceHelper resourceHelper = ResourceHelper.getInstance();
            titleView.setTextColor(resources.getColor(AppHelper.getThemedResId(
                    resourceHelper.getIdentifier("color", "jrtt_detail_more_title_item_text"),
                    nightMode
            )));
            divider.setBackgroundColor(resources.getColor(AppHelper.getThemedResId(
                    resourceHelper.getIdentifier("color", "jrtt_detail_more_title_cancel_btn_stroke"),
                    nightMode
            )));
        }
        abstract View createView(LayoutInflater inflater);
    }

    class FontSizeHolder extends MoreTitleItemHolder {

        private RadioGroup fontSizeGroup;
        private RadioButton smallFontButton, mediumFontButton, bigFontButton, largeFontButton;

        public FontSizeHolder(ImageView iconView, TextView titleView, FrameLayout container,
                              View divider, LayoutInflater inflater) {
            super(iconView, titleView, container, divider, inflater);
        }

        @Override
        View createView(LayoutInflater inflater) {
            View contentView;
            layoutResId = ResourceHelper.getInstance().getIdentifier("layout", "jrtt_detail_more_title_option");
            // Attaching into the container returns the container, and findViewById on it still
            // reaches the inflated children.
            contentView = inflater.inflate(layoutResId, container, true);
            fontSizeGroup = (RadioGroup) contentView.findViewById(ResourceHelper.getInstance().getIdentifier("id","jrtt_detail_font_size"));
            smallFontButton = (RadioButton) contentView.findViewById(ResourceHelper.getInstance().getIdentifier("id","jrtt_rb_font_size_small"));
            mediumFontButton = (RadioButton) contentView.findViewById(ResourceHelper.getInstance().getIdentifier("id","jrtt_rb_font_size_medium"));
            bigFontButton = (RadioButton) contentView.findViewById(ResourceHelper.getInstance().getIdentifier("id","jrtt_rb_font_size_big"));
            largeFontButton = (RadioButton) contentView.findViewById(ResourceHelper.getInstance().getIdentifier("id","jrtt_rb_font_size_large"));

            fontSizeGroup.setOnCheckedChangeListener(new FontSizeRadioListener(this));

            return contentView;
        }

        @Override
        void applyTheme() {
            super.applyTheme();
            boolean nightMode = settings.isNightMode();
            // Each radio background is switched by drawable level, 1 for night and 0 for day,
            // rather than by swapping the drawable.
            smallFontButton.getBackground().setLevel(nightMode ? 1 : 0);
            mediumFontButton.getBackground().setLevel(nightMode ? 1 : 0);
            bigFontButton.getBackground().setLevel(nightMode ? 1 : 0);
            largeFontButton.getBackground().setLevel(nightMode ? 1 : 0);

            iconView.setImageResource(AppHelper.getThemedResId(
                    ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_ic_font_detail"),
                    nightMode
            ));
            smallFontButton.setTextColor(resources.getColorStateList(AppHelper.getThemedResId(
                    ResourceHelper.getInstance().getIdentifier("color", "jrtt_setting_option_text"),
                    nightMode
            )));
            mediumFontButton.setTextColor(resources.getColorStateList(AppHelper.getThemedResId(
                    ResourceHelper.getInstance().getIdentifier("color", "jrtt_setting_option_text"),
                    nightMode
            )));
            bigFontButton.setTextColor(resources.getColorStateList(AppHelper.getThemedResId(
                    ResourceHelper.getInstance().getIdentifier("color", "jrtt_setting_option_text"),
                    nightMode
            )));
            largeFontButton.setTextColor(resources.getColorStateList(AppHelper.getThemedResId(
                    ResourceHelper.getInstance().getIdentifier("color", "jrtt_setting_option_text"),
                    nightMode
            )));

            // Passing a resource id makes TextView load the string itself.
            titleView.setText(ResourceHelper.getInstance().getIdentifier("string", "jrtt_detail_more_title_font"));

            // Maps the stored preference to a button: 1 small, 0 medium, 2 big, 3 large. Any other
            // value leaves the group's current check. Checking a different button here fires the
            // group listener set in createView(), because RadioGroup reports programmatic checks
            // too.
            switch (settings.getFontSizePref()) {
                case 1:
                    smallFontButton.setChecked(true);
                    return;
                case 0:
                    mediumFontButton.setChecked(true);
                    return;
                case 2:
                    bigFontButton.setChecked(true);
                    return;
                case 3:
                    largeFontButton.setChecked(true);
                    return;
            }

        }
    }

    class BrightnessHolder extends MoreTitleItemHolder {
        SeekBar brightnessSeekBar;

        public BrightnessHolder(ImageView iconView, TextView titleView, FrameLayout container,
                                View divider, LayoutInflater inflater) {
            super(iconView, titleView, container, divider, inflater);
        }

        @Override
        View createView(LayoutInflater inflater) {
            View contentView;
            layoutResId = ResourceHelper.getInstance().getIdentifier("layout", "jrtt_detail_more_title_seekbar");
            contentView = inflater.inflate(layoutResId, container, true);
            brightnessSeekBar = (SeekBar) contentView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_bright_adjust_seekbar"));
            // Progress is set before the seek-bar listener is attached, so the initial value does
            // not reach it. applyTheme() does not call updateProgress, so the slider position is
            // read only once per holder.
            updateProgress();
            brightnessSeekBar.setOnSeekBarChangeListener(new FontSeekBarListener(this));
            return contentView;
        }

        @Override
        void applyTheme() {
            super.applyTheme();
            boolean nightMode = settings.isNightMode();
            iconView.setImageResource(AppHelper.getThemedResId(
                    ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_ic_bright_detail"),
                    nightMode
            ));
            Drawable progressDrawable = resources.getDrawable(AppHelper.getThemedResId(
                    ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_detail_custom_seek_bar"),
                    nightMode
            ));
            // Bounds are read from the old drawable before the swap and given to the new one, so
            // it draws at the current size right away.
            Rect bounds = brightnessSeekBar.getProgressDrawable().getBounds();
            brightnessSeekBar.setProgressDrawable(progressDrawable);
            brightnessSeekBar.getProgressDrawable().setBounds(bounds);
            titleView.setText(ResourceHelper.getInstance().getIdentifier("string", "jrtt_detail_more_title_bright"));
        }

        private void updateProgress() {
            int pro = settings.getBrightness();
            // -1 means no brightness stored yet
            if (pro == -1) {
                // Falls back to 128 when no brightness is stored.
                pro = 128;
            }
            brightnessSeekBar.setProgress(pro);
        }
    }

    class NightModeHolder extends MoreTitleItemHolder {
        private CompoundButton nightModeSwitch;

        public NightModeHolder(ImageView iconView, TextView titleView, FrameLayout container,
                               View divider, LayoutInflater inflater) {
            super(iconView, titleView, container, divider, inflater);
        }

        @Override
        View createView(LayoutInflater inflater) {
            View contentView;
            layoutResId = ResourceHelper.getInstance().getIdentifier("layout", "jrtt_detail_more_title_switch");
            contentView = inflater.inflate(layoutResId, container, true);
            nightModeSwitch = (CompoundButton) contentView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_night_mode_switch"));
            // The listener is attached here, before applyTheme() first sets the switch from
            // settings.
            nightModeSwitch.setOnCheckedChangeListener(new NightModeSwitchListener(this));
            return contentView;
        }

        @Override
        void applyTheme() {
            super.applyTheme();
            iconView.setImageResource(AppHelper.getThemedResId(
                    ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_ic_night_detail"),
                    settings.isNightMode()
            ));
            titleView.setText(ResourceHelper.getInstance().getIdentifier("string", "jrtt_detail_more_title_night"));
            // Sets the switch from settings on every bind. CompoundButton calls the listener only
            // when the checked state actually changes, so rebinding in the same mode does not fire
            // it.
            nightModeSwitch.setChecked(settings.isNightMode());
        }
    }

    /**
     * Styles only the dialog frame, the container and the cancel button, while the rows theme
     * themselves in getView. Within this class it runs only from onCreate().
     */
    final void applyTheme() {
        boolean nightMode = settings.isNightMode();
        ResourceHelper resourceHelper = ResourceHelper.getInstance();
        ViewUtils.setBackgroundResource(containerView, AppHelper.getThemedResId(
                resourceHelper.getIdentifier("color", "jrtt_detail_more_bg"),
                nightMode
        ));
        ViewUtils.setBackgroundResource(cancelButton, AppHelper.getThemedResId(
                resourceHelper.getIdentifier("drawable", "jrtt_detail_more_cancel_btn"),
                nightMode
        ));
        cancelButton.setTextColor(resources.getColor(AppHelper.getThemedResId(
                resourceHelper.getIdentifier("color", "jrtt_detail_more_cancel_btn_text"),
                nightMode
        )));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Read by getCount(), which does not notify the list. Set this before the list first asks for
     * its count; otherwise it takes effect only on a later count query.
     */
    public void setFontSizeVisible(boolean visible) {
        fontSizeVisible = visible;
    }
}
