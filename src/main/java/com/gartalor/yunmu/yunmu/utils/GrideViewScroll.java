/*
 * GridView that is measured with an AT_MOST height of Integer.MAX_VALUE >> 2, so inside a scroll
 * container it takes the height of all its rows. The shift keeps the size within a MeasureSpec's
 * size bits, because the top two bits hold the mode.
 */
package com.gartalor.yunmu.yunmu.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在ScrollView里的GridView：显示全部条目
 */
public class GrideViewScroll extends GridView {

    public GrideViewScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
