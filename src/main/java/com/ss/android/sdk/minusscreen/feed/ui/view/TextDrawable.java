/*
 * Drawable that paints a CharSequence at the text's natural width, with a TextPaint whose size,
 * typeface and color default to the theme's textAppearance. The constructor reads those defaults
 * through TextAppearanceResolver. Each setter that changes the text, size or typeface rebuilds the
 * StaticLayout and the intrinsic bounds in updateLayout(). The color comes from a ColorStateList
 * that is re-evaluated on each state change. draw() moves the canvas to the drawable's bounds and
 * draws the layout, or draws the text along a path when one is present.
 */
package com.ss.android.sdk.minusscreen.feed.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextDrawable extends Drawable {
    /**
     * Read from the theme to find the textAppearance style resource.
     */
    private static final int[] TEXT_APPEARANCE_ATTRS = { android.R.attr.textAppearance };
    /**
     * Order matters: the resolver's switch uses positions 0 to 3 of this array for size, typeface,
     * style and color.
     */
    private static final int[] TEXT_ATTRS = { android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle, android.R.attr.textColor };

    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private TextPaint paint;
    private CharSequence text = "";
    private StaticLayout staticLayout;
    private Path path;
    private Rect bounds;
    private ColorStateList colorStateList;
    private Resources resources;

    public TextDrawable(Context context) {
        this.resources = context.getResources();
        this.bounds = new Rect();
        this.paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.density = this.resources.getDisplayMetrics().density;
        paint.setDither(true);

        TextAppearanceResolver appearanceResolver = new TextAppearanceResolver(context, TEXT_APPEARANCE_ATTRS, TEXT_ATTRS);
        setTextColorList(appearanceResolver.getTextColorList());
        setTextSizePx((float)appearanceResolver.getTextSizePx());
        setTypefaceStyle(appearanceResolver.getTypeface(), appearanceResolver.getTextStyle());

    }

    public void setText(CharSequence text) {
        // Null becomes an empty string, so measuring and layout always have text.
        this.text = text == null ? "" : text;
        updateLayout();

    }

    public void setTextSize(int unit, float size) {
        setTextSizePx(TypedValue.applyDimension(unit, size, this.resources.getDisplayMetrics()));
    }

    private void setTextSizePx(float size) {
        // Setting the current size again skips the relayout.
        if (size != paint.getTextSize()) {
            paint.setTextSize(size);
            updateLayout();
        }
    }

    public void setTypeface(Typeface typeface) {
        if (paint.getTypeface() != typeface) {
            paint.setTypeface(typeface);
            updateLayout();
        }
    }

    public void setTypefaceStyle(Typeface typeface, int style) {
        if (style > 0) {
            int sourceStyle;
            int typefaceStyle;
            if (typeface == null) {
                typeface = Typeface.defaultFromStyle(style);
            } else {
                typeface = Typeface.create(typeface, style);
            }

            setTypeface(typeface);
            if (typeface != null) {
                sourceStyle = typeface.getStyle();
            } else {
                sourceStyle = 0;
            }

            // Only the style bits the chosen typeface lacks are faked. For example, style 3 (bold
            // and italic) on a typeface that already has style 1 leaves 3 & ~1 = 2, so the text is
            // skewed but not fake-bolded.
            typefaceStyle = style & ~sourceStyle;
            paint.setFakeBoldText((typefaceStyle & 1) != 0);
            paint.setTextSkewX((typefaceStyle & 2) != 0 ? -0.25F : 0.0F);
        } else {
            // Style 0, or the resolver's default of -1, clears fake bold and skew and uses the
            // typeface as given.
            paint.setFakeBoldText(false);
            paint.setTextSkewX(0.0F);
            setTypeface(typeface);
        }
    }

    public void setTextColor(int textColor) {
        setTextColorList(ColorStateList.valueOf(textColor));
    }

    public void setTextColorList(ColorStateList textColor) {
        colorStateList = textColor;
        updateColorForState(this.getState());
    }

    private void updateLayout() {
        // With a path there is no layout and the bounds are emptied, so both intrinsic sizes
        // report -1.
        if (path != null) {
            staticLayout = null;
            bounds.setEmpty();
        } else {
            // Width is the rounded-up one-line width: 87.3 px becomes 88. The text therefore wraps
            // only at its own line breaks.
            double textWidth = Math.ceil((double)Layout.getDesiredWidth(text, paint));
            staticLayout = new StaticLayout(text, paint, (int)textWidth, alignment, 1 * 1.0F, 0 * 1.0F, true);
            bounds.set(0, 0, staticLayout.getWidth(), staticLayout.getHeight());
        }

        invalidateSelf();
    }

    private boolean updateColorForState(int[] state) {
        boolean changed = false;
        // -1 (opaque white) is used when no entry matches the state.
        int newColor = colorStateList.getColorForState(state, -1);
        if (paint.getColor() != newColor) {
            paint.setColor(newColor);
            changed = true;
        }

        // True only when the color changed, which tells the Drawable framework a redraw is needed.
        return changed;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Overwrites the measured size, so the intrinsic getters report the assigned bounds until
        // the next updateLayout().
        this.bounds.set(bounds);
    }

    @Override
    public boolean isStateful() {
        return colorStateList.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        return updateColorForState(stateSet);
    }

    @Override
    public int getIntrinsicHeight() {
        // -1 is the Drawable convention for "no intrinsic size".
        return bounds.isEmpty() ? -1 : bounds.bottom - bounds.top;
    }

    @Override
    public int getIntrinsicWidth() {
        return bounds.isEmpty() ? -1 : bounds.right - bounds.left;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int saveCount = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        if (path == null) {
            staticLayout.draw(canvas);
        } else {
            canvas.drawTextOnPath(text.toString(), path, 0.0F, 0.0F, paint);
        }

        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setAlpha(int alpha) {
        if (paint.getAlpha() != alpha) {
            paint.setAlpha(alpha);
        }
    }


    @Override
    public int getOpacity() {
        return paint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (paint.getColorFilter() != colorFilter) {
            paint.setColorFilter(colorFilter);
        }
    }


    class TextAppearanceResolver {
        private ColorStateList textColorList;
        private int textSizePx;
        private int textStyle;
        private int typefaceIndex;

        TextAppearanceResolver(Context context, int[] fromAttributes, int[] textAttrs) {
            textColorList = null;
            // Defaults used when the appearance omits an attribute: 15 px for size, and -1 meaning
            // "not set" for style and typeface.
            textSizePx = 15;
            textStyle = -1;
            typefaceIndex = -1;
            TypedArray appearance = context.getTheme().obtainStyledAttributes(fromAttributes);
            // -1 when the theme has no textAppearance; then the styled array stays null and only
            // the defaults apply.
            int ap = appearance.getResourceId(0, -1);
            appearance.recycle();

            TypedArray a;
            if (ap != -1) {
                a = context.obtainStyledAttributes(ap, textAttrs);
            } else {
                a = null;
            }

            if (a != null) {
                for(int i = 0; i < a.getIndexCount(); ++i) {
                    // getIndex returns a position within textAttrs, so the cases follow TEXT_ATTRS
                    // order.
                    int attr = a.getIndex(i);
                    switch (attr) {
                        case 0:
                            textSizePx = a.getDimensionPixelSize(attr, textSizePx);
                            break;
                        case 1:
                            typefaceIndex = a.getInt(attr, typefaceIndex);
                            break;
                        case 2:
                            textStyle = a.getInt(attr, textStyle);
                            break;
                        case 3:
                            textColorList = a.getColorStateList(attr);
                            break;
                        default:
                            break;
                    }
                }

                a.recycle();
            }

            if (textColorList == null) {
                // Falls back to opaque black when the appearance gives no color.
                textColorList = ColorStateList.valueOf(-16777216);
            }

        }

        public ColorStateList getTextColorList() {
            return textColorList;
        }

        public int getTextSizePx() {
            return textSizePx;
        }

        public int getTextStyle() {
            return textStyle;
        }

        public Typeface getTypeface() {
            Typeface tf = null;
            // Values 1, 2 and 3 map to sans-serif, serif and monospace; any other value returns
            // null, so the paint keeps the default typeface.
            switch (typefaceIndex) {
                case 1:
                    tf = Typeface.SANS_SERIF;
                    break;
                case 2:
                    tf = Typeface.SERIF;
                    break;
                case 3:
                    tf = Typeface.MONOSPACE;
            }

            return tf;
        }
    }
}
