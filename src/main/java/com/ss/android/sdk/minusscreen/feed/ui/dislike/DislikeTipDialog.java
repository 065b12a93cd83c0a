/*
 * Full-screen dialog that points a tip at a screen spot given by anchorX and anchorY. onCreate()
 * clamps the anchor's y, then shapes the layout around it. It sets a spacer view's height to place
 * the tip vertically, and sets the right margins of a handle view and a type view so the arrow
 * lines up horizontally. Any touch-down the dialog receives closes it.
 */
package com.ss.android.sdk.minusscreen.feed.ui.dislike;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ss.android.common.util.UIUtils;
import com.ss.android.common.util.DisplayUtils;
import com.ss.android.common.util.ResourceHelper;

public class DislikeTipDialog extends Dialog {
    private Context context;
    private int anchorX;
    private int anchorY;

    public DislikeTipDialog(Context ctx, int anchorX, int anchorY) {
        super(ctx, ResourceHelper.getInstance().getIdentifier("style", "jrtt_dislike_tip_dialog"));
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.context= ctx;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getInstance().getIdentifier("layout", "jrtt_dislike_tip_dlg"));
        // -1 is MATCH_PARENT in both directions, so the window covers the screen.
        getWindow().setLayout(-1, -1);

        // Negative y becomes 0, and y is capped at screen height minus 120 dp. At density 3 on a
        // 1920 px screen the cap is 1920 - 360 = 1560.
        anchorY = anchorY < 0 ? 0 : anchorY;
        Point screenSize = new Point();
        DisplayUtils.getScreenSize(getContext(), screenSize);
        int maxY = screenSize.y - (int) UIUtils.dipToPx(this.context, 120.0f);
        if (anchorY > maxY) {
            anchorY = maxY;
        }

        // 调整 dump height
        View dumpView = findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_dump"));
        LinearLayout.LayoutParams dumpLayoutParams = (LinearLayout.LayoutParams)dumpView.getLayoutParams();
        // The spacer ends 9 dp above the anchor: anchorY 600 at density 3 gives 600 - 27 = 573.
        dumpLayoutParams.height = anchorY - (int)UIUtils.dipToPx(this.context, 9.0f);
        dumpView.setLayoutParams(dumpLayoutParams);

        // 调整 handler view
        int anchorXToRight = anchorX + (int) UIUtils.dipToPx(this.context, 15.0f);
        // Example at density 3 on a 1080 px wide screen with anchorX 900: anchorXToRight = 945,
        // blindMarginWidth = 1080 - 945 - 36 = 99, and arrowMarginWidth = 9 + 99 = 108.
        int blindMarginWidth = screenSize.x - anchorXToRight -(int) UIUtils.dipToPx(this.context, 12.0f);
        int arrowMarginWidth = (int) UIUtils.dipToPx(this.context, 3.0f) + blindMarginWidth;

        View handlerView = findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_handle_view"));
        LinearLayout.LayoutParams handlerLP = (LinearLayout.LayoutParams)handlerView.getLayoutParams();
        handlerLP.rightMargin = arrowMarginWidth;
        handlerView.setLayoutParams(handlerLP);

        // 调整 type view
        View typeView = findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_type_view"));
        LinearLayout.LayoutParams typeLP = (LinearLayout.LayoutParams)typeView.getLayoutParams();
        // The type view sits 48 dp further from the right edge than the handle: 108 + 144 = 252 in
        // the example above.
        typeLP.rightMargin = arrowMarginWidth + (int) UIUtils.dipToPx(this.context, 48.0f);
        typeView.setLayoutParams(typeLP);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The event is still passed to super after dismissing.
            dismiss();
        }

        return super.onTouchEvent(ev);
    }
}
