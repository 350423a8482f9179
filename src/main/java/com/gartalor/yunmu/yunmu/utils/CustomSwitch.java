/*
 * Toggle button whose look follows its checked state. Every setChecked call swaps both the
 * background and the text: "开" on shape_yes when checked, "关" on shape_no when not.
 */
package com.gartalor.yunmu.yunmu.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;

import com.gartalor.yunmu.yunmu.R;

/**
 * 开关：点击切换选中状态，选中为绿底“开”，未选中为灰底“关”
 */
public class CustomSwitch extends CompoundButton {

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Making it clickable lets a tap reach CompoundButton's toggle, which goes through
        // setChecked and so updates the look.
        setClickable(true);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        setBackgroundResource(checked ? R.drawable.shape_yes : R.drawable.shape_no);
        setText(checked ? "开" : "关");
    }
}
