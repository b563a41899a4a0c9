// Stand-in for com.flurry.android.FlurryAgent (Flurry analytics SDK): the set-up and the events are
// kept in memory; nothing is sent.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
    /** One logged event: its name and parameters (empty when none were given). */
    public static final class Event {
        public final String name;
        public final Map<String, String> params;

        Event(String name, Map<String, String> params) {
            this.name = name;
            this.params = params;
        }
    }

    private static final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    private static volatile String apiKey;

    private FlurryAgent() {
    }

    public static void logEvent(String eventName) {
        events.add(new Event(eventName, Collections.emptyMap()));
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
        events.add(new Event(eventName, new HashMap<>(parameters)));
    }

    public static List<Event> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** The key of the last build(), or null before it. */
    public static String getApiKey() {
        return apiKey;
    }

    public static class Builder {
        public Builder withDataSaleOptOut(boolean optOut) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            return this;
        }

        public Builder withIncludeBackgroundSessionsInMetrics(boolean include) {
            return this;
        }

        public Builder withLogLevel(int logLevel) {
            return this;
        }

        public Builder withPerformanceMetrics(int metrics) {
            return this;
        }

        public void build(Context context, String key) {
            apiKey = key;
        }
    }
}
