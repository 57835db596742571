/*
 * Stand-in for QMUI Android 1.x's QMUITipDialog: the registry serves only QMUI 2.x, which is built
 * on androidx and cannot be used with the support library. A plain Dialog with a spinner.
 */
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

public class QMUITipDialog extends Dialog {

    public QMUITipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }

    public static class Builder {
        public static final int ICON_TYPE_LOADING = 1;

        private final Context mContext;
        private int mIconType;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setIconType(int iconType) {
            mIconType = iconType;
            return this;
        }

        public QMUITipDialog create() {
            QMUITipDialog dialog = new QMUITipDialog(mContext);
            if (mIconType == ICON_TYPE_LOADING) {
                dialog.setContentView(new ProgressBar(mContext));
            }
            return dialog;
        }
    }
}
