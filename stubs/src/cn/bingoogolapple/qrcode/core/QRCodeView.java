/*
 * Stand-in for BGAQRCode's QRCodeView (cn.bingoogolapple.qrcode), which no registry serves for the
 * support library. The camera is a device this host does not have, so nothing is captured: the
 * view keeps its state (camera open, spotting, flashlight, scan rect) and the host hands decoded
 * text in through deliverDecodedText(String). While the camera is open and spotting is on, that
 * text goes to Delegate.onScanQRCodeSuccess on the main thread and spotting stops, as after a real
 * decode (the caller starts it again with startSpot()).
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private Delegate mDelegate;
    private boolean mCameraOpen;
    private boolean mSpotting;
    private boolean mFlashlightOn;
    private boolean mScanRectShown;
    private final Paint mRectPaint = new Paint();

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        mRectPaint.setColor(Color.WHITE);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        mCameraOpen = true;
    }

    /**
     * Closing the camera also ends spotting and turns the flashlight off.
     */
    public void stopCamera() {
        mSpotting = false;
        mFlashlightOn = false;
        mCameraOpen = false;
    }

    public void startSpot() {
        mSpotting = true;
    }

    public void stopSpot() {
        mSpotting = false;
    }

    public void showScanRect() {
        mScanRectShown = true;
        invalidate();
    }

    public void openFlashlight() {
        if (mCameraOpen) {
            mFlashlightOn = true;
        }
    }

    public void closeFlashlight() {
        mFlashlightOn = false;
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /**
     * Stands in for the camera's decoder: passes text to the delegate while the camera is open and
     * spotting is on, else drops it.
     */
    public void deliverDecodedText(final String text) {
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                if (!mCameraOpen || !mSpotting || mDelegate == null) {
                    return;
                }
                mSpotting = false;
                mDelegate.onScanQRCodeSuccess(text);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            new Handler(Looper.getMainLooper()).post(deliver);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mScanRectShown) {
            return;
        }
        float side = Math.min(getWidth(), getHeight()) * 0.6f;
        float left = (getWidth() - side) / 2;
        float top = (getHeight() - side) / 2;
        canvas.drawRect(left, top, left + side, top + side, mRectPaint);
    }
}
