/*
 * Stand-in for QMUI Android 1.x's QMUIViewPager: the registry serves only QMUI 2.x, which is built
 * on androidx and cannot be used with the support library. The app uses it as a plain ViewPager.
 */
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class QMUIViewPager extends ViewPager {

    public QMUIViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
