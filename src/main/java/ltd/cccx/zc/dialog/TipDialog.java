/*
 * Shows a tip dialog whose title and body come from the layout unless mTitle or mContent hold text
 * when onCreateView runs. onCreateView fills the views and makes the OK text dismiss the dialog.
 * onStart then sets the window to 80% of the screen width with a transparent background. show adds
 * the fragment only when it is not already added, so one instance can be shown repeatedly without
 * being added twice.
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
import android.widget.TextView;

import ltd.cccx.zc.R;

/**
 * 首页用车提示弹窗，"我知道了"关闭
 */
public class TipDialog extends DialogFragment {

    /**
     * 标题、内容，null 时保留布局中的默认文字
     */
    protected String mTitle;
    protected String mContent;

    /**
     * Set in onCreateView, so it is null until the dialog's view has been built.
     */
    protected TextView mTvContent;

    public static TipDialog newInstance() {
        return new TipDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a dialog there is no window to size, and no cancel rules to set.
        if (getDialog() == null) {
            return;
        }
        final Window window = getDialog().getWindow();
        // Taps outside the dialog do not close it, but the back key still does.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(true);
        if (window == null) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The width is truncated to whole pixels: a 1080-pixel-wide display gives (int) 864.0 =
        // 864. The height wraps the layout's content.
        window.setLayout((int) (metrics.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window has no background of its own, so only the layout's background shows.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before content is added to the window, so this runs
        // before inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View view = inflater.inflate(R.layout.dialog_tip, container, false);
        mTvContent = (TextView) view.findViewById(R.id.tv_tip_content);
        if (mTitle != null) {
            ((TextView) view.findViewById(R.id.tv_tip_title)).setText(mTitle);
        }
        if (mContent != null) {
            mTvContent.setText(mContent);
        }
        view.findViewById(R.id.tv_tip_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * 设置复用
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // An instance that is already added would be added a second time, so the call is skipped
        // instead.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }
}
