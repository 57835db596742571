/*
 * Stand-in for QMUI Android 1.x's QMUIDialog: the registry serves only QMUI 2.x, which is built on
 * androidx and cannot be used with the support library. A plain Dialog with the message and one
 * Button per action, labelled with the action's text.
 */
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's styled QMUI layout, create() here builds a plain vertical layout of a
 * TextView message over one platform Button per action, in the order the actions were added, and a
 * tap calls that action's listener with its index; an action with a null listener does nothing
 * when tapped.
 */
public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class MessageDialogBuilder {
        private final Context mContext;
        private CharSequence mMessage;
        private final List<String> mActionTexts = new ArrayList<>();
        private final List<QMUIDialogAction.ActionListener> mListeners = new ArrayList<>();

        public MessageDialogBuilder(Context context) {
            mContext = context;
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public MessageDialogBuilder addAction(String text, QMUIDialogAction.ActionListener listener) {
            mActionTexts.add(text);
            mListeners.add(listener);
            return this;
        }

        public QMUIDialog create() {
            final QMUIDialog dialog = new QMUIDialog(mContext);
            int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad / 2);

            TextView message = new TextView(mContext);
            message.setText(mMessage);
            root.addView(message);

            LinearLayout actions = new LinearLayout(mContext);
            actions.setGravity(Gravity.END);
            for (int i = 0; i < mActionTexts.size(); i++) {
                final int index = i;
                final QMUIDialogAction.ActionListener listener = mListeners.get(i);
                Button button = new Button(mContext);
                button.setText(mActionTexts.get(i));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(dialog, index);
                        }
                    }
                });
                actions.addView(button);
            }
            root.addView(actions);
            dialog.setContentView(root);
            return dialog;
        }
    }
}
