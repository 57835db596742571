/*
 * Stand-in for QMUI Android 1.x's QMUIDialogAction: the registry serves only QMUI 2.x, which is
 * built on androidx and cannot be used with the support library. Only the listener is called.
 */
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
