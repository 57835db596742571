/*
 * Shows a three-page portrait introduction before entering the app. onCreate builds every page
 * view up front into mImgs: two full-screen images, and a third image with a button overlaid at
 * the bottom. WelcomeAdapter pages over that same list, adding and removing the prebuilt views
 * instead of creating new ones. The button records the version name in the "config" preferences,
 * opens MainActivity and closes this screen.
 */
package ltd.cccx.zc.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ltd.cccx.zc.R;
import ltd.cccx.zc.util.AppUtil;
import ltd.cccx.zc.util.DensityUtils;
import ltd.cccx.zc.util.SharePreUtil;

public class WelcomeActivity extends Activity {
    @BindView(R.id.viewPager) ViewPager mViewPager;
    /**
     * The index in this list is the page position, and the adapter reads the list for count,
     * creation and removal. It is filled before the adapter is set.
     */
    private List<View> mImgs = new ArrayList<>();
    private WelcomeAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

        ImageView img0 = new ImageView(this);
        img0.setScaleType(ImageView.ScaleType.FIT_XY);
        img0.setImageResource(R.mipmap.viewpage0);
        mImgs.add(img0);

        ImageView img1 = new ImageView(this);
        img1.setScaleType(ImageView.ScaleType.FIT_XY);
        img1.setImageResource(R.mipmap.viewpage1);
        mImgs.add(img1);

        FrameLayout layout = new FrameLayout(this);
        ImageView img2 = new ImageView(this);
        img2.setScaleType(ImageView.ScaleType.FIT_XY);
        img2.setImageResource(R.mipmap.viewpage2);
        TextView textView = new TextView(this);
        // The button is 40dp tall and anchored to the bottom, with 44dp side margins and a 35dp
        // bottom margin, each converted to pixels for this screen's density.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 40), Gravity.BOTTOM);
        flp.setMargins(DensityUtils.dp2px(this, 44), 0, DensityUtils.dp2px(this, 44), DensityUtils.dp2px(this, 35));
        textView.setLayoutParams(flp);
        textView.setBackgroundResource(R.drawable.btn_wel_bg);
        textView.setText("立即使用");
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The version name is saved before MainActivity starts. finish then closes this
                // screen so Back does not return to it.
                SharePreUtil.getPreferences("config").putString("version", AppUtil.getVersionName(WelcomeActivity.this));
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                finish();
            }
        });
        layout.addView(img2);
        layout.addView(textView);
        mImgs.add(layout);

        mAdapter = new WelcomeAdapter();
        mViewPager.setAdapter(mAdapter);
    }

    class WelcomeAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mImgs.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            if (mImgs != null)
                return mImgs.size();
            return 0;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mImgs.get(position), 0);
            return mImgs.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the page view itself as
            // the key.
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved, because onCreate rebuilds the pages.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }
}
