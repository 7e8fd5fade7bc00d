/*
 * AsyncTimeout bound to one socket. When the timeout fires, it closes the socket so blocked reads
 * or writes fail. It also supplies a SocketTimeoutException that wraps the cause.
 */
package okio;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

public final class A_2 extends AsyncTimeout {

    public final Socket socket;

    public A_2(Socket socket) {
        this.socket = socket;
    }

    /**
     * The message is always "timeout". The cause is attached only when it is non-null.
     */
    public IOException newTimeoutException(IOException cause) {
        SocketTimeoutException ioe = new SocketTimeoutException("timeout");
        if (cause != null) {
            ioe.initCause(cause);
        }
        return ioe;
    }

    @Override
    public void timedOut() {
        // Close failures are logged, not thrown, because timedOut is called from the watchdog loop
        // in c_2.
        try {
            socket.close();
        } catch (Exception e) {
            s_2.logger.log(
                    Level.WARNING, "Failed to close timed out socket " + socket, e);
        } catch (AssertionError e) {
            // AssertionErrors other than Android's getsockname failure are rethrown rather than logged.
            if (Okio.isAndroidGetsocknameError(e)) {
                s_2.logger.log(
                        Level.WARNING, "Failed to close timed out socket " + socket, e);
            } else {
                throw e;
            }
        }
    }
}
