/*
 * A TipDialog that requests a coupon from the server as soon as its view exists, then fills the
 * content line with the amount and the spending threshold it returns. If the request fails, the
 * dialog closes itself.
 */
package ltd.cccx.zc.dialog;

import android.os.Bundle;
import android.view.View;

import java.util.Map;

import ltd.cccx.zc.common.ApiService;
import ltd.cccx.zc.util.MapUtil;

/**
 * 领取优惠券：打开时调用 getCoupon，显示领到的优惠券
 */
public class GetCouponDialog extends TipDialog {

    /**
     * true 为分享后领取
     */
    private boolean isShare;

    public GetCouponDialog() {
        mTitle = "恭喜获得优惠券";
        mContent = "";
    }

    public static GetCouponDialog newInstance() {
        return new GetCouponDialog();
    }

    public GetCouponDialog setShare(boolean share) {
        this.isShare = share;
        return this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The server gets "1" for a share reward and "0" otherwise, so setShare must be called
        // before show.
        ApiService.getCoupon(isShare ? "1" : "0", new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object o) {
                Map<String, Object> map = (Map<String, Object>) o;
                // With money 5 and condition 20, the text reads "5元优惠券，满20元可用".
                mTvContent.setText(MapUtil.getString(map.get("money")) + "元优惠券，满" + MapUtil.getString(map.get("condition")) + "元可用");
            }

            @Override
            public void onError(String msg) {
                // Nothing was received: the server message is already toasted.
                dismiss();
            }
        });
    }
}
