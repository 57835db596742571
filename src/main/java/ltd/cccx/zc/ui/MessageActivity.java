/*
 * Lists the user's messages from ApiService.pushmsg under 我的消息 through ListScreen.
 */
package ltd.cccx.zc.ui;

import ltd.cccx.zc.common.ApiService;

public class MessageActivity extends ListScreen {

    @Override
    protected String screenTitle() {
        return "我的消息";
    }

    @Override
    protected void load(ApiService.PostHttpCallback callback) {
        ApiService.pushmsg(callback);
    }
}
