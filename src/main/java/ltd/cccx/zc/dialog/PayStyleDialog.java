/*
 * A bottom sheet offering Alipay, WeChat Pay and cancel. The two listeners are stored by setters
 * before show, and onCreateView wires every row through setRow, which closes the sheet before
 * calling the listener. Cancel gets no listener, so it only closes the sheet. onStart places the
 * window full width at the bottom and lets an outside touch cancel it.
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

import ltd.cccx.zc.R;

/**
 * 选择支付方式：支付宝 / 微信
 */
public class PayStyleDialog extends DialogFragment {

    /**
     * Either listener may be null; its row then only closes the sheet.
     */
    private View.OnClickListener mAliClickListener;
    private View.OnClickListener mWxClickListener;

    public static PayStyleDialog newInstance() {
        return new PayStyleDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        final Window window = getDialog().getWindow();
        // Touching outside cancels the sheet without calling either listener.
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
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View view = inflater.inflate(R.layout.dialog_pay_style, container, false);
        setRow(view.findViewById(R.id.tv_pay_ali), mAliClickListener);
        setRow(view.findViewById(R.id.tv_pay_wx), mWxClickListener);
        setRow(view.findViewById(R.id.tv_pay_cancel), null);
        return view;
    }

    /**
     * 每一行先关闭弹窗，再回调
     */
    private void setRow(View row, final View.OnClickListener listener) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the payment flow starts with the sheet already gone.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * Must be called before the view is created; later changes are not picked up.
     */
    public PayStyleDialog setAliClickListener(View.OnClickListener aliClickListener) {
        this.mAliClickListener = aliClickListener;
        return this;
    }

    public PayStyleDialog setWxClickListener(View.OnClickListener wxClickListener) {
        this.mWxClickListener = wxClickListener;
        return this;
    }

    /**
     * 设置复用
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Keeps a repeated tap from showing this instance twice.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }
}
