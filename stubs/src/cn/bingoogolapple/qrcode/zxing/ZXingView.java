/*
 * Stand-in for BGAQRCode's ZXingView (cn.bingoogolapple.qrcode), which no registry serves for the
 * support library. The camera is a device this host does not have: see QRCodeView for how decoded
 * text is handed in.
 */
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
