/*
 * A byte sink with its own Buffer and chained writes; each write method returns a BufferedSink so
 * calls can be strung together.
 */
package io;

import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends ByteSink, WritableByteChannel {
    Buffer buffer();

    BufferedSink write(ByteString byteString);

    BufferedSink write(byte[] bArr);

    BufferedSink writeBytes(int i, byte[] bArr);

    BufferedSink writeByte(int i);

    BufferedSink writeDecimalLong(long value);

    BufferedSink writeUtf8(String str);
}
