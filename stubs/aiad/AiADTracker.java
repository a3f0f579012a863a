// Stand-in for the ad SDK that AiADSdkForProductionRelease reports to: it records each event.
package aiad;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AiADTracker {
    /** One recorded event; userId and price are null where the event has none. */
    public record Event(long eventId, String userId, Double price) {
    }

    private static final List<Event> EVENTS = new CopyOnWriteArrayList<>();
    private static volatile Context context;

    private AiADTracker() {
    }

    public static void init(Context context) {
        AiADTracker.context = context;
    }

    public static void sendEvent(long eventId, String userId, Double price) {
        if (context == null) {
            throw new IllegalStateException("AiADTracker.init has not been called.");
        }
        EVENTS.add(new Event(eventId, userId, price));
    }

    public static List<Event> events() {
        return EVENTS;
    }
}
