/*
 * Stand-in for QMUI Android 1.x's QMUITabSegment: the registry serves only QMUI 2.x, which is built
 * on androidx and cannot be used with the support library. A row of equal-width tab TextViews with
 * an indicator line under (or over) the selected one, kept in step with a ViewPager.
 */
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class QMUITabSegment extends LinearLayout {

    public static class Tab {
        private final String mText;

        public Tab(String text) {
            mText = text;
        }
    }

    private int mNormalColor = Color.GRAY;
    private int mSelectedColor = Color.BLUE;
    private boolean mHasIndicator;
    private boolean mIndicatorTop;
    private boolean mIndicatorAdjustContent;
    private int mSelected = -1;
    private ViewPager mViewPager;
    private final Paint mPaint = new Paint();
    private final int mIndicatorHeight;

    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mIndicatorHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
    }

    public void setDefaultNormalColor(int color) {
        mNormalColor = color;
        updateTabs();
    }

    public void setDefaultSelectedColor(int color) {
        mSelectedColor = color;
        updateTabs();
    }

    public void setHasIndicator(boolean hasIndicator) {
        mHasIndicator = hasIndicator;
        invalidate();
    }

    /**
     * true draws the indicator at the top edge, false at the bottom edge.
     */
    public void setIndicatorPosition(boolean top) {
        mIndicatorTop = top;
        invalidate();
    }

    /**
     * true makes the indicator as wide as the tab's text, false as wide as the tab.
     */
    public void setIndicatorWidthAdjustContent(boolean adjustContent) {
        mIndicatorAdjustContent = adjustContent;
        invalidate();
    }

    public void addTab(Tab tab) {
        TextView view = new TextView(getContext());
        view.setText(tab.mText);
        view.setGravity(Gravity.CENTER);
        final int index = getChildCount();
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(index);
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(index);
                }
            }
        });
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        if (mSelected < 0) {
            mSelected = 0;
        }
        updateTabs();
    }

    /**
     * Tab taps turn the pager's pages, and page changes select the tabs.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int index) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        mSelected = index;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == mSelected ? mSelectedColor : mNormalColor);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mHasIndicator || mSelected < 0 || mSelected >= getChildCount()) {
            return;
        }
        TextView tab = (TextView) getChildAt(mSelected);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (mIndicatorAdjustContent) {
            float textWidth = tab.getPaint().measureText(tab.getText().toString());
            float center = (left + right) / 2;
            left = center - textWidth / 2;
            right = center + textWidth / 2;
        }
        float top = mIndicatorTop ? 0 : getHeight() - mIndicatorHeight;
        mPaint.setColor(mSelectedColor);
        canvas.drawRect(left, top, right, top + mIndicatorHeight, mPaint);
    }
}
