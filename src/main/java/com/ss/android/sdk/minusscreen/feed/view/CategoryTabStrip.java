/*
 * A horizontally scrolling strip of category tabs that follows a ViewPager. setViewPager installs
 * an inner page listener and calls populateTabs, which inflates one tab view per adapter page,
 * tags each with a TabHolder and styles it. As pages scroll, the listener records currentPosition
 * and positionOffset, scrolls the strip so the interpolated title rect stays in view, and
 * invalidates. draw then repaints the titles of the current tab and its neighbours in the
 * highlight color, clipped to that rect, and adds the edge drawables. TabClickListener shares the
 * click state, and TabStripLayoutListener does the first sync after layout.
 */
package com.ss.android.sdk.minusscreen.feed.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.common.util.Logger;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.sdk.article.base.app.AppHelper;
import com.ss.android.sdk.minusscreen.common.model.CategoryItem;
import com.ss.android.sdk.minusscreen.common.settings.CategoryManager;
import com.ss.android.sdk.minusscreen.feed.ui.view.TextDrawable;

public class CategoryTabStrip extends HorizontalScrollView {
    public interface OnTabClickListener {
        void onTabSelected(int pos);

        void onTabReselected(int pos);
    }

    public enum TabStyle {Light, Dark}

    /**
     * The pager adapter must implement this: populateTabs casts the adapter to it without a check
     * and asks it for one CategoryItem per page.
     */
    public interface TabInfoProvider {
        CategoryItem getTabInfo(int position);
    }

    /**
     * Updates the strip's own scroll and indicator state, then forwards each callback to
     * pageChangeListener when one is set.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // currentPosition and positionOffset feed computeIndicatorRect and the neighbour loop
            // in draw.
            CategoryTabStrip.this.currentPosition = position;
            CategoryTabStrip.this.positionOffset = positionOffset;
            // getChildAt returns null for an index outside the tab container, and then no scroll
            // is attempted.
            if (CategoryTabStrip.this.tabContainer.getChildAt(position) != null) {
                CategoryTabStrip.this.scrollToTab(position, (int) (((float) CategoryTabStrip.this.tabContainer.getChildAt(position).getWidth()) * positionOffset));
            }
            CategoryTabStrip.this.invalidate();
            if (CategoryTabStrip.this.pageChangeListener != null) {
                CategoryTabStrip.this.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // 0 is ViewPager.SCROLL_STATE_IDLE. Once settled, click mode ends and the strip snaps
            // to the start for the first page, to getScrollRange for the last page, or otherwise
            // just brings the current title into view.
            if (state == 0) {
                CategoryTabStrip.this.selectedByClick = false;
                if (CategoryTabStrip.this.viewPager.getCurrentItem() == 0) {
                    CategoryTabStrip.this.scrollTo(0, 0);
                } else if (CategoryTabStrip.this.viewPager.getCurrentItem() == CategoryTabStrip.this.tabCount - 1) {
                    CategoryTabStrip.this.scrollTo(CategoryTabStrip.this.getScrollRange(), 0);
                } else {
                    CategoryTabStrip.this.scrollToTab(CategoryTabStrip.this.viewPager.getCurrentItem(), 0);
                }
            }
            if (CategoryTabStrip.this.pageChangeListener != null) {
                CategoryTabStrip.this.pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (CategoryTabStrip.this.pageChangeListener != null) {
                CategoryTabStrip.this.pageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * Stored as each tab view's tag; getTabTextView and applyTabStyle read it back.
     */
    static class TabHolder {
        CategoryItem item;
        ImageView dotView;
        TextView textView;

        TabHolder() {
        }
    }

    /**
     * Persists only currentPosition. writeToParcel writes the superclass state and then one int,
     * and the Parcel constructor must read them back in that same order.
     */
    static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR;
        int scrollPosition;

        public SavedState(Parcelable state) {
            super(state);
        }

        SavedState(Parcel in) {
            super(in);
            this.scrollPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.scrollPosition);
        }

        static {
            CREATOR = new SavedStateCreator();
        }
    }

    /**
     * Drawn over the strip's ends in draw, but only while content is scrolled past that end.
     */
    private Drawable leftEdgeDrawable;
    private Drawable rightEdgeDrawable;
    /**
     * Copied from the adapter count in populateTabs; applyTabStyles and the last-page snap rely on
     * it matching the container's child count.
     */
    private int tabCount;
    ViewPager viewPager;
    private CategoryManager categoryManager;
    private LayoutInflater inflater;
    OnTabClickListener tabClickListener;
    private Paint paint;
    /**
     * setViewPager sets this on the pager in place of any listener set on the pager directly;
     * outside code listens through pageChangeListener instead.
     */
    private final PageChangeListener internalPageListener = new PageChangeListener();
    public ViewPager.OnPageChangeListener pageChangeListener;
    private boolean nightMode;
    private TabStyle style = TabStyle.Light;
    /**
     * The scroll view's single child; it holds one tab per page, indexed by page position.
     */
    private LinearLayout tabContainer;
    private LinearLayout.LayoutParams tabParams;
    private LinearLayout.LayoutParams firstTabParams;
    /**
     * Set by TabClickListener. While true, scrollToTab acts only for the pager's current item; it
     * is cleared when paging goes idle.
     */
    boolean selectedByClick;
    int currentPosition = 0;
    private float positionOffset = 0.0f;
    /**
     * Interpolated title bounds in strip coordinates. computeIndicatorRect writes it from
     * scrollToTab, and draw uses it as the clip for highlighted text.
     */
    private Rect tabRect = new Rect();
    /**
     * Scratch rect that draw reuses for each highlighted title's bounds.
     */
    private Rect indicatorBounds = new Rect();
    /**
     * Both start as dp values and become pixels in the constructor; for example, 10dp at density
     * 2.0 gives 20px.
     */
    private int edgePadding = 10;
    private int tabMargin = 0;
    /**
     * The last scroll X that scrollToTab requested; a computed target equal to it skips scrollTo.
     */
    private int lastScrollX = 0;
    /**
     * One drawable per highlighted slot: index 0 for the tab left of currentPosition, 1 for the
     * current tab, 2 for the right neighbour.
     */
    private TextDrawable[] textDrawables = new TextDrawable[3];

    public CategoryTabStrip(Context context) {
        this(context, null);
    }

    public CategoryTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.categoryManager = CategoryManager.getInstance(context);
        this.inflater = LayoutInflater.from(context);
        // fillViewport stretches a strip narrower than the screen to full width. Clearing
        // will-not-draw makes the framework call draw() on this ViewGroup, which the highlight and
        // the edges rely on.
        setFillViewport(true);
        setWillNotDraw(false);
        this.tabContainer = new LinearLayout(context);
        this.tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        // -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height, so the container grows with
        // its tabs.
        this.tabContainer.setLayoutParams(new FrameLayout.LayoutParams(-2, -1));
        // The right padding comes from a dimension resource; getScrollRange, draw and scrollToTab
        // all subtract it from the usable width.
        this.tabContainer.setPadding(this.tabContainer.getPaddingLeft(), this.tabContainer.getPaddingTop(), context.getResources().getDimensionPixelOffset(ResourceHelper.getInstance().getResId("dimen", "jrtt_top_category_height")), this.tabContainer.getPaddingBottom());
        addView(this.tabContainer);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP.
        this.edgePadding = (int) TypedValue.applyDimension(1, (float) this.edgePadding, dm);
        this.tabMargin = (int) TypedValue.applyDimension(1, (float) this.tabMargin, dm);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.firstTabParams = new LinearLayout.LayoutParams(-2, -1);
        this.tabParams = new LinearLayout.LayoutParams(-2, -1);
        // Only tabs after the first get this left margin; addTab gives position 0 firstTabParams.
        this.tabParams.leftMargin = this.tabMargin;
        for (int i = 0; i < this.textDrawables.length; i++) {
            this.textDrawables[i] = new TextDrawable(getContext());
        }
    }

    /**
     * Both setters restyle every existing tab and redraw; the highlight colors in draw follow the
     * same style and nightMode.
     */
    public void setStyle(TabStyle style) {
        this.style = style;
        onStyleChanged();
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        onStyleChanged();
    }

    /**
     * Returns the index just before the first tab whose right edge passes width minus left
     * padding, or the last index when none does, and never less than 1. For example, rights 100,
     * 200 and 300 with width 250 give 1; if even the first tab overflows, or there are no tabs,
     * the result is still 1.
     */
    public int getLastFullVisibleChildPosition() {
        int i;
        int lastPosition = this.tabContainer.getChildCount() - 1;
        for (i = 0; i < this.tabContainer.getChildCount(); i++) {
            if (this.tabContainer.getChildAt(i).getRight() > getWidth() - getPaddingLeft()) {
                lastPosition = i - 1;
                break;
            }
        }
        return Math.max(1, lastPosition);
    }

    public void refreshTab(int index) {
        // Out-of-range indexes are ignored.
        if (index >= 0 && index < this.tabContainer.getChildCount()) {
            applyTabStyle(this.tabContainer.getChildAt(index));
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // The pager is stored before the adapter check; a pager without an adapter throws
        // IllegalStateException.
        this.viewPager = viewPager;
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager.setOnPageChangeListener(this.internalPageListener);
        populateTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Rebuilds every tab from the adapter and discards the old views. It needs setViewPager first
     * and an adapter that implements TabInfoProvider, or the cast throws ClassCastException. Each
     * call registers a new TabStripLayoutListener, which runs once after the next global layout.
     */
    public void populateTabs() {
        this.tabContainer.removeAllViews();
        this.tabCount = this.viewPager.getAdapter().getCount();
        PagerAdapter adapter = this.viewPager.getAdapter();
        int i = 0;
        while (i < this.tabCount) {
            addTab(i, adapter.getPageTitle(i), ((TabInfoProvider) adapter).getTabInfo(i));
            i++;
        }
        applyTabStyles();
        getViewTreeObserver().addOnGlobalLayoutListener(new TabStripLayoutListener(this));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Redraw the highlighted title of the tabs around the current one, clipped to the indicator area.
        for (int i = 0; i < this.tabContainer.getChildCount(); i++) {
            // Only the current tab and its two neighbours are repainted; (i - currentPosition) + 1
            // maps them to slots 0, 1 and 2.
            if (i >= this.currentPosition - 1 && i <= this.currentPosition + 1) {
                View view = this.tabContainer.getChildAt(i);
                TextView textView = getTabTextView(view);
                if (textView != null) {
                    TextDrawable textDrawable = this.textDrawables[(i - this.currentPosition) + 1];
                    int count = canvas.save();
                    // Because of this clip, only the part of a title under the indicator rect
                    // shows in the highlight color. Mid-swipe, parts of two adjacent titles can be
                    // highlighted.
                    canvas.clipRect(this.tabRect);
                    bindTextDrawable(textDrawable, textView);
                    // Centers the drawable over the TextView inside the tab, then adds the tab's
                    // left edge, the text's left edge and the strip padding. For example, a
                    // 60px-wide view with 50px text gives a 5px inset.
                    int x = ((view.getLeft() + textView.getLeft()) + (((textView.getWidth() - textDrawable.getIntrinsicWidth()) / 2) + getPaddingLeft())) + 0;
                    int y = ((view.getTop() + textView.getTop()) + (((textView.getHeight() - textDrawable.getIntrinsicHeight()) / 2) + getPaddingTop())) + 0;
                    this.indicatorBounds.set(x, y, textDrawable.getIntrinsicWidth() + x, textDrawable.getIntrinsicHeight() + y);
                    textDrawable.setBounds(this.indicatorBounds);
                    textDrawable.draw(canvas);
                    canvas.restoreToCount(count);
                }
            }
        }
        // Translating by getScrollX puts the edge drawables in viewport coordinates, so they stay
        // at the visible ends while the content scrolls.
        int scrollX = canvas.save();
        int scrollXOfs = getScrollX();
        int height = getHeight();
        int right = getWidth() - this.tabContainer.getPaddingRight();
        canvas.translate((float) scrollXOfs, (float) 0);
        // The left edge appears only once scrolled away from the start, and the right edge only
        // until getScrollRange is reached.
        if (this.leftEdgeDrawable != null && scrollXOfs > 0) {
            this.leftEdgeDrawable.setBounds(0, 0, this.leftEdgeDrawable.getIntrinsicWidth(), height);
            this.leftEdgeDrawable.draw(canvas);
        }
        if (this.rightEdgeDrawable != null && scrollXOfs < getScrollRange()) {
            this.rightEdgeDrawable.setBounds(right - this.rightEdgeDrawable.getIntrinsicWidth(), 0, right, height);
            this.rightEdgeDrawable.draw(canvas);
        }
        canvas.restoreToCount(scrollX);
    }

    /**
     * Returns null for a null view or for one whose tag is not a TabHolder, so callers can skip
     * it.
     */
    private TextView getTabTextView(View tabView) {
        TabHolder holder = null;
        if (tabView == null) {
            return null;
        }
        if (tabView.getTag() instanceof TabHolder) {
            holder = (TabHolder) tabView.getTag();
        }
        return holder == null ? null : holder.textView;
    }

    /**
     * Copies the TextView's pixel text size, typeface and text, then picks the highlight color for
     * the current style and night mode.
     */
    private void bindTextDrawable(TextDrawable drawable, TextView textView) {
        drawable.setTextSize(0, textView.getTextSize());
        drawable.setTypeface(textView.getTypeface());
        drawable.setText(textView.getText());
        if (this.style == TabStyle.Light) {
            drawable.setTextColor(getResources().getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getResId("color", "jrtt_category_tab_highlight_text"), this.nightMode)));
        } else if (this.style == TabStyle.Dark) {
            drawable.setTextColor(getResources().getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getResId("color", "jrtt_ssxinzi8"), this.nightMode)));
        }
    }

    private void onStyleChanged() {
        if (this.style == TabStyle.Light || this.style != TabStyle.Dark) {
        }
        applyTabStyles();
        invalidate();
    }

    private void applyTabStyle(View tabView) {
        // tabView must be non-null, and a tag that is not a TabHolder throws ClassCastException.
        // The dot shows when the item is new or its category is a key in either manager map;
        // INVISIBLE rather than GONE keeps the dot's space in the layout.
        TabHolder holder = (TabHolder) tabView.getTag();
        if (holder != null && holder.item != null) {
            boolean showDot;
            ImageView imageView = holder.dotView;
            if (holder.item.isNew || (this.categoryManager.newCategoryMap.containsKey(holder.item.category) || this.categoryManager.tipCategoryMap.containsKey(holder.item.category))) {
                showDot = true;
            } else {
                showDot = false;
            }
            imageView.setVisibility(showDot ? View.VISIBLE : View.INVISIBLE);
            if (this.style == TabStyle.Light) {
                holder.textView.setTextColor(getResources().getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getResId("color", "jrtt_category_tab_text"), this.nightMode)));
                // 0 is View.VISIBLE; the dot image is set only when the dot is shown.
                if (holder.dotView.getVisibility() == 0) {
                    holder.dotView.setImageResource(AppHelper.getThemedResId(ResourceHelper.getInstance().getResId("drawable", "jrtt_ic_new_category_tip"), this.nightMode));
                }
            } else if (this.style == TabStyle.Dark) {
                // Dark style uses this color at alpha 178 of 255, about 70% opacity.
                holder.textView.setTextColor(ColorUtils.setAlphaComponent(getResources().getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getResId("color", "jrtt_ssxinzi8"), this.nightMode)), 178));
                if (holder.dotView.getVisibility() == 0) {
                    holder.dotView.setImageResource(AppHelper.getThemedResId(ResourceHelper.getInstance().getResId("drawable", "jrtt_ic_new_category_tip_dark"), this.nightMode));
                }
            }
        }
    }

    public void applyTabStyles() {
        // Iterates tabCount rather than the child count, so populateTabs must have run for these
        // indexes to exist.
        for (int i = 0; i < this.tabCount; i++) {
            applyTabStyle(this.tabContainer.getChildAt(i));
        }
    }

    private void computeIndicatorRect(Rect rect) {
        // Leaves rect unchanged when the current tab or the next one has no TabHolder text view.
        // The result is the title's bounds shifted by the strip's left and top padding.
        View tabView = this.tabContainer.getChildAt(this.currentPosition);
        TextView tabTextView = getTabTextView(tabView);
        if (tabTextView != null) {
            float currentLeft = tabView.getLeft() + tabTextView.getLeft();
            float currentRight = tabTextView.getWidth() + currentLeft;
            // While swiping, interpolate the bounds toward the next tab's title.
            if (this.positionOffset > 0.0f && this.currentPosition < this.tabCount - 1) {
                View nextTabView = this.tabContainer.getChildAt(this.currentPosition + 1);
                TextView nextTabTextView = getTabTextView(nextTabView);
                if (nextTabTextView == null) {
                    return;
                }
                float nextLeft = nextTabView.getLeft() + nextTabTextView.getLeft();
                float nextRight = nextTabTextView.getWidth() + nextLeft;
                // Linear blend by positionOffset. For example, a current title at 100–140, the
                // next at 160–220 and an offset of 0.25 give left 100*0.75+160*0.25 = 115 and
                // right 140*0.75+220*0.25 = 160.
                currentLeft = currentLeft * (1.0f - this.positionOffset) + nextLeft * this.positionOffset;
                currentRight = currentRight * (1.0f - this.positionOffset) + this.positionOffset * nextRight;
            }
            int left = (int) currentLeft + getPaddingLeft();
            int top = (getPaddingTop() + tabView.getTop()) + tabTextView.getTop();
            int right = (int) currentRight + getPaddingLeft();
            rect.set(left, top, right, ((tabView.getTop() + getPaddingTop()) + tabTextView.getTop()) + tabTextView.getHeight());
        }
    }

    private int getScrollRange() {
        // Content width minus the usable viewport, clamped at 0. For example, a 1000px container
        // in a 400px strip with no padding and 48px container right padding gives 1000 - (400 -
        // 48) = 648.
        return getChildCount() > 0 ? Math.max(0, getChildAt(0).getWidth() - (((getWidth() - getPaddingLeft()) - getPaddingRight()) - this.tabContainer.getPaddingRight())) : 0;
    }

    private void addTab(int position, CharSequence title, CategoryItem item) {
        boolean showDot;
        // item must be non-null, because the dot check below reads item.isNew directly. The click
        // listener captures position, so tabs must be rebuilt through populateTabs whenever page
        // positions change.
        View tabView = this.inflater.inflate(ResourceHelper.getInstance().getResId("layout", "jrtt_category_tab"), this, false);
        TabHolder holder = new TabHolder();
        holder.textView = (TextView) tabView.findViewById(ResourceHelper.getInstance().getResId("id", "jrtt_category_text"));
        holder.dotView = (ImageView) tabView.findViewById(ResourceHelper.getInstance().getResId("id", "jrtt_category_dot"));
        holder.item = item;
        tabView.setTag(holder);
        TextView textView = holder.textView;
        textView.setText(title);
        // 17 is Gravity.CENTER.
        textView.setGravity(17);
        textView.setSingleLine();
        ImageView imageView = holder.dotView;
        if (holder.item.isNew || (this.categoryManager.newCategoryMap.containsKey(holder.item.category) || this.categoryManager.tipCategoryMap.containsKey(holder.item.category))) {
            showDot = true;
        } else {
            showDot = false;
        }
        imageView.setVisibility(showDot ? View.VISIBLE : View.INVISIBLE);
        tabView.setFocusable(true);
        tabView.setOnClickListener(new TabClickListener(this, position));
        if (position == 0) {
            this.tabContainer.addView(tabView, position, this.firstTabParams);
        } else {
            this.tabContainer.addView(tabView, position, this.tabParams);
        }
    }

    void scrollToTab(int tabPosition, int positionOffset) {
        // Does nothing when there are no tabs, or when a click is in progress and tabPosition is
        // not the pager's current item. The target comes from tabRect, which computeIndicatorRect
        // builds from currentPosition and positionOffset.
        if (this.tabCount != 0 && (!this.selectedByClick || tabPosition == this.viewPager.getCurrentItem())) {
            int newScrollX = this.lastScrollX;
            computeIndicatorRect(this.tabRect);
            // Scrolls only when the title comes within edgePadding of a visible edge. For example,
            // with scrollX 300, edgePadding 20 and a title left of 310, 310 < 320 gives a new
            // scroll X of 290.
            if (this.tabRect.left < getScrollX() + this.edgePadding) {
                newScrollX = this.tabRect.left - this.edgePadding;
            } else if (this.tabRect.right > (getScrollX() + (getWidth() - this.tabContainer.getPaddingRight())) - this.edgePadding) {
                newScrollX = (this.tabRect.right - (getWidth() - this.tabContainer.getPaddingRight())) + this.edgePadding;
            }
            if (newScrollX != this.lastScrollX) {
                scrollTo(newScrollX, 0);
                this.lastScrollX = newScrollX;
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The state must be the SavedState from onSaveInstanceState, or the cast throws. Only
        // currentPosition is restored, and requestLayout lays the strip out again with it.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.currentPosition = savedState.scrollPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.scrollPosition = this.currentPosition;
        return savedState;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring is left to the superclass; its duration in milliseconds is logged when debug
        // logging is on.
        long startTs = System.currentTimeMillis();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (Logger.isDebugEnabled()) {
            Logger.d("CategoryTabStrip", "onMeasure: " + (System.currentTimeMillis() - startTs));
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The same timing log, for the layout pass.
        long startTs = System.currentTimeMillis();
        super.onLayout(changed, l, t, r, b);
        if (Logger.isDebugEnabled()) {
            Logger.d("CategoryTabStrip", "onLayout: " + (System.currentTimeMillis() - startTs));
        }
    }
}
