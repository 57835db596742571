/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions, the RxJava 1 version), which no registry
 * serves. request() emits true at once when every permission is granted; otherwise it asks the
 * activity for them and, once the activity has been paused and resumed again (the system's
 * permission dialog covers it), emits whether all of them are granted now.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import rx.Observable;
import rx.Subscriber;

/**
 * The library gets its answer from the activity's permission-result callback. This stub never uses
 * that callback: it checks the permissions again only when the same activity resumes after a
 * pause. So nothing is emitted or completed if the activity is destroyed first, or if the request
 * never pauses it.
 */
public class RxPermissions {

    private static final int REQUEST_CODE = 42;

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                if (allGranted(permissions)) {
                    emit(subscriber, true);
                    return;
                }
                final Application app = mActivity.getApplication();
                app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    private boolean mPaused;

                    @Override
                    public void onActivityPaused(Activity activity) {
                        if (activity == mActivity) {
                            mPaused = true;
                        }
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        if (activity == mActivity && mPaused) {
                            app.unregisterActivityLifecycleCallbacks(this);
                            emit(subscriber, allGranted(permissions));
                        }
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        if (activity == mActivity) {
                            app.unregisterActivityLifecycleCallbacks(this);
                        }
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }
                });
                mActivity.requestPermissions(permissions, REQUEST_CODE);
            }
        });
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static void emit(Subscriber<? super Boolean> subscriber, boolean granted) {
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(granted);
            subscriber.onCompleted();
        }
    }
}
