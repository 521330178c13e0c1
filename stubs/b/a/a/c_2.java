// Stand-in for the obfuscated EventBus 2 (de.greenrobot.event.EventBus): hands every call on to the
// real default bus, so both names deliver to the same subscribers.
package b.a.a;

import de.greenrobot.event.EventBus;

public class c_2 {

    private static final c_2 instance = new c_2();

    /** getDefault */
    public static c_2 a() {
        return instance;
    }

    /** register */
    public void a(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    /** unregister */
    public void b(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /** post */
    public void c(Object event) {
        EventBus.getDefault().post(event);
    }
}
