/*
 * Wallet screen. Its views are looked up by hand in onCreate, and each onResume calls updateUi.
 * updateUi sends two independent requests: one for the balance text and one for the log rows. The
 * log rows are shown through ListScreen.rows with the des, money and ctime keys. Because the
 * reload happens on resume, coming back from MoneyActivity shows fresh figures. A confirmed refund
 * reloads the figures once it succeeds.
 */
package ltd.cccx.zc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ltd.cccx.zc.R;
import ltd.cccx.zc.common.ApiService;
import ltd.cccx.zc.dialog.AlertDialog;
import ltd.cccx.zc.support.BaseActivity;
import ltd.cccx.zc.util.MapUtil;

/**
 * Wallet: balance (userinfo "money") and account log (acclog rows des / money / ctime), reloaded on
 * every resume; 提现 asks first and then refunds, 充值 opens MoneyActivity.
 */
public class MyWalletActivity extends BaseActivity {

    private TextView mTvMoney;
    private ListView mListView;
    private BaseAdapter mAdapter;
    /**
     * The adapter holds this list, so it is cleared and refilled in place.
     */
    private List<Map<String, Object>> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        mTvMoney = findViewById(R.id.tv_money);
        mListView = findViewById(R.id.listView);
        mAdapter = ListScreen.rows(this, mDatas, "des", "money", "ctime");
        mListView.setAdapter(mAdapter);
        findViewById(R.id.tv_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_recharge).setOnClickListener(v -> startActivity(new Intent(this, MoneyActivity.class)));
        findViewById(R.id.btn_refund).setOnClickListener(v -> clickRefund());
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUi();
    }

    private void updateUi() {
        ApiService.userinfo(new ApiService.PostHttpCallback(false) {
            @Override
            public void onSuccess(Object data) {
                // A money value of 12.5, for example, is shown as "¥12.5".
                mTvMoney.setText("¥" + MapUtil.getString(((Map<String, Object>) data).get("money")));
            }
        });
        // The balance and log requests are independent, and either can finish first.
        ApiService.acclog(new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // Replacing the rows instead of appending keeps repeated resumes from duplicating
                // the log.
                mDatas.clear();
                mDatas.addAll((List<Map<String, Object>>) data);
                mAdapter.notifyDataSetChanged();
                // The empty view is attached after the first response, so the empty label does not
                // show before data has loaded.
                mListView.setEmptyView(findViewById(R.id.tv_empty));
            }
        });
    }

    private void clickRefund() {
        AlertDialog.newInstance()
                .setTitle("温馨提示")
                .setMessage("是否申请提现？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The refund request is sent only after the user confirms.
                        ApiService.refund(new ApiService.PostHttpCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                // Reloads the balance and log so the refund shows up at once.
                                updateUi();
                            }
                        });
                    }
                })
                .show(getFragmentManager(), "refund");
    }
}
