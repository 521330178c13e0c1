// Stand-in for the obfuscated Java-WebSocket client (WebSocketClient of the 1.3 API): the real
// org.java_websocket 1.5.3 client, whose callbacks are handed on to the obfuscated ones.
package org.b.a;

import org.b.e.h;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.Iterator;

public abstract class a_2 extends WebSocketClient {

    private final Connection connection = new Connection();

    public a_2(URI serverUri, org.b.b.a_2 draft) {
        super(serverUri, draft.getDraft());
    }

    /** onOpen */
    public abstract void a(h serverHandshake);

    /** onMessage */
    public abstract void a(String message);

    /** onClose */
    public abstract void a(int code, String reason, boolean remote);

    /** onError */
    public abstract void a(Exception ex);

    @Override
    public final void onOpen(final ServerHandshake handshake) {
        a(new h() {
            @Override
            public short getHttpStatus() {
                return handshake.getHttpStatus();
            }

            @Override
            public String getHttpStatusMessage() {
                return handshake.getHttpStatusMessage();
            }

            @Override
            public Iterator<String> iterateHttpFields() {
                return handshake.iterateHttpFields();
            }

            @Override
            public String getFieldValue(String name) {
                return handshake.getFieldValue(name);
            }

            @Override
            public boolean hasFieldValue(String name) {
                return handshake.hasFieldValue(name);
            }

            @Override
            public byte[] getContent() {
                return handshake.getContent();
            }
        });
    }

    @Override
    public final void onMessage(String message) {
        a(message);
    }

    @Override
    public final void onClose(int code, String reason, boolean remote) {
        a(code, reason, remote);
    }

    @Override
    public final void onError(Exception ex) {
        a(ex);
    }

    /** connect */
    public void f() {
        connect();
    }

    /** close */
    public void g() {
        close();
    }

    /** send */
    public void b(String text) {
        send(text);
    }

    /** getConnection */
    public Connection h() {
        return connection;
    }

    /** The state queries of the connection (the obfuscated WebSocket interface). */
    public final class Connection {

        /** isConnecting */
        public boolean b() {
            return getReadyState() == ReadyState.NOT_YET_CONNECTED;
        }

        /** isOpen */
        public boolean c() {
            return isOpen();
        }

        /** isClosing */
        public boolean d() {
            return isClosing();
        }

        /** isClosed */
        public boolean e() {
            return isClosed();
        }
    }
}
