/*
 * Base for the app's activities. Each one registers with AppManager in onCreate and removes itself
 * in onDestroy. ButterKnife binds views whenever a layout id is set. Every RxBus subscription made
 * through regist goes into one composite that is ended in onDestroy. Events that arrive off the
 * main thread are posted to the main looper, and they are dropped if the activity has been
 * destroyed by the time they run.
 */
package ltd.cccx.zc.support;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;
import ltd.cccx.zc.AppManager;
import ltd.cccx.zc.util.RxBus;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Activity基类：登记到 AppManager，setContentView 后绑定 ButterKnife，regist 的 RxBus 订阅在主线程回调。
 * Views are not unbound in onDestroy: subclasses use bound views (map, scanner) after super.onDestroy().
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Holds every regist subscription until onDestroy unsubscribes them all together.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Bound to the main looper, so posted actions run on the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding happens after the layout is set, so the views can be found. Only this int
        // overload binds; the other setContentView overloads do not.
        ButterKnife.bind(this);
    }

    /**
     * Subscribes to events of eventType on RxBus until onDestroy; action runs on the main thread.
     */
    protected <T> void regist(Class<T> eventType, final Action1<T> action) {
        mSubscriptions.add(RxBus.getDefault().toObservable(eventType).subscribe(new Action1<T>() {
            @Override
            public void call(final T event) {
                // On the main thread the action runs at once, inside the bus emission.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    action.call(event);
                } else {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the post can run after onDestroy has
                            // unsubscribed; in that case the event is discarded.
                            if (!mSubscriptions.isUnsubscribed()) {
                                action.call(event);
                            }
                        }
                    });
                }
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // Subscriptions end before the activity is deregistered and torn down, so no action starts
        // during destruction.
        mSubscriptions.unsubscribe();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
