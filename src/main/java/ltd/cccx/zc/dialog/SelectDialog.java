/*
 * A centered single-choice list. setTitle and setItem store a title, the option strings and one
 * listener before show, and onCreateView turns each string into a row. Tapping a row closes the
 * dialog and passes that row's string to the listener; touching outside closes it with no
 * callback. onStart sizes the window to 80% of the screen width.
 */
package ltd.cccx.zc.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import ltd.cccx.zc.R;

/**
 * 单选列表弹窗
 */
public class SelectDialog extends DialogFragment {

    public interface OnSelectListener {
        void select(String s);
    }

    private String title;
    /**
     * Starts empty, so a dialog shown without setItem lists no rows instead of failing.
     */
    private String[] mItems = new String[0];
    private OnSelectListener mListener;

    public static SelectDialog newInstance() {
        return new SelectDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        final Window window = getDialog().getWindow();
        getDialog().setCanceledOnTouchOutside(true);
        if (window == null) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        window.setLayout((int) (metrics.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View view = inflater.inflate(R.layout.dialog_select, container, false);
        ((TextView) view.findViewById(R.id.tv_select_title)).setText(title);
        LinearLayout layoutItems = (LinearLayout) view.findViewById(R.id.layout_select_items);
        // Each row captures its own string, so duplicates in the array give separate rows that
        // report the same value.
        for (final String s : mItems) {
            TextView item = (TextView) inflater.inflate(R.layout.dialog_item, layoutItems, false);
            item.setText(s);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // With a null listener, rows only close the dialog.
                    if (mListener != null) {
                        mListener.select(s);
                    }
                }
            });
            layoutItems.addView(item);
        }
        return view;
    }

    public SelectDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * The array is stored, not copied, so changing it before the view is built changes the rows.
     */
    public SelectDialog setItem(String[] items, OnSelectListener listener) {
        this.mItems = items;
        this.mListener = listener;
        return this;
    }

    /**
     * 设置复用
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Keeps the same instance from being added twice.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }
}
