/*
 * Shows a list of orders, one row per map, built from its keep, ctime, sname and rname values.
 * initView sets up the list and pull-to-refresh and then calls initData. initData requests orders
 * through ApiService, replaces mDatas and notifies the adapter, and its onFinish hides the
 * spinner. mDatas is shared between that callback and the adapter, which reads it on every bind.
 */
package ltd.cccx.zc.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ltd.cccx.zc.R;
import ltd.cccx.zc.common.ApiService;
import ltd.cccx.zc.support.BaseActivity;
import ltd.cccx.zc.util.DateUtil;
import ltd.cccx.zc.util.MapUtil;

public class StrokeActivity extends BaseActivity {
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * The adapter reads this list by position, so it is cleared and refilled in place rather than
     * reassigned.
     */
    private List<Map<String, Object>> mDatas = new ArrayList<>();
    private StorkeAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stroke);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initView();
    }

    private void initView() {
        mAdapter = new StorkeAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorMain);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // The first load runs on open; later loads come from the pull gesture.
        initData();
    }

    private void initData(){
        // The spinner is shown for the first load too. On a pull the layout is already refreshing,
        // so it is not set again.
        if(!mSwipeRefreshLayout.isRefreshing()){
            mSwipeRefreshLayout.setRefreshing(true);
        }
        ApiService.orderList(new ApiService.GetHttpCallback(false) {
            @Override
            public void onSuccess(Object obj) {
                mDatas.clear();
                // The result is cast unchecked to a list of maps, and an empty list leaves the
                // screen with no rows.
                mDatas.addAll((List)obj);
                mAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFinish() {
                // Hiding the spinner in onFinish rather than in onSuccess ties it to the end of
                // the request, not to a successful result.
                super.onFinish();
                if(mSwipeRefreshLayout.isRefreshing()){
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @OnClick(R.id.tv_back)
    public void clickBack() {
        finish();
    }

    class StorkeAdapter extends RecyclerView.Adapter<StorkeAdapter.StorkeViewHolder> {

        @Override
        public StorkeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StorkeViewHolder(LayoutInflater.from(StrokeActivity.this).inflate(R.layout.item_stroke, parent, false));
        }

        @Override
        public void onBindViewHolder(StorkeViewHolder holder, int position) {
            Map<String,Object> map = mDatas.get(position);
            holder.tvTitle.setText("行驶时间："+ DateUtil.timeFormat(map.get("keep")));
            // Keeps the first eleven characters of ctime. For a value laid out as yyyy-MM-dd
            // HH:mm:ss, that gives yyyy-MM-dd followed by one space.
            holder.tvDtae.setText(MapUtil.getString(map.get("ctime")).substring(0,11));
            holder.tvByCar.setText(MapUtil.getString(map.get("sname")));
            holder.tvReturnCar.setText(MapUtil.getString(map.get("rname")));
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        class StorkeViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_date)
            TextView tvDtae;
            @BindView(R.id.tv_by_car_point)
            TextView tvByCar;
            @BindView(R.id.tv_return_car_point)
            TextView tvReturnCar;

            public StorkeViewHolder(View itemView) {
                super(itemView);
                // Binds the four fields against this row's view, so each holder refers to its own
                // row's text views.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
