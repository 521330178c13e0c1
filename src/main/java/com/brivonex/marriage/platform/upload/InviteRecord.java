package com.brivonex.marriage.platform.upload;

/**
 * The users the current user has invited to upload photos.
 */
public final class InviteRecord {

    private static final HelloRecord.IdSet records = new HelloRecord.IdSet("invite_record");

    private InviteRecord() {
    }

    public static boolean isInvited(String userId) {
        return records.contains(userId);
    }

    public static void record(String userId) {
        records.add(userId);
    }
}
