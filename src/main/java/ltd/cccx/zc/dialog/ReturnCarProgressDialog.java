/*
 * Shows a return progress dial that fills from 0 to 100% over ten seconds. When it reaches 100,
 * the dial is replaced by a failure panel with retry, BLE and close controls. Callers supply the
 * retry and BLE actions through chained setters before showing the dialog. Retry runs the caller's
 * action and restarts the ten-second fill, while the BLE option runs its action and then
 * dismisses. Nothing here stops the fill early, so the failure panel appears unless the dialog is
 * gone first.
 */
package ltd.cccx.zc.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import ltd.cccx.zc.R;

/**
 * 还车进度
 */
public class ReturnCarProgressDialog extends DialogFragment {


    /**
     * Either listener may be null, and the click handlers skip a null one.
     */
    private View.OnClickListener mRetryClickListener;
    private View.OnClickListener mBleClickListener;

    @BindView(R.id.circularProgressBar)
    CircularProgressBar mCircularProgressBar;
    @BindView(R.id.tv_progress)
    TextView mTvProgress;
    @BindView(R.id.layout_progress)
    RelativeLayout mLayoutProgress;
    @BindView(R.id.layout_progress_not)
    RelativeLayout mLayoutProgressNot;
    @BindView(R.id.iv_close)
    ImageView mIvClose;

    public ReturnCarProgressDialog() {
    }

    public static ReturnCarProgressDialog newInstance() {
        return new ReturnCarProgressDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }

        final Window window = getDialog().getWindow();
        // Outside touches do not close this dialog, but the back key still cancels it.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(true);

        if (window == null) {
            return;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The width is 90% of the display, so a 1080 px screen gives 972 px.
        window.setLayout((int) (metrics.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        final View view = inflater.inflate(R.layout.dialog_return_car_progress, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置ui
     */
    private void setLayout() {
        // Starts the fill to 100 over 10000 ms as soon as the view is created.
        mCircularProgressBar.setProgressWithAnimation(100.0f, 10000);//10秒完成
        mCircularProgressBar.setOnProgressChangedListener(new CircularProgressBar.ProgressChangeListener() {
            @Override
            public void onProgressChanged(float currentProgress) {
                // The label shows the truncated percentage, so 57.8 is shown as 57%.
                mTvProgress.setText((int) currentProgress + "%");

                // Reaching 100 switches the dialog to the failure panel.
                if (currentProgress >= 100) {
                    //完成后
                    setReturnFailure();
                }
            }
        });
    }

    public ReturnCarProgressDialog setRetryClickListener(View.OnClickListener mRetryClickListener) {
        this.mRetryClickListener = mRetryClickListener;
        return this;
    }

    public ReturnCarProgressDialog setBleClickListener(View.OnClickListener bleClickListener) {
        this.mBleClickListener = bleClickListener;
        return this;
    }

    /**
     * 完成/失败后切换界面
     */
    public void setReturnFailure() {
        // The animation can finish after the view is gone, so a missing view skips the switch.
        if (getView() == null) {
            return;
        }
        // Looks the panels up by id rather than through the bound fields, but they are the same
        // views.
        RelativeLayout progressLayout = (RelativeLayout) getView().findViewById(R.id.layout_progress);
        RelativeLayout progressLayoutNot = (RelativeLayout) getView().findViewById(R.id.layout_progress_not);
        ImageView close = (ImageView) getView().findViewById(R.id.iv_close);
        progressLayout.setVisibility(View.GONE);
        progressLayoutNot.setVisibility(View.VISIBLE);
        close.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.iv_close)
    public void close() {
        dismiss();
    }

    @OnClick(R.id.tv_progress_retry)
    public void progressRetry(View view) {
        if (mRetryClickListener != null) {
            mRetryClickListener.onClick(view);
        }

        // Restores the progress panel, hides close again and restarts from 0, so the label updates
        // and the failure switch happen again after ten seconds.
        mLayoutProgress.setVisibility(View.VISIBLE);
        mLayoutProgressNot.setVisibility(View.GONE);
        mIvClose.setVisibility(View.GONE);
        mCircularProgressBar.setProgress(0);//先归零， 10秒完成
        mCircularProgressBar.setProgressWithAnimation(100.0f, 10000);
    }

    @OnClick(R.id.tv_progress_ble)
    public void progressBle(View view) {
        if (mBleClickListener != null) {
            mBleClickListener.onClick(view);
        }
        // Dismisses right after running the caller's BLE action.
        dismiss();
    }


    /**
     * 设置复用
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Calling show again while the fragment is already added does nothing, so one instance can
        // be reused.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }

}
