package com.brivonex.marriage.platform.api;

import com.zallavex.lesscode.core.af;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.model.Message;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Local bookkeeping of the truth-or-dare game per chat partner: which questions were answered,
 * when the last question was asked, whether the partner agreed to private truth, and whether a
 * love-truth invitation is still waiting for its answer. Keys carry the current user id.
 */
public class TruthRecords {

    /**
     * A new truth question to the same partner is refused for this long after the last one.
     */
    static final long TRUTH_INTERVAL = 60 * 1000L;

    private static volatile TruthRecords instance = null;

    private TruthRecords() {
    }

    public static TruthRecords getInstance() {
        if (instance == null) {
            synchronized (TruthRecords.class) {
                if (instance == null) {
                    instance = new TruthRecords();
                }
            }
        }
        return instance;
    }

    private String key(String prefix, String toClientId) {
        return prefix + "_" + AppState.getUserId() + "_" + toClientId;
    }

    public boolean isAnswered(String toClientId, int messageId) {
        return "1".equals(af.a(AppState.getContext(), key("truth_answer", toClientId) + "_" + messageId, ""));
    }

    public void saveAnswer(String toClientId, int messageId) {
        af.a(AppState.getContext(), key("truth_answer", toClientId) + "_" + messageId, (Object) "1");
    }

    public boolean isTruthLimited(String toClientId) {
        String last = af.a(AppState.getContext(), key("truth_time", toClientId), "");
        if (last == null || last.length() == 0) {
            return false;
        }
        return System.currentTimeMillis() - Long.parseLong(last) < TRUTH_INTERVAL;
    }

    public void saveTruth(String toClientId) {
        af.a(AppState.getContext(), key("truth_time", toClientId), (Object) ("" + System.currentTimeMillis()));
    }

    /**
     * The partner agreed when they answered the private-truth prompt with its "yes" option.
     */
    public boolean hasTruthAgree(String toClientId) {
        String yes = AppState.getContext().getString(R.string.chat_truth_dare_private_agree_yes_text);
        return DataSupport.where("from_client_id = ? and to_client_id = ? and media = ? and content = ?",
                toClientId, AppState.getUserId(), "answer", yes).count(Message.class) > 0;
    }

    /**
     * Limited while the last love-truth invitation sent to this partner has no answer after it.
     */
    public boolean isLoveTruthLimited(String toClientId) {
        List<Message> sent = DataSupport.where("from_client_id = ? and to_client_id = ? and media = ?",
                AppState.getUserId(), toClientId, "loveq").order("id desc").find(Message.class);
        if (sent == null || sent.isEmpty()) {
            return false;
        }
        return DataSupport.where("from_client_id = ? and to_client_id = ? and media = ? and id > ?",
                toClientId, AppState.getUserId(), "lovea", "" + sent.get(0).getId()).count(Message.class) == 0;
    }
}
