/*
 * Shows the user's point total and a list of point records fetched from the server, with links to
 * a points explanation and an award page. onCreate fills in the total from UserUtil, then attaches
 * an adapter over mDatas. It then requests the records with ApiService.myPoint. The callback
 * refills mDatas in place and notifies the adapter.
 */
package ltd.cccx.zc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ltd.cccx.zc.R;
import ltd.cccx.zc.common.ApiService;
import ltd.cccx.zc.support.BaseActivity;
import ltd.cccx.zc.util.MapUtil;
import ltd.cccx.zc.util.UserUtil;

public class MyPointActivity extends BaseActivity {

    @BindView(R.id.tv_point)
    TextView mTvPoint;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * The adapter keeps a reference to this same list, so updates must change its contents rather
     * than assign a new list to the field.
     */
    private List<Map<String, Object>> mDatas = new ArrayList<>();
    private CommonAdapter<Map<String, Object>> mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_point);
        mTvPoint.setText(UserUtil.getPoint());
        mAdapter = new CommonAdapter<Map<String, Object>>(this, R.layout.item_my_point, mDatas) {
            @Override
            protected void convert(ViewHolder holder, Map<String, Object> s, int position) {
                holder.setText(R.id.tv_title, MapUtil.getString(s.get("des")));
                // ctime is cut to its first ten characters; a value shorter than ten makes
                // substring throw and breaks binding of that row.
                holder.setText(R.id.tv_date, MapUtil.getString(s.get("ctime")).substring(0, 10));
                holder.setText(R.id.tv_point, MapUtil.getString(s.get("point")));

            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        ApiService.myPoint(new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // Clearing first makes a repeated response replace the rows rather than add to
                // them; the cast expects a list of string-keyed maps.
                mDatas.clear();
                mDatas.addAll((List<Map<String, Object>>) data);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @OnClick(R.id.tv_point_desc)
    public void clickPointDesc() {
        startActivity(new Intent(this, PointDescActivity.class));
    }

    @OnClick(R.id.tvAward)
    public void clickAward() {
        Intent intent = new Intent(MyPointActivity.this, AwardActivity.class);
        // The page address travels to AwardActivity under the "webUrl" extra.
        intent.putExtra("webUrl", "http://api.app.example/award");
        startActivity(intent);
    }

    @OnClick(R.id.tv_back)
    public void clickBack() {
        // Leaves through onBackPressed rather than finish.
        onBackPressed();
    }
}
