/*
 * Stand-in for the Highlight guide library (zhy.com.highlight, not served): a small working
 * replacement with the members the app calls. show() dims the screen and puts each tip layout
 * beside its view, where its position callback says; a tap shows the next tip (enableNext) or
 * closes the guide.
 */
package zhy.com.highlight;

import android.app.Activity;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.position.OnPosCallback;
import zhy.com.highlight.shape.LightShape;

/**
 * Dims the window with a full-screen layer and places each tip layout at the point its position
 * callback returns; a tap steps to the next tip or removes the layer. The LightShape given to
 * addHighLight is stored but never used in this stub, unlike the Highlight library, which lights
 * that shape around each highlighted view.
 */
public class HighLight {

    public interface OnRemoveCallback {
        void onRemove();
    }

    private static final class Tip {
        final View anchor;
        final int layoutId;
        final OnPosCallback pos;
        final LightShape shape;

        Tip(View anchor, int layoutId, OnPosCallback pos, LightShape shape) {
            this.anchor = anchor;
            this.layoutId = layoutId;
            this.pos = pos;
            this.shape = shape;
        }
    }

    private final Activity activity;
    private final List<Tip> tips = new ArrayList<>();
    private boolean autoRemove = true;
    private boolean next;
    private int shown;
    private OnRemoveCallback onRemoveCallback;
    private FrameLayout layer;

    public HighLight(Activity activity) {
        this.activity = activity;
    }

    public HighLight addHighLight(View view, int layoutId, OnPosCallback pos, LightShape shape) {
        tips.add(new Tip(view, layoutId, pos, shape));
        return this;
    }

    public HighLight autoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    public HighLight enableNext() {
        next = true;
        return this;
    }

    public HighLight setOnRemoveCallback(OnRemoveCallback callback) {
        this.onRemoveCallback = callback;
        return this;
    }

    public void show() {
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView();
        layer = new FrameLayout(activity);
        layer.setBackgroundColor(0xaa000000);
        layer.setOnClickListener(v -> {
            if (next && shown < tips.size() - 1) {
                shown++;
                showTip();
            } else if (autoRemove || next || shown >= tips.size() - 1) {
                remove();
            }
        });
        content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        shown = 0;
        showTip();
    }

    private void showTip() {
        layer.removeAllViews();
        for (int i = 0; i < tips.size(); i++) {
            if (next && i != shown) {
                continue;
            }
            Tip tip = tips.get(i);
            int[] at = new int[2];
            tip.anchor.getLocationInWindow(at);
            RectF rect = new RectF(at[0], at[1], at[0] + tip.anchor.getWidth(), at[1] + tip.anchor.getHeight());
            View view = LayoutInflater.from(activity).inflate(tip.layoutId, layer, false);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            float[] place = tip.pos.getPos(rect);
            params.leftMargin = (int) place[0];
            params.topMargin = (int) place[1];
            layer.addView(view, params);
        }
    }

    public void remove() {
        if (layer != null && layer.getParent() != null) {
            ((ViewGroup) layer.getParent()).removeView(layer);
            layer = null;
            if (onRemoveCallback != null) {
                onRemoveCallback.onRemove();
            }
        }
    }
}
