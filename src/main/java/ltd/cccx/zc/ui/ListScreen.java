/*
 * Sets the activity_notice layout, puts the subclass's title in the header, and starts the
 * subclass's load once in onCreate. The result replaces the rows and the empty label is attached.
 * rows builds the adapter for item_notice rows and is also used by other screens with their own
 * key names.
 */
package ltd.cccx.zc.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ltd.cccx.zc.R;
import ltd.cccx.zc.common.ApiService;
import ltd.cccx.zc.support.BaseActivity;
import ltd.cccx.zc.util.MapUtil;

/**
 * Shared by the notice, message and news screens: a titled list of rows (title, content, time)
 * loaded once, with 暂无数据 when the server sends an empty list.
 */
abstract class ListScreen extends BaseActivity {

    /**
     * The adapter reads this same list, so it is changed in place and never replaced.
     */
    private final List<Map<String, Object>> mDatas = new ArrayList<>();

    /**
     * Subclasses return the header text.
     */
    protected abstract String screenTitle();

    /**
     * Implementations start their request and pass callback through; its data must be a List of
     * maps with title, content and ctime entries.
     */
    protected abstract void load(ApiService.PostHttpCallback callback);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ((TextView) findViewById(R.id.tv_title)).setText(screenTitle());
        findViewById(R.id.tv_back).setOnClickListener(v -> onBackPressed());
        final ListView listView = findViewById(R.id.listView);
        final BaseAdapter adapter = rows(this, mDatas, "title", "content", "ctime");
        listView.setAdapter(adapter);
        load(new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // Clearing before adding means a repeated callback replaces the rows instead of
                // appending to them.
                mDatas.clear();
                mDatas.addAll((List<Map<String, Object>>) data);
                adapter.notifyDataSetChanged();
                // The empty view is attached only after data arrives, so 暂无数据 does not show while
                // the request is still pending.
                listView.setEmptyView(findViewById(R.id.tv_empty));
            }
        });
    }

    /**
     * Rows of item_notice showing each map's values under keys[0], keys[1] and keys[2] in
     * tv_title, tv_content and tv_time.
     */
    static BaseAdapter rows(final Context context, final List<Map<String, Object>> datas, final String... keys) {
        // The adapter reads datas directly, so callers must call notifyDataSetChanged after
        // changing the list. keys must hold at least three names, or getView fails on keys[2].
        return new BaseAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public Object getItem(int position) {
                return datas.get(position);
            }

            @Override
            public long getItemId(int position) {
                // A row's id is simply its position.
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Recycled row views are reused; a new one is inflated only when none is supplied.
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_notice, parent, false);
                }
                Map<String, Object> map = datas.get(position);
                ((TextView) view.findViewById(R.id.tv_title)).setText(MapUtil.getString(map.get(keys[0])));
                ((TextView) view.findViewById(R.id.tv_content)).setText(MapUtil.getString(map.get(keys[1])));
                ((TextView) view.findViewById(R.id.tv_time)).setText(MapUtil.getString(map.get(keys[2])));
                return view;
            }
        };
    }
}
