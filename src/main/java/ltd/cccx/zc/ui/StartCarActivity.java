/*
 * Shows the start-car screen and writes false under isToCard in the config preferences on each
 * creation. Back returns to the previous screen, and commit opens MainActivity.
 */
package ltd.cccx.zc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.OnClick;

import ltd.cccx.zc.R;
import ltd.cccx.zc.support.BaseActivity;
import ltd.cccx.zc.util.SharePreUtil;

public class StartCarActivity extends BaseActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_car);
        // This runs on every onCreate, including recreation after a configuration change.
        SharePreUtil.getPreferences("config").putBoolean("isToCard", false);
    }

    @OnClick(R.id.iv_back)
    public void clickCancel(){
        onBackPressed();
    }

    @OnClick(R.id.btn_commit)
    public void commit(){
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
    }
}
