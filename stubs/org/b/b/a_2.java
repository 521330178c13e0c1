// Stand-in for the obfuscated Java-WebSocket Draft: holds the real org.java_websocket draft that
// the client (org.b.a.a_2) hands to the real WebSocketClient.
package org.b.b;

import org.java_websocket.drafts.Draft;

public abstract class a_2 {

    private final Draft draft;

    a_2(Draft draft) {
        this.draft = draft;
    }

    public Draft getDraft() {
        return draft;
    }
}
