/*
 * A closeable, flushable destination for bytes taken from a Buffer, with a Timeout.
 */
package io;

import java.io.Closeable;
import java.io.Flushable;

public interface ByteSink extends Closeable, Flushable {
    @Override
    void close();

    @Override
    void flush();

    Timeout timeout();

    void write(Buffer buffer, long byteCount);
}
