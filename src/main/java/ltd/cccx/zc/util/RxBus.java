/*
 * Process-wide event bus: post pushes each event into one shared subject, and toObservable filters
 * it so a subscriber sees only events of the requested class or its subclasses.
 */
package ltd.cccx.zc.util;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线：post 的事件发给所有按类型订阅的观察者
 */
public class RxBus {
    private static final RxBus defaultInstance = new RxBus();

    /**
     * Serialized so posts from several threads are delivered one at a time; a PublishSubject gives
     * no earlier events to late subscribers.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getDefault() {
        return defaultInstance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
