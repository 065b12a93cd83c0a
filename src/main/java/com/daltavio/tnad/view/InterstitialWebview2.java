/*
 * WebView that measures itself as a square whose side equals the width its parent allows.
 */
package com.daltavio.tnad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class InterstitialWebview2 extends WebView {

    public InterstitialWebview2(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public InterstitialWebview2(Context context, AttributeSet attrs, int style) {
	super(context, attrs, style);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	// Default sizes are measured first only to learn the width; the height is then forced to that
	// width, so a view 720 pixels wide is measured as 720 by 720.
	super.setMeasuredDimension(super.getDefaultSize(0, widthMeasureSpec),super.getDefaultSize(0,heightMeasureSpec));
	final int widthSize = super.getMeasuredWidth();
	int heightSize = widthSize;
	// Both specs use EXACTLY, so the WebView's own measuring cannot change the square size.
	int squareWidthSpec = android.view.View.MeasureSpec.makeMeasureSpec(widthSize, android.view.View.MeasureSpec.EXACTLY);
	int squareHeightSpec = android.view.View.MeasureSpec.makeMeasureSpec(heightSize, android.view.View.MeasureSpec.EXACTLY);
	super.onMeasure(squareWidthSpec, squareHeightSpec);
    }

}
