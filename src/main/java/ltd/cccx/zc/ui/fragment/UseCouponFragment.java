/*
 * Shows the user's coupons in a pull-to-refresh list, loaded by ApiService.myCoupon for the flag
 * passed through newInstance. onViewCreated reads the arguments and picks one of two adapters over
 * the shared mDatas list. With flag "0", the list is selectable: it greys out coupons whose
 * condition exceeds vipMoney, and a tap hands the chosen id and money back to the host activity as
 * its result. Any other flag builds a read-only list that marks each coupon used or expired.
 * initData reloads the list on first display, on each swipe and on each tap of the empty view.
 */
package ltd.cccx.zc.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ltd.cccx.zc.R;
import ltd.cccx.zc.common.ApiService;
import ltd.cccx.zc.util.MapUtil;
import ltd.cccx.zc.util.UserUtil;

public class UseCouponFragment extends Fragment {
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.emptyView)
    QMUIEmptyView mEmptyView;

    /**
     * Selects both the adapter and the query sent to myCoupon; "0" means the selectable list.
     */
    private String flag = "0";

    private String vipMoney = "";
    /**
     * Id of the coupon already chosen; the row whose id matches gets the selected icon.
     */
    private String cid = "0";

    /**
     * Backing list held by the adapter; initData refills it in place so the adapter keeps seeing
     * the same object.
     */
    private List<Map<String, Object>> mDatas = new ArrayList<>();

    private CommonAdapter<Map<String, Object>> mAdapter;

    /**
     * Creates the fragment with only a flag; vipMoney and cid are then read back as null, so no
     * coupon's availability is judged.
     */
    public static Fragment newInstance(String flag) {
        UseCouponFragment fragment = new UseCouponFragment();
        Bundle bundle = new Bundle();
        bundle.putString("flag", flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * vipMoney is the amount compared against each coupon's condition, and cid is the id to mark
     * as selected.
     */
    public static Fragment newInstance(String flag, String vipMoney, String cid) {
        UseCouponFragment fragment = new UseCouponFragment();
        Bundle bundle = new Bundle();
        bundle.putString("flag", flag);
        bundle.putString("vipMoney", vipMoney);
        bundle.putString("cid", cid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_use_coupon, container, false);
        // Fills the @BindView fields, which must be set before onViewCreated touches the list,
        // refresh layout and empty view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Field defaults are replaced only when arguments exist; a key missing from them leaves
        // its field null.
        if (getArguments() != null) {
            flag = getArguments().getString("flag");
            vipMoney = getArguments().getString("vipMoney");
            cid = getArguments().getString("cid");
        }
        if ("0".equals(flag)) {
            mAdapter = new CommonAdapter<Map<String, Object>>(getActivity(), R.layout.item_can_use_coupon, mDatas) {
                @Override
                protected void convert(ViewHolder holder, Map<String, Object> map, final int position) {
                    String condition = MapUtil.getString(map.get("condition"));
                    final String money = MapUtil.getString(map.get("money"));

                    // Availability is only judged when an amount was passed; otherwise the icon,
                    // colours and click listener are not set in this method.
                    if (vipMoney != null && !"".equals(vipMoney)) {
                        // Both values are parsed as doubles: vipMoney "100" against condition "50"
                        // makes the coupon usable, while "30" against "50" greys it out.
                        if (Double.parseDouble(vipMoney) >= Double.parseDouble(condition)) {
                            holder.setVisible(R.id.iv_coupon, true);
                            final String id = MapUtil.getString(map.get("id"));
                            if (cid.equals(id)) {
                                holder.setImageResource(R.id.iv_coupon, R.mipmap.icon_coupon_select);
                            } else {
                                holder.setImageResource(R.id.iv_coupon, R.drawable.icon_coupon_noselect);
                            }
                            holder.setTextColor(R.id.tv_title, Color.parseColor("#FF000000"));
                            holder.setTextColor(R.id.tv_money_unit, Color.parseColor("#FFFF0000"));
                            holder.setTextColor(R.id.tv_money, Color.parseColor("#FFFF0000"));
                            holder.setTextColor(R.id.tv_date, Color.parseColor("#FF4A4A4A"));
                            holder.setTextColor(R.id.tv_lday, Color.parseColor("#FFFF0000"));
                            holder.setTextColor(R.id.tv_condition, Color.parseColor("#FF888888"));
                            holder.setTextColor(R.id.tv_tel, Color.parseColor("#FF4A4A4A"));
                            // Tapping a usable row returns RESULT_OK with the coupon's cid and
                            // money to the host activity, then leaves the screen through
                            // onBackPressed.
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The fragment may already be detached when the click arrives,
                                    // in which case nothing is returned.
                                    if (getActivity() != null) {
                                        Intent intent = new Intent();
                                        intent.putExtra("cid", id);
                                        intent.putExtra("money", money);
                                        getActivity().setResult(Activity.RESULT_OK, intent);
                                        getActivity().onBackPressed();
                                    }
                                }
                            });
                        } else {
                            holder.setVisible(R.id.iv_coupon, false);
                            holder.setTextColor(R.id.tv_title, Color.parseColor("#FFB2B2B2"));
                            holder.setTextColor(R.id.tv_money_unit, Color.parseColor("#FFB2B2B2"));
                            holder.setTextColor(R.id.tv_money, Color.parseColor("#FFB2B2B2"));
                            holder.setTextColor(R.id.tv_date, Color.parseColor("#FFB2B2B2"));
                            holder.setTextColor(R.id.tv_lday, Color.parseColor("#FFB2B2B2"));
                            holder.setTextColor(R.id.tv_condition, Color.parseColor("#FFB2B2B2"));
                            holder.setTextColor(R.id.tv_tel, Color.parseColor("#FFB2B2B2"));
                            // Rows are recycled, so clearing the listener stops a greyed row from
                            // keeping the listener of a usable coupon shown earlier in the same
                            // view.
                            holder.itemView.setOnClickListener(null);
                        }
                    }
                    holder.setText(R.id.tv_money, money);
                    // Keeps only the first ten characters of outtime before the expiry suffix, so
                    // the server value must be at least that long.
                    holder.setText(R.id.tv_date, MapUtil.getString(map.get("outtime")).substring(0, 10) + "到期");
                    holder.setText(R.id.tv_lday, "仅剩" + MapUtil.getString(map.get("lday")) + "天");
                    holder.setText(R.id.tv_condition, "满" + condition + "元可用");
                    holder.setText(R.id.tv_tel, "限手机号账号为 " + UserUtil.getTel());
                }
            };
        } else {
            mAdapter = new CommonAdapter<Map<String, Object>>(getActivity(), R.layout.item_nocan_use_coupon, mDatas) {
                @Override
                protected void convert(ViewHolder holder, Map<String, Object> map, int position) {
                    holder.setText(R.id.tv_money, MapUtil.getString(map.get("money")));
                    holder.setText(R.id.tv_date, MapUtil.getString(map.get("outtime")).substring(0, 10) + "到期");
                    holder.setText(R.id.tv_condition, "满" + MapUtil.getString(map.get("condition")) + "元可用");
                    holder.setText(R.id.tv_tel, "限手机号账号为 " + UserUtil.getTel());
                    // State "1" shows the used stamp; every other state, including a missing one,
                    // shows the expired stamp.
                    if ("1".equals(MapUtil.getString(map.get("state")))) {
                        holder.setImageResource(R.id.iv_state, R.mipmap.icon_coupon_used);
                    } else {
                        holder.setImageResource(R.id.iv_state, R.mipmap.icon_coupon_expired);
                    }
                }
            };
        }
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorMain);
        // A swipe runs the same load as the first display; initData checks isRefreshing so it does
        // not restart the spinner the swipe already started.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        initData();
    }

    /**
     * ButterKnife also binds this as the empty view's click handler, so tapping the empty view
     * retries the load.
     */
    @OnClick(R.id.emptyView)
    public void initData() {
        // Puts the empty view into its loading state while the request runs.
        mEmptyView.show(true);
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }

        ApiService.myCoupon(flag, new ApiService.PostHttpCallback(false) {
            @Override
            public void onSuccess(Object data) {
                // Replaces the list contents with the response, which must be a list of maps.
                mDatas.clear();
                mDatas.addAll((List<? extends Map<String, Object>>) data);

                // An empty result hides the whole list and shows the no-coupons message in the
                // empty view instead.
                if (mDatas.isEmpty()) {
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    mEmptyView.show("暂无优惠券", null);
                } else {
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    mEmptyView.hide();
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
