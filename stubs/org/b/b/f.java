// Stand-in for the obfuscated Java-WebSocket RFC 6455 draft (Draft_17): the real Draft_6455.
package org.b.b;

import org.java_websocket.drafts.Draft_6455;

public class f extends a_2 {

    public f() {
        super(new Draft_6455());
    }
}
