/*
 * Keeps an activity's content sized to the part of the window left visible by the soft keyboard.
 * The constructor hooks a global-layout listener on the content view's first child. On each layout
 * pass the listener measures the visible frame, and when its height has changed it sets the
 * child's height to either that visible height or the full root height.
 */
package ltd.cccx.zc.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

  // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

  public static void assistActivity(Activity activity) {
    new AndroidBug5497Workaround(activity);
  }

  private View mChildOfContent;
  /**
   * Starts at 0, so the first layout pass always applies a height.
   */
  private int usableHeightPrevious;
  private FrameLayout.LayoutParams frameLayoutParams;

  private AndroidBug5497Workaround(Activity activity) {
    FrameLayout content = activity.findViewById(android.R.id.content);
    mChildOfContent = content.getChildAt(0);
    mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      public void onGlobalLayout() {
        possiblyResizeChildOfContent();
      }
    });
    // The cast holds because the child sits in the FrameLayout found under android.R.id.content.
    frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
  }

  private void possiblyResizeChildOfContent() {
    int usableHeightNow = computeUsableHeight();
    if (usableHeightNow != usableHeightPrevious) {

      int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
      int heightDifference = usableHeightSansKeyboard - usableHeightNow;
      // A shrink of more than a quarter of the root counts as a keyboard: root 2000 and visible
      // 1200 give 800 > 500 and height 1200, while visible 1950 gives 50 and the full 2000.
      if (heightDifference > (usableHeightSansKeyboard / 4)) {
        // keyboard probably just became visible
        frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
      } else {
        // keyboard probably just became hidden
        frameLayoutParams.height = usableHeightSansKeyboard;
      }

      mChildOfContent.requestLayout();
      usableHeightPrevious = usableHeightNow;
    }
  }

  private int computeUsableHeight() {
    Rect r = new Rect();
    mChildOfContent.getWindowVisibleDisplayFrame(r);
    return (r.bottom - r.top);
  }
}
