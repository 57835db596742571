/*
 * Lists notices from ApiService.inform under the title 通知 through ListScreen.
 */
package ltd.cccx.zc.ui;

import ltd.cccx.zc.common.ApiService;

public class NoticeActivity extends ListScreen {

    @Override
    protected String screenTitle() {
        return "通知";
    }

    @Override
    protected void load(ApiService.PostHttpCallback callback) {
        ApiService.inform(callback);
    }
}
