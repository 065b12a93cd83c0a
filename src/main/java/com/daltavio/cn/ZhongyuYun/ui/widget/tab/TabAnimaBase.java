/*
 * Draggable tab view that inflates a subclass layout holding a big and a small image. While a
 * finger moves, the whole tab and the small image shift toward the pointer, each held within a
 * radius, and they are laid back at their saved bounds on release. Geometry is measured once by
 * initData, on window focus or touch-down after enableTouch, and each subclass's computeLimits
 * turns it into the radii. When both a floating copy and a container are set, the copy is added
 * over the tab, takes this tab's geometry through setInitData and mirrors each drag and reset.
 * startTabAnimation plays a short animation on the current tab of a FragmentTabHost.
 */
package com.daltavio.cn.ZhongyuYun.ui.widget.tab;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daimajia.androidanimations.library.YoYo;
import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.ui.widget.FragmentTabHost;
import com.daltavio.cn.ZhongyuYun.ui.widget.TabBounceTechnique;

public abstract class TabAnimaBase extends RelativeLayout {
    protected ImageView imageBig;
    protected ImageView imageSmall;
    /**
     * Set once geometry has been captured, by initData or setInitData; while true, initData
     * returns without measuring again, so positions taken before a later relayout stay in use.
     */
    private boolean initialized = false;
    //tab
    public float tabX;
    public float tabY;
    public int tabWidth;
    public int tabHeight;
    /**
     * Bounds relative to the parent, saved so that release can lay the view back exactly where it
     * was; the X and Y fields hold screen coordinates instead.
     */
    private int tabLeft, tabTop, tabRight, tabBottom;

    public float bigX;
    public float bigY;
    public int bigWidth;
    public int bigHeight;
    private int bigLeft, bigTop, bigRight, bigBottom;

    public float smallX;
    public float smallY;
    public int smallWidth;
    public int smallHeight;
    private int smallLeft, smallTop, smallRight, smallBottom;

    /**
     * Radius in pixels for how far the whole tab may shift toward the pointer; set by
     * computeLimits.
     */
    public double bigRadius;
    public double bigLimit;
    /**
     * Radius for the small image's shift, also set by computeLimits.
     */
    public double smallLimit;

    private double tabCenterX, tabCenterY;

    private double bigCenterX, bigCenterY;

    private double smallCenterX, smallCenterY;

    private int screenWidth;
    private int screenHeight;

    /**
     * Parent that receives floatingTab; both must be non-null before attachFloatingTab adds
     * anything.
     */
    private ViewGroup container;

    private Activity mActivity;

    private TabAnimaBase floatingTab;

    /**
     * Guards attachFloatingTab so the floating copy is added to the container only once.
     */
    private boolean attached;

    /**
     * Set by enableTouch; until then touch events and focus changes are ignored.
     */
    private boolean ready;


    public TabAnimaBase(Context context) {
        super(context);
        init(context);
    }

    public TabAnimaBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public TabAnimaBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The context must be an Activity or this cast throws ClassCastException; the activity
        // supplies the window manager used below.
        mActivity = (Activity) context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout as children, so the layout must
        // contain image_big and image_small or the image fields are null.
        View view = inflater.inflate(getLayoutId(), this);

        imageBig = (ImageView) view.findViewById(R.id.image_big);
        imageSmall = (ImageView) view.findViewById(R.id.image_small);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Screen size comes from the default display, not from this view's size; it is passed to
        // moveView for the small image.
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Only after enableTouch; this captures geometry and attaches the floating copy without
        // waiting for a touch.
        if (hasFocus && ready) {
            initData();
            attachFloatingTab();
        }
    }


    private void attachFloatingTab() {
        if (!attached && floatingTab != null && container != null) {
            // Added first with zero size; margins and size are filled in below and applied by
            // setLayoutParams.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
            container.addView(floatingTab, params);
            int[] args = new int[2];
            int[] rel = new int[2];
            getLocationOnScreen(args);
            container.getLocationOnScreen(rel);
            // Margins are this tab's offset inside the container, the difference of two screen
            // positions: a tab at (300, 1800) and a container at (0, 100) give margins 300 and
            // 1700.
            params.leftMargin = args[0] - rel[0];
            params.topMargin = args[1] - rel[1];
            // Geometry must be copied before tabWidth and tabHeight are read, since they are zero
            // on the copy until then.
            floatingTab.setInitData(this);
            params.width = floatingTab.tabWidth;
            params.height = floatingTab.tabHeight;
            floatingTab.setLayoutParams(params);
            floatingTab.setX(floatingTab.tabX);
            // The copy is placed at the tab's screen X and one tab height above its screen Y.
            floatingTab.setY(floatingTab.tabY - floatingTab.tabHeight);
            floatingTab.postInvalidate();
            attached = true;
        }
        // Runs on every call, also once attached, so the copy follows this tab's selected state.
        if (floatingTab != null) {
            floatingTab.setSelected(isSelected());
        }
    }


    /**
     * Calls layout directly, bypassing layout params; the bounds hold until the parent lays the
     * view out again.
     */
    private void layoutView(View view, int ll, int tt, int rr, int bb) {
        view.layout(ll, tt, rr, bb);
        view.invalidate();
    }


    /**
     * Shifts saved bounds by the pointer's offset from a screen centre, shortened to at most
     * limit: limit 10 and offset (30, 40) give distance 50 and a shift of (6, 8). width, height,
     * vx and vy are passed through for overriding versions.
     */
    protected void moveView(View v, MotionEvent event,
                            double centerX, double centerY, double limit,
                            int left, int top, int right, int bottom,
                            int width, int height, float vx, float vy) {

        // Raw coordinates are screen-based, matching the screen centres from initData; the
        // resulting shift is then applied to parent-relative bounds.
        double dx = event.getRawX() - centerX;
        double dy = event.getRawY() - centerY;

        double distance = Math.sqrt(dx * dx + dy * dy);

        // keep the offset within the limit radius
        if (distance > limit) {
            dx = (dx * limit) / distance;
            dy = (dy * limit) / distance;
        }

        int l, t, r, b;

        // The int cast truncates toward zero, so a shift under one pixel leaves that edge in
        // place.
        l = (int) (left + dx);
        t = (int) (top + dy);
        r = (int) (right + dx);
        b = (int) (bottom + dy);

        layoutView(v, l, t, r, b);
    }

    /**
     * Called on the floating copy; initData returns at once there, because setInitData already
     * marked it initialized.
     */
    private void resetPosition(MotionEvent event) {
        initData();
        layoutView(this, tabLeft, tabTop, tabRight, tabBottom);
        layoutView(imageSmall, smallLeft, smallTop, smallRight, smallBottom);
    }

    /**
     * Uses the copied centres and limits with the same event, so the copy shifts by the same
     * offset as the original.
     */
    private void dragPosition(MotionEvent event) {
        initData();
        moveView(this, event, tabCenterX, tabCenterY, bigRadius, tabLeft, tabTop, tabRight, tabBottom, tabWidth, tabHeight, tabX, tabY);
        moveView(imageSmall, event, smallCenterX, smallCenterY, smallLimit, smallLeft, smallTop, smallRight, smallBottom, screenWidth, screenHeight, smallX, smallY);
    }


    public void setTouchEvent(MotionEvent event) {
        if (!ready) {
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initData();
                attachFloatingTab();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release or cancel lays the tab and the small image back at their saved bounds;
                // the big image is not moved here.
                layoutView(this, tabLeft, tabTop, tabRight, tabBottom);
                layoutView(imageSmall, smallLeft, smallTop, smallRight, smallBottom);
                if (attached && floatingTab != null) {
                    floatingTab.resetPosition(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // While the small image is GONE, moves are ignored and the tab stays put.
                if (imageSmall.getVisibility() != GONE) {
                    moveView(this, event, tabCenterX, tabCenterY, bigRadius, tabLeft, tabTop, tabRight, tabBottom, tabWidth, tabHeight, tabX, tabY);
                    moveView(imageSmall, event, smallCenterX, smallCenterY, smallLimit, smallLeft, smallTop, smallRight, smallBottom, screenWidth, screenHeight, smallX, smallY);
                    if (attached && floatingTab != null) {
                        floatingTab.dragPosition(event);
                    }
                }
                break;
        }
    }

    public void enableTouch() {
        this.ready = true;
    }

    /**
     * Reads bounds, sizes and screen positions of the tab and both images, derives centres and
     * lets the subclass compute limits; it must run after layout, since before it every size is
     * zero.
     */
    private void initData() {
        if (!initialized) {
            initialized = true;
            int[] args = new int[2];

            tabLeft = this.getLeft();
            tabTop = this.getTop();
            tabRight = this.getRight();
            tabBottom = this.getBottom();
            tabWidth = this.getWidth();
            tabHeight = this.getHeight();
            getLocationOnScreen(args);
            tabX = args[0];
            tabY = args[1];

            bigLeft = imageBig.getLeft();
            bigTop = imageBig.getTop();
            bigRight = imageBig.getRight();
            bigBottom = imageBig.getBottom();
            bigHeight = imageBig.getHeight();
            bigWidth = imageBig.getWidth();
            imageBig.getLocationOnScreen(args);
            bigX = args[0];
            bigY = args[1];

            smallLeft = imageSmall.getLeft();
            smallTop = imageSmall.getTop();
            smallRight = imageSmall.getRight();
            smallBottom = imageSmall.getBottom();
            smallHeight = imageSmall.getHeight();
            smallWidth = imageSmall.getWidth();
            imageSmall.getLocationOnScreen(args);
            smallX = args[0];
            smallY = args[1];

            // The center is the screen position plus half the size.
            // For example, tabX 100 and width 80 gives 140.
            tabCenterX = tabX + tabWidth / 2f;
            tabCenterY = tabY + tabHeight / 2f;

            bigCenterX = bigX + bigWidth / 2f;
            bigCenterY = bigY + bigHeight / 2f;

            smallCenterX = smallX + smallWidth / 2f;
            smallCenterY = smallY + smallHeight / 2f;

            // Called last so the subclass sees every measured size.
            computeLimits();
        }
    }

    /**
     * Copies all geometry from another tab, private fields included, and marks this one
     * initialized so it never measures its own position.
     */
    public void setInitData(TabAnimaBase base) {
        initialized = true;
        tabLeft = base.tabLeft;
        tabTop = base.tabTop;
        tabRight = base.tabRight;
        tabBottom = base.tabBottom;
        tabWidth = base.tabWidth;
        tabHeight = base.tabHeight;

        tabX = base.tabX;
        tabY = base.tabY;
        bigLeft = base.bigLeft;
        bigTop = base.bigTop;
        bigRight = base.bigRight;
        bigBottom = base.bigBottom;
        bigHeight = base.bigHeight;
        bigWidth = base.bigWidth;

        bigX = base.bigX;
        bigY = base.bigY;
        smallLeft = base.smallLeft;
        smallTop = base.smallTop;
        smallRight = base.smallRight;
        smallBottom = base.smallBottom;
        smallHeight = base.smallHeight;
        smallWidth = base.smallWidth;
        smallX = base.smallX;
        smallY = base.smallY;
        tabCenterX = base.tabCenterX;
        tabCenterY = base.tabCenterY;

        bigCenterX = base.bigCenterX;
        bigCenterY = base.bigCenterY;
        smallCenterX = base.smallCenterX;
        smallCenterY = base.smallCenterY;

        bigRadius = base.bigRadius;
        bigLimit = base.bigLimit;
        smallLimit = base.smallLimit;
    }

    /**
     * Acts only when the current tab view's tag holds a TabAnimaBase; a null host, tab view or
     * other tag does nothing.
     */
    public static void startTabAnimation(FragmentTabHost tabHost) {
        if (tabHost != null) {
            View tabView = tabHost.getCurrentTabView();
            if (tabView != null) {
                Object obj = tabView.getTag();
                if (obj != null && obj instanceof TabAnimaBase) {
                    ((TabAnimaBase) obj).playBounce();
                }
            }
        }
    }

    /**
     * Runs TabBounceTechnique through YoYo on this view for 200 ms with an accelerate-decelerate
     * interpolator.
     */
    private void playBounce() {
        YoYo.with(new TabBounceTechnique()).duration(200L).interpolate(new AccelerateDecelerateInterpolator()).playOn(this);
    }

    /**
     * Layout inflated into the tab; it must define image_big and image_small.
     */
    public abstract int getLayoutId();

    /**
     * Called once from initData after measuring; must set bigRadius and smallLimit, which bound
     * the drag, and bigLimit.
     */
    public abstract void computeLimits();
}
