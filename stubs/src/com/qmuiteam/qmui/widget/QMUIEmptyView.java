/*
 * Stand-in for QMUI Android 1.x's QMUIEmptyView: the registry serves only QMUI 2.x, which is built
 * on androidx and cannot be used with the support library. Shows a spinner, or a title and an
 * optional detail line, centred.
 */
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class QMUIEmptyView extends FrameLayout {

    private final ProgressBar mLoading;
    private final TextView mTitle;
    private final TextView mDetail;

    public QMUIEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        mLoading = new ProgressBar(context);
        mTitle = new TextView(context);
        mDetail = new TextView(context);
        box.addView(mLoading);
        box.addView(mTitle);
        box.addView(mDetail);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mLoading.setVisibility(GONE);
        mTitle.setVisibility(GONE);
        mDetail.setVisibility(GONE);
    }

    /**
     * Shows the view with only the spinner (loading) or with nothing in it.
     */
    public void show(boolean loading) {
        setVisibility(VISIBLE);
        mLoading.setVisibility(loading ? VISIBLE : GONE);
        mTitle.setVisibility(GONE);
        mDetail.setVisibility(GONE);
    }

    /**
     * Shows the view with the title and detail texts; a null or empty text is left out.
     */
    public void show(String title, String detail) {
        setVisibility(VISIBLE);
        mLoading.setVisibility(GONE);
        setText(mTitle, title);
        setText(mDetail, detail);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }
}
