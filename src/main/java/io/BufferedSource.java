/*
 * A byte source with its own Buffer that can copy everything into a sink, read a full byte array
 * and check requests.
 */
package io;

import java.io.EOFException;
import java.nio.channels.ReadableByteChannel;

public interface BufferedSource extends ByteSource, ReadableByteChannel {
    Buffer buffer();

    long readAll(BufferedSink sink);

    byte[] readByteArray() throws EOFException;

    boolean request(long byteCount);
}
