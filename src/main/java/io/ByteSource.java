/*
 * A closeable origin of bytes read into a Buffer, with a Timeout.
 */
package io;

import java.io.Closeable;

public interface ByteSource extends Closeable {
    Timeout timeout();

    long read(Buffer buffer, long byteCount);
}
