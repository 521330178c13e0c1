// Stand-in for RoboSpice's SpiceManager. Requests run one after another on a background thread shared by all
// managers, as in a SpiceService with one thread; results reach the listeners on the main looper.
// Results executed with a cache key are kept in memory for the process and handed back while they
// are younger than the expiry given (0: always, -1: never). Between shouldStop() and the next
// start() no listener is called; requests executed before start() wait for it.
package com.octo.android.robospice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SpiceManager {

    private static final long ALWAYS_RETURNED = 0L;
    private static final long ALWAYS_EXPIRED = -1L;

    private static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "SpiceManager");
        thread.setDaemon(true);
        return thread;
    });

    private static final Map<Object, CachedResult> cache = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean started;
    /** Counts the stops, so results of requests executed before a stop are not delivered. */
    private int session;

    public SpiceManager(Class<? extends SpiceService> spiceServiceClass) {
    }

    public synchronized void start(Context context) {
        if (started) {
            return;
        }
        started = true;
        for (Runnable task : waiting) {
            executor.execute(task);
        }
        waiting.clear();
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized void shouldStop() {
        started = false;
        waiting.clear();
        session++;
    }

    public <T> void execute(SpiceRequest<T> request, RequestListener<T> listener) {
        execute(request, null, ALWAYS_EXPIRED, listener);
    }

    /** Executes the request, keeping its result under cacheKey. */
    public <T> void execute(final SpiceRequest<T> request, final Object cacheKey, final long cacheExpiryDuration,
                            final RequestListener<T> listener) {
        final int requestSession;
        synchronized (this) {
            requestSession = session;
        }
        Runnable task = () -> {
            T result;
            try {
                result = cacheKey == null ? null : fromCache(request, cacheKey, cacheExpiryDuration);
                if (result == null) {
                    result = request.loadDataFromNetwork();
                    if (cacheKey != null && result != null) {
                        synchronized (cache) {
                            cache.put(cacheKey, new CachedResult(result, System.currentTimeMillis()));
                        }
                    }
                }
            } catch (Exception ex) {
                final SpiceException failure = ex instanceof SpiceException ? (SpiceException) ex
                        : new SpiceException("Exception occurred during invocation of web service.", ex);
                deliver(requestSession, () -> listener.onRequestFailure(failure));
                return;
            }
            final T delivered = result;
            deliver(requestSession, () -> listener.onRequestSuccess(delivered));
        };
        synchronized (this) {
            if (started) {
                executor.execute(task);
            } else {
                waiting.add(task);
            }
        }
    }

    private <T> T fromCache(SpiceRequest<T> request, Object cacheKey, long cacheExpiryDuration) {
        if (cacheExpiryDuration == ALWAYS_EXPIRED) {
            return null;
        }
        CachedResult cached;
        synchronized (cache) {
            cached = cache.get(cacheKey);
        }
        if (cached == null || !request.getResultType().isInstance(cached.data)) {
            return null;
        }
        if (cacheExpiryDuration != ALWAYS_RETURNED
                && System.currentTimeMillis() - cached.savedAt > cacheExpiryDuration) {
            return null;
        }
        return request.getResultType().cast(cached.data);
    }

    private void deliver(final int requestSession, final Runnable callback) {
        mainHandler.post(() -> {
            synchronized (SpiceManager.this) {
                if (session != requestSession) {
                    return;
                }
            }
            callback.run();
        });
    }

    private static final class CachedResult {
        final Object data;
        final long savedAt;

        CachedResult(Object data, long savedAt) {
            this.data = data;
            this.savedAt = savedAt;
        }
    }
}
