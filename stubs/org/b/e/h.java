// Stand-in for the obfuscated Java-WebSocket ServerHandshake: the real one under this name.
package org.b.e;

import org.java_websocket.handshake.ServerHandshake;

public interface h extends ServerHandshake {
}
