/*
 * Shows a bottom sheet of text rows plus a cancel row; each row closes the sheet before running
 * its listener. Rows are collected with addSheetItem before show and turned into views in
 * onCreateView. onStart then stretches the window to full width at the bottom with a transparent
 * background.
 */
package ltd.cccx.zc.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ltd.cccx.zc.R;

/**
 * 底部选项弹窗，带取消
 */
public class ActionSheetDialog extends DialogFragment {

    public interface OnSheetItemClickListener {
        void onClick();
    }

    /**
     * Two parallel lists: index i of mItems goes with index i of mListeners, and addSheetItem
     * keeps them in step.
     */
    private List<String> mItems = new ArrayList<>();
    private List<OnSheetItemClickListener> mListeners = new ArrayList<>();

    public static ActionSheetDialog newInstance() {
        return new ActionSheetDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, so the window changes are
        // skipped then.
        if (getDialog() == null) {
            return;
        }
        final Window window = getDialog().getWindow();
        getDialog().setCanceledOnTouchOutside(true);
        if (window == null) {
            return;
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must run before content is set, because the no-title feature cannot be requested
        // afterwards.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View view = inflater.inflate(R.layout.dialog_action_sheet, container, false);
        LinearLayout layoutItems = (LinearLayout) view.findViewById(R.id.layout_sheet_items);
        for (int i = 0; i < mItems.size(); i++) {
            final OnSheetItemClickListener listener = mListeners.get(i);
            TextView item = (TextView) inflater.inflate(R.layout.dialog_item, layoutItems, false);
            item.setText(mItems.get(i));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means the listener runs with the sheet already closing.
                    dismiss();
                    listener.onClick();
                }
            });
            layoutItems.addView(item);
        }
        view.findViewById(R.id.tv_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    public ActionSheetDialog addSheetItem(String item, OnSheetItemClickListener listener) {
        mItems.add(item);
        mListeners.add(listener);
        return this;
    }

    /**
     * 设置复用
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips show while the instance is already added, so a second tap neither throws nor
        // stacks a duplicate.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }
}
