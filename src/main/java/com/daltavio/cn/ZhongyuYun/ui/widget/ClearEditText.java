/*
 * Edit text that shows a clear icon in its right compound-drawable slot while it has focus and
 * holds text, and empties itself when a touch ends over that icon. The view registers itself as
 * its own focus and text listener, and those callbacks swap the icon in or out.
 */
package com.daltavio.cn.ZhongyuYun.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.daltavio.cn.ZhongyuYun.R;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener
{
    private Drawable clearDrawable;
    private Context mcontext;

    public ClearEditText(Context context)
    {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs)
    {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        mcontext = context;
        init();
    }

    private void init()
    {
        // Uses the compound drawable at index 3 if there is one, otherwise the resource. Bounds
        // are set by hand because setCompoundDrawables draws with the drawable's own bounds, here
        // half its intrinsic size (48 x 48 becomes 24 x 24).
        clearDrawable = getCompoundDrawables()[3];
        if (clearDrawable == null)
        {
            clearDrawable = getResources().getDrawable(R.drawable.btn_search_close);
        }
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth() / 2, clearDrawable.getIntrinsicHeight() / 2);
        setClearIconVisible(false);


        //设置焦点改变的监听
        setOnFocusChangeListener(this);
        //设置輸入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if ((getCompoundDrawables()[2] != null))
        {
            if ((event.getAction() == MotionEvent.ACTION_UP))
            {
                // Only reached while the icon is shown. The hit zone is the full intrinsic icon
                // width left of the right padding: width 300, padding 10 and a 48 px icon accept x
                // between 242 and 290. Clearing fires onTextChanged, which hides the icon.
                boolean touchable =
                        (event.getX() > (getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()))
                                && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable)
                {
                    this.setText("");
                }
            }
        }
        // The event still reaches EditText, so cursor and focus handling go on.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        //当ClearEditText焦点发生变化的时候  判断里面字符数
        if (hasFocus)
        {
            //当输入框没有内容的时候 控件不可见
            setClearIconVisible(getText().length() > 0);
        }
        else
        {
            setClearIconVisible(false);
        }

    }

    //设置清除图标的显示与隐藏
    protected void setClearIconVisible(boolean visible)
    {
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        //文本发生变化 根据文本长度显示清除图标
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }

}
