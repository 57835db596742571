/*
 * A two-button dialog bound with ButterKnife. One button opens ReturnCarPointActivity and closes
 * the dialog; the other only closes it.
 */
package ltd.cccx.zc.dialog;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import ltd.cccx.zc.R;
import ltd.cccx.zc.ui.ReturnCarPointActivity;

/**
 * 还车选择：去还车点还车 / 继续骑行
 */
public class ReturnCarDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View view = inflater.inflate(R.layout.dialog_return_car, container, false);
        // Binds the @OnClick methods below to the buttons in this layout.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.btn_return_car0)
    public void clickReturnCar0() {
        // The activity is started before dismiss, while the fragment is still attached to its
        // host.
        startActivity(new Intent(getActivity(), ReturnCarPointActivity.class));
        dismiss();
    }

    @OnClick(R.id.btn_return_car1)
    public void clickReturnCar1() {
        dismiss();
    }
}
