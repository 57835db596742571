/*
 * Collects a problem report: the user picks a problem type from a fixed list in a dialog and types
 * a description and a phone number, and commit sends all three through ApiService.feedback. The
 * type label also holds the selected value, starting as prompt text until a choice replaces it.
 */
package ltd.cccx.zc.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ltd.cccx.zc.R;
import ltd.cccx.zc.common.ApiService;
import ltd.cccx.zc.dialog.SelectDialog;
import ltd.cccx.zc.support.BaseFragment;
import ltd.cccx.zc.util.T;

public class FeedbackFragment extends BaseFragment {
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.et_feedback)
    EditText mEtFeedback;
    @BindView(R.id.et_tel)
    EditText mEtTel;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.tv_type)
    public void clickType() {
        // The chosen entry is written straight into mTvType, which is where commit later reads the
        // type from.
        SelectDialog.newInstance().setTitle("问题类型").setItem(new String[]{"车辆硬件问题", "车把.轮胎.电池等", "车辆控制器问题", "无法解锁上锁", "车辆电池电量不足", "无法使用", "车辆无法归还到指定站点", "站点太少", "找不到站点", "其他问题"}, new SelectDialog.OnSelectListener() {
            @Override
            public void select(String s) {
                mTvType.setText(s);
            }
        }).show(getChildFragmentManager(), "select type");
    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        // Checks run in the order type, description, phone; the first failure shows a toast and
        // returns, so no request goes out with a field missing. While the label still shows the
        // prompt text, no type has been chosen.
        String type = mTvType.getText().toString().trim();
        if ("点击选择问题类型".equals(type)) {
            T.showToastShort(getActivity(), "请选择问题类型");
            return;
        }
        String content = mEtFeedback.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            T.showToastShort(getActivity(), "请填写具体的问题描述");
            return;
        }
        String tel = mEtTel.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            T.showToastShort(getActivity(), "请填写您的联系电话");
            return;
        }

        ApiService.feedback(tel, type, content, new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // After a successful send, the form goes back to its starting state, including the
                // prompt text that marks the type as unchosen.
                mEtFeedback.setText("");
                mEtTel.setText("");
                mTvType.setText("点击选择问题类型");
            }
        });
    }
}
