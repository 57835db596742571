/*
 * A centered confirmation dialog. Its title, message, two button labels and two listeners are set
 * through chained setters before show. onCreateView fills the layout from those fields, hides the
 * title when it is empty and wires both buttons through setButton; onStart sizes the window.
 * CodeCarDialog and NoPointCarDialog preset these fields in their setters or constructor.
 */
package ltd.cccx.zc.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import ltd.cccx.zc.R;

/**
 * 确认弹窗：标题、内容、取消/确定按钮
 */
public class AlertDialog extends DialogFragment {

    private String title;
    private String message;
    private String negativeText;
    private String positiveText;
    private View.OnClickListener mNegativeListener;
    private View.OnClickListener mPositiveListener;

    public static AlertDialog newInstance() {
        return new AlertDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        final Window window = getDialog().getWindow();
        // Only the buttons close the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        if (window == null) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The width is 80% of the screen: on a display 1080 pixels wide the window is 864 pixels,
        // and the height wraps the content.
        window.setLayout((int) (metrics.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View view = inflater.inflate(R.layout.dialog_alert, container, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_alert_title);
        // A null or empty title hides the view. The message is set even when null, and
        // setText(null) shows empty text.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        ((TextView) view.findViewById(R.id.tv_alert_msg)).setText(message);
        setButton((TextView) view.findViewById(R.id.tv_alert_negative), negativeText, mNegativeListener);
        setButton((TextView) view.findViewById(R.id.tv_alert_positive), positiveText, mPositiveListener);
        return view;
    }

    /**
     * 按钮先关闭弹窗，再回调
     */
    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        // A null label keeps the layout's own text, so callers can pass null to get the default
        // wording.
        if (text != null) {
            button.setText(text);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every button dismisses first, even with a null listener, so a button without a
                // listener just closes the dialog.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * The setters only store values and must be called before the view is created, because
     * onCreateView reads the fields once.
     */
    public AlertDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlertDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        this.negativeText = text;
        this.mNegativeListener = listener;
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        this.positiveText = text;
        this.mPositiveListener = listener;
        return this;
    }

    /**
     * 设置复用
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Keeps the same instance from being shown twice while it is still attached.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }
}
