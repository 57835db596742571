/*
 * Lists news items from ApiService.news under 新闻资讯 through ListScreen's shared list.
 */
package ltd.cccx.zc.ui;

import ltd.cccx.zc.common.ApiService;

public class NewsActivity extends ListScreen {

    @Override
    protected String screenTitle() {
        return "新闻资讯";
    }

    @Override
    protected void load(ApiService.PostHttpCallback callback) {
        ApiService.news(callback);
    }
}
