/*
 * Turns the checked font-size radio button into an index: small 1, medium 0, big 2, large 3, and
 * any other id 0. That range of 0 to 3 is what CommentAdapter accepts for its FONT_SIZES lookup.
 */
package com.ss.android.sdk.minusscreen.detail.article;

import android.widget.RadioGroup;

import com.ss.android.common.util.ResourceHelper;

class FontSizeRadioListener implements RadioGroup.OnCheckedChangeListener {
    FontSizeRadioListener(MoreTitleDialog.FontSizeHolder holder) {
        parent = holder;
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int fontSize;
        if(checkedId == ResourceHelper.getInstance().getResourceId("id", "jrtt_rb_font_size_small")) {
            fontSize = 1;
        } else if(checkedId == ResourceHelper.getInstance().getResourceId("id", "jrtt_rb_font_size_medium")) {
            fontSize = 0;
        } else if(checkedId == ResourceHelper.getInstance().getResourceId("id", "jrtt_rb_font_size_big")) {
            fontSize = 2;
        } else if(checkedId == ResourceHelper.getInstance().getResourceId("id", "jrtt_rb_font_size_large")) {
            fontSize = 3;
        } else {
            fontSize = 0;
        }
        // Only a real change is stored and reported, so checking the already-selected size does
        // nothing.
        if(parent.dialog.settings.getFontSizePref() != fontSize) {
            parent.dialog.settings.setFontSizeIndex(fontSize);
            if(parent.dialog.listener != null) {
                parent.dialog.listener.onFontSizeChanged(fontSize);
            }
        }
    }

    final MoreTitleDialog.FontSizeHolder parent;
}
