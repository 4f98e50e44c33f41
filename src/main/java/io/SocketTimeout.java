/*
 * A timeout tied to a socket. When it fires, timedOut closes the socket, and newTimeoutException
 * builds a SocketTimeoutException with the message "timeout".
 */
package io;

import platform.RecordMapper;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

public final class SocketTimeout extends AsyncTimeout {
    public final Socket socket;

    public SocketTimeout(Socket socket) {
        this.socket = socket;
    }

    public final IOException newTimeoutException(IOException iOException) {
        SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
        // A null cause leaves the new exception with no cause.
        if (iOException != null) {
            socketTimeoutException.initCause(iOException);
        }
        return socketTimeoutException;
    }

    @Override
    public final void timedOut() {
        Level level = Level.WARNING;
        Socket socket = this.socket;
        try {
            socket.close();
        } catch (Exception e) {
            // A failed close is logged at WARNING and swallowed, so timedOut does not throw
            // because of it.
            LogHolder.logger.log(level, "Failed to close timed out socket " + socket, e);
        } catch (AssertionError e2) {
            // An AssertionError is logged and swallowed only when
            // RecordMapper.isAndroidGetsocknameError accepts it; any other one propagates.
            if (!RecordMapper.isAndroidGetsocknameError(e2)) {
                throw e2;
            }
            LogHolder.logger.log(level, "Failed to close timed out socket " + socket, (Throwable) e2);
        }
    }
}
