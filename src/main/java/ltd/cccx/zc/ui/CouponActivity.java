/*
 * Shows coupons on two tabs, "可使用" and "不可使用", each backed by a UseCouponFragment. The first page
 * gets type "0" plus the vipMoney and cid passed in the intent; the second page gets only type
 * "1". The pager adapter keeps fragments in the support fragment manager, tagged by container id
 * and position. Fragments that already exist are reattached, off-screen pages are detached, and
 * all changes are gathered in one transaction that finishUpdate commits.
 */
package ltd.cccx.zc.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIPagerAdapter;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import ltd.cccx.zc.R;
import ltd.cccx.zc.support.BaseActivity;
import ltd.cccx.zc.ui.fragment.UseCouponFragment;

public class CouponActivity extends BaseActivity {


    @BindView(R.id.tabs)
    QMUITabSegment mTabSegment;

    @BindView(R.id.pager)
    QMUIViewPager mViewPager;


    /**
     * When the intent lacks the "vipMoney" extra, getStringExtra replaces this default with null.
     */
    private String vipMoney = "";

    /**
     * The default "0" is kept only when there is no intent; a missing "cid" extra also yields
     * null.
     */
    private String cid = "0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coupon);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        Intent intent = getIntent();
        if (intent != null) {
            vipMoney = intent.getStringExtra("vipMoney");
            cid = intent.getStringExtra("cid");
        }
        initTabs();
        initPagers();

    }

    @OnClick(R.id.tv_back)
    public void clickBack() {
        onBackPressed();
    }


    private void initTabs() {

        int normalColor = Color.parseColor("#FF4A4A4A");
        int selectColor = Color.parseColor("#FFF08300");

        mTabSegment.setDefaultNormalColor(normalColor);
        mTabSegment.setDefaultSelectedColor(selectColor);

        mTabSegment.setHasIndicator(true);
        mTabSegment.setIndicatorPosition(false);
        mTabSegment.setIndicatorWidthAdjustContent(true);
        // The tab order must match the page positions used by hydrate and getPageTitle.
        mTabSegment.addTab(new QMUITabSegment.Tab("可使用"));
        mTabSegment.addTab(new QMUITabSegment.Tab("不可使用"));
    }

    private void initPagers() {

        QMUIPagerAdapter adapter = new QMUIPagerAdapter() {
            private FragmentTransaction mCurrentTransaction;
            private Fragment mCurrentPrimaryItem = null;

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == ((Fragment) object).getView();
            }

            @Override
            protected Object hydrate(ViewGroup container, int position) {
                // A new fragment is built each time, but populate uses it only when no fragment
                // with the page's tag already exists.
                return position == 0 ? UseCouponFragment.newInstance("0", vipMoney, cid) : UseCouponFragment.newInstance("1");
            }

            @Override
            @SuppressLint("CommitTransaction")
            protected void populate(ViewGroup container, Object item, int position) {
                // For a container id of 123 and position 1, the tag is
                // "QDFitSystemWindowViewPagerFragment:123:1".
                String name = makeFragmentName(container.getId(), position);

                // One transaction is opened lazily and shared by every populate and destroy call
                // until finishUpdate commits it.
                if (mCurrentTransaction == null) {
                    mCurrentTransaction = CouponActivity.this.getSupportFragmentManager().beginTransaction();
                }

                // Reattaching the tagged fragment keeps its existing instance and state; the
                // object from hydrate is then left unused.
                Fragment fragment = CouponActivity.this.getSupportFragmentManager().findFragmentByTag(name);
                if (fragment != null) {
                    mCurrentTransaction.attach(fragment);
                } else {
                    fragment = (Fragment) item;
                    mCurrentTransaction.add(container.getId(), fragment, name);
                }
                // Pages that are not primary stay hidden from the options menu and report not
                // visible until setPrimaryItem selects them.
                if (fragment != mCurrentPrimaryItem) {
                    fragment.setMenuVisibility(false);
                    fragment.setUserVisibleHint(false);
                }
            }

            @Override
            @SuppressLint("CommitTransaction")
            protected void destroy(ViewGroup container, int position, Object item) {
                if (mCurrentTransaction == null) {
                    mCurrentTransaction = CouponActivity.this.getSupportFragmentManager().beginTransaction();
                }
                // Detach, not remove, keeps the fragment in the manager under its tag, so the next
                // populate for that position reattaches it.
                mCurrentTransaction.detach((Fragment) item);
            }

            @Override
            public void startUpdate(ViewGroup container) {
                // Fragment tags include the container id, so a pager without an id is rejected
                // before any fragments are tagged.
                if (container.getId() == View.NO_ID) {
                    throw new IllegalStateException("ViewPager with adapter " + this
                            + " requires a view id");
                }
            }

            @Override
            public void finishUpdate(ViewGroup container) {
                if (mCurrentTransaction != null) {
                    // The commit runs at once and is allowed after state is saved. Clearing the
                    // field makes the next update start a fresh transaction.
                    mCurrentTransaction.commitNowAllowingStateLoss();
                    mCurrentTransaction = null;
                }
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                Fragment fragment = (Fragment) object;
                // Visibility flags change only when the primary page changes, hiding the old page
                // before showing the new one.
                if (fragment != mCurrentPrimaryItem) {
                    if (mCurrentPrimaryItem != null) {
                        mCurrentPrimaryItem.setMenuVisibility(false);
                        mCurrentPrimaryItem.setUserVisibleHint(false);
                    }
                    if (fragment != null) {
                        fragment.setMenuVisibility(true);
                        fragment.setUserVisibleHint(true);
                    }
                    mCurrentPrimaryItem = fragment;
                }
            }

            private String makeFragmentName(int viewId, long id) {
                return "QDFitSystemWindowViewPagerFragment:" + viewId + ":" + id;
            }

            @Override
            public int getCount() {
                // Fixed at two pages, matching the two tabs and titles.
                return 2;
            }


            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "可使用" : "不可使用";
            }
        };
        mViewPager.setAdapter(adapter);
        mTabSegment.setupWithViewPager(mViewPager);
    }


}
