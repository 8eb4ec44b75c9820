// Stand-in for the EventBus bundled in the RongCloud IM kit (io.rong.eventbus): same 2.x API,
// handed on to de.greenrobot EventBus 2.4.0 (subscribers use onEvent / onEventMainThread ...).
package io.rong.eventbus;

public class EventBus extends de.greenrobot.event.EventBus {
    private static volatile EventBus defaultInstance;

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }
}
