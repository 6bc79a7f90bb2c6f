// Stand-in for the maker's EventBusExt (its threading library is not used here): hands on to
// greenrobot's EventBus.
package co.touchlab.android.threading.eventbus;

import org.greenrobot.eventbus.EventBus;

public class EventBusExt
{
    public static EventBus getDefault()
    {
        return EventBus.getDefault();
    }
}
