package standin.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the analytics service's client library, which no registry serves: a session that is
 * opened with an app key and keeps the events tagged in it in memory (nothing leaves the process).
 */
public final class AnalyticsBackend {
    private final List<String> events = new ArrayList<>();
    private String appKey;

    public synchronized void openSession(Context context, String appKey) {
        this.appKey = appKey;
    }

    public synchronized boolean isSessionOpen() {
        return appKey != null;
    }

    public synchronized void tagEvent(String name) {
        events.add(name);
    }

    public synchronized List<String> getTaggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }
}
