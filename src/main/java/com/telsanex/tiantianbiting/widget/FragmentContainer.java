/*
 * Returning false from both touch hooks means swipes never move the pager, so pages change only
 * through calls from code.
 */
package com.telsanex.tiantianbiting.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 首页的Fragment容器。只随底部导航栏切换，不响应滑动，这样导航栏和登录检查始终对得上
 */
public class FragmentContainer extends ViewPager {

    public FragmentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets child views such as lists still receive their own touches.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
