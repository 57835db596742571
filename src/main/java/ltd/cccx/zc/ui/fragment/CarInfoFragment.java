/*
 * Shows a pull-to-refresh list of vehicles for the station id sid, read from the host activity's
 * intent, and lets a logged-in user start using one. onResume, a swipe or result() each call
 * initData, which fetches the list into mDatas, the list CarInfoAdapter also reads, and redraws
 * it. Tapping a row expands its panel, with at most one row open at a time. The panel's button
 * asks the server for the user's state before opening UseCarActivity with that row's values.
 */
package ltd.cccx.zc.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ltd.cccx.zc.R;
import ltd.cccx.zc.common.ApiService;
import ltd.cccx.zc.support.BaseFragment;
import ltd.cccx.zc.ui.PhoneRegisterActivity;
import ltd.cccx.zc.ui.UseCarActivity;
import ltd.cccx.zc.util.ExpandableViewHoldersUtil;
import ltd.cccx.zc.util.MapUtil;
import ltd.cccx.zc.util.UserUtil;

public class CarInfoFragment extends BaseFragment {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private CarInfoAdapter mAdapter;
    private List<Map<String, Object>> mDatas = new ArrayList<>();
    private String sid;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The views are built in code once and then reused, so a recreated fragment view gets back
        // the same refresh layout and list.
        if (mSwipeRefreshLayout == null) {
            mSwipeRefreshLayout = new SwipeRefreshLayout(getActivity());
            mRecyclerView = new RecyclerView(getActivity());
            mSwipeRefreshLayout.addView(mRecyclerView);
        }
        return mSwipeRefreshLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        mAdapter = new CarInfoAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);


        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorMain);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        // onViewCreated runs before onResume, so sid is set before the first initData call.
        sid = getActivity().getIntent().getStringExtra("sid");
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Replaces sid with the one in the given intent and reloads; it uses the adapter and the
     * refresh layout, so it must only run after onViewCreated.
     */
    public void result(Intent data) {
        sid = data.getStringExtra("sid");
        initData();
    }

    /**
     * 初始数据
     */
    private void initData() {
        // A swipe has already turned the spinner on, so it is switched on here only for loads
        // started by onResume or result.
        if (!mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(true);

        ApiService.getBikeBysid(sid, new ApiService.GetHttpCallback(false) {
            @Override
            public void onSuccess(Object data) {
                mDatas.clear();
                // The response is cast unchecked to a list of maps, one per vehicle; clearing
                // first keeps repeated loads from appending duplicates.
                mDatas.addAll((List<Map<String, Object>>) data);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                // Turns off the spinner that either initData or the swipe turned on.
                super.onFinish();
                if (mSwipeRefreshLayout.isRefreshing())
                    mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Only when UserUtil.checkJump accepts the server's user state does UseCarActivity open, with
     * hasorder false, the current sid, and the chosen vehicle's id, device id, battery percent and
     * mileage taken from map.
     */
    private void initData(Map<String, Object> map) {
        ApiService.userstate(new ApiService.GetHttpCallback(false) {
            @Override
            public void onSuccess(Object data) {
                if (UserUtil.checkJump((Map<String, Object>) data, false)) {
                    Intent intent = new Intent(getActivity(), UseCarActivity.class);
                    intent.putExtra("hasorder", false);
                    intent.putExtra("sid", sid);
                    intent.putExtra("bid", MapUtil.getString(map.get("id")));
                    intent.putExtra("deviceid", MapUtil.getString(map.get("deviceid")));
                    intent.putExtra("last_percent", MapUtil.getString(map.get("last_percent")));
                    intent.putExtra("last_mileage", MapUtil.getString(map.get("last_mileage")));
                    startActivity(intent);
                }
            }
        });
    }

    class CarInfoAdapter extends RecyclerView.Adapter<CarInfoAdapter.CarInfoViewHolder> {
        /**
         * Adapter position of the one expanded row, or NO_POSITION when none is; _holder is the
         * holder last expanded, kept so its panel can be hidden after its row has scrolled away.
         */
        private int _opened = RecyclerView.NO_POSITION;
        private CarInfoViewHolder _holder;

        @Override
        public CarInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CarInfoViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_car_info, parent, false));
        }

        @Override
        public void onBindViewHolder(final CarInfoViewHolder holder, int position) {
            // Holders are recycled, so every bind resets the panel to match _opened; without this,
            // a reused holder could show another row's panel.
            if (position == _opened)
                ExpandableViewHoldersUtil.openH(holder, holder.flExpand, false);
            else
                ExpandableViewHoldersUtil.closeH(holder, holder.flExpand, false);

            final Map<String, Object> map = mDatas.get(position);
            holder.tvCarId.setText("ID:" + MapUtil.getString(map.get("deviceid")));
            holder.tvElectricity.setText(String.valueOf(MapUtil.getInt(map.get("last_percent"), 100)));
            holder.tvMileage.setText(MapUtil.getStringInt(map.get("last_mileage")));

            // Listeners are set again on each bind so they capture this row's holder and map, not
            // those of the row the holder showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(holder);
                }
            });

            holder.btnBegin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserUtil.isLogin()) {
                        initData(map);
                    } else
                        startActivity(new Intent(getActivity(), PhoneRegisterActivity.class));
                }
            });
        }

        /**
         * Collapses the tapped row if it is the open one, otherwise opens it and collapses the
         * previous one. Example: row 2 is open and row 5 is tapped; open becomes 2, _opened
         * becomes 5, row 5 expands, and row 2's holder is closed if it is still on screen. Tapping
         * row 5 again sets _opened back to NO_POSITION and closes it.
         */
        private void toggle(final CarInfoViewHolder holder) {
            if (_opened == holder.getAdapterPosition()) {
                _opened = RecyclerView.NO_POSITION;
                _holder = null;
                ExpandableViewHoldersUtil.closeH(holder, holder.flExpand, true);
            } else {
                final int open = _opened;
                // The position is read at click time because the one passed to onBindViewHolder
                // can be stale once the data changes.
                _opened = holder.getAdapterPosition();
                ExpandableViewHoldersUtil.openH(holder, holder.flExpand, true);
                // This returns null when the old row is off screen or when open is NO_POSITION. In
                // that case the panel of the last opened holder is hidden directly, unless that
                // holder has been recycled for the row just opened.
                CarInfoViewHolder vh = (CarInfoViewHolder) ((RecyclerView) holder.itemView.getParent()).findViewHolderForAdapterPosition(open);
                if (vh != null)
                    ExpandableViewHoldersUtil.closeH(vh, vh.flExpand, true);
                else if (_holder != null && _holder != holder)
                    _holder.flExpand.setVisibility(View.GONE);
                _holder = holder;
            }
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        class CarInfoViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_car_id)
            TextView tvCarId;
            @BindView(R.id.tv_electricity)
            TextView tvElectricity;
            @BindView(R.id.tv_mileage)
            TextView tvMileage;
            @BindView(R.id.fl_expand)
            FrameLayout flExpand;
            @BindView(R.id.btn_begin)
            TextView btnBegin;

            public CarInfoViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
