/*
 * Wraps a RandomAccessFile shared by sources and counts the open sources, so closing the handle
 * does not close the file under them. lock guards closed and openCount, while calls on the file
 * run under this object's monitor instead. newSource refuses once the handle is closed and
 * otherwise bumps openCount. close marks the handle closed once and closes the file only when
 * openCount is zero.
 */
package io;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.locks.ReentrantLock;

public final class FileHandle implements Closeable {
    public boolean closed;
    public final RandomAccessFile file;
    public final ReentrantLock lock = new ReentrantLock();
    public int openCount;

    public FileHandle(RandomAccessFile randomAccessFile) {
        this.file = randomAccessFile;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        try {
            ReentrantLock reentrantLock = this.lock;
            reentrantLock.lock();
            try {
                if (this.closed) {
                    return;
                }
                this.closed = true;
                // Example: with one source open, close sets closed and returns here, leaving the
                // file open; a second close then returns at the closed check.
                if (this.openCount != 0) {
                    return;
                }
            } finally {
                reentrantLock.unlock();
            }
            synchronized (this) {
                this.file.close();
            }
        } catch (Throwable th) {
            // Any Throwable, including an IOException from the file's close, is rethrown as it is,
            // with no wrapping.
            throw rethrow(th);
        }
    }

    /**
     * Throws IllegalStateException once the handle is closed, even if sources are still open; the
     * length is read after lock is released.
     */
    public final long size() throws IOException {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            if (this.closed) {
                throw new IllegalStateException("closed");
            }
        } finally {
            reentrantLock.unlock();
        }
        synchronized (this) {
            return this.file.length();
        }
    }

    public final FileHandleSource newSource(long position) {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            if (this.closed) {
                throw new IllegalStateException("closed");
            }
            // The count is raised under lock, so a concurrent close sees this source and leaves
            // the file open.
            this.openCount++;
        } finally {
            reentrantLock.unlock();
        }
        return new FileHandleSource(this, position);
    }
}
