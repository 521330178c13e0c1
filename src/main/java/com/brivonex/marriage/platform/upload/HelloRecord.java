package com.brivonex.marriage.platform.upload;

import android.text.TextUtils;

import com.zallavex.lesscode.core.af;
import com.brivonex.marriage.platform.config.AppState;

import java.util.HashSet;
import java.util.Set;

/**
 * The users the current user has greeted, and the presents received (by sender and present id).
 * Kept per user in the preferences and in memory, since list rows query it.
 */
public final class HelloRecord {

    private static final IdSet records = new IdSet("hello_record");

    private HelloRecord() {
    }

    public static boolean isRecorded(String userId) {
        return records.contains(userId);
    }

    public static void record(String userId) {
        records.add(userId);
    }

    /**
     * Whether the present from fromUserId was received; the records are the current user's, so
     * myUserId needs no part in the key.
     */
    public static boolean isRecorded(String fromUserId, String myUserId, String presentId) {
        return records.contains(fromUserId + ":" + presentId);
    }

    public static void record(String fromUserId, String presentId) {
        records.add(fromUserId + ":" + presentId);
    }

    /**
     * Drops the records in memory (on logout); the next query loads the then current user's.
     */
    public static void clear() {
        records.clear();
    }

    /**
     * A set of ids saved under name plus the current user id, loaded when first queried for that
     * user.
     */
    static final class IdSet {

        private final String name;
        private final Set<String> ids = new HashSet<>();
        private String owner;

        IdSet(String name) {
            this.name = name;
        }

        private void load() {
            String userId = AppState.getUserId();
            if (userId.equals(owner)) {
                return;
            }
            ids.clear();
            owner = userId;
            String saved = af.a(AppState.getContext(), name + userId, "");
            if (!TextUtils.isEmpty(saved)) {
                for (String id : saved.split(",")) {
                    ids.add(id);
                }
            }
        }

        synchronized boolean contains(String id) {
            load();
            return ids.contains(id);
        }

        synchronized void add(String id) {
            load();
            if (ids.add(id)) {
                af.a(AppState.getContext(), name + owner, (Object) TextUtils.join(",", ids));
            }
        }

        synchronized void clear() {
            ids.clear();
            owner = null;
        }
    }
}
