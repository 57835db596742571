/*
 * The open and close helpers share one fade length of 200 ms. Both first cancel any fade in
 * progress, so switching quickly between them acts on the view's current state.
 */
package ltd.cccx.zc.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 列表项展开/收起：切换 expandView 的可见性，animate 为 true 时淡入淡出
 */
public class ExpandableViewHoldersUtil {
    private static final long DURATION = 200;

    public static void openH(RecyclerView.ViewHolder holder, View expandView, boolean animate) {
        // A cancelled animation skips its end action, so a pending close fade can no longer hide
        // the view after it has been opened.
        expandView.animate().cancel();
        expandView.setVisibility(View.VISIBLE);
        if (animate) {
            // Starts fully transparent so the fade runs from nothing even if the view was already
            // showing.
            expandView.setAlpha(0f);
            expandView.animate().alpha(1f).setDuration(DURATION);
        } else {
            expandView.setAlpha(1f);
        }
    }

    public static void closeH(RecyclerView.ViewHolder holder, final View expandView, boolean animate) {
        expandView.animate().cancel();
        if (animate) {
            expandView.animate().alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    expandView.setVisibility(View.GONE);
                    // Full alpha is restored once the view is hidden, leaving it in the same state
                    // as the non-animated branch.
                    expandView.setAlpha(1f);
                }
            });
        } else {
            expandView.setVisibility(View.GONE);
            expandView.setAlpha(1f);
        }
    }
}
