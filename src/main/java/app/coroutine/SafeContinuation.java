/*
 * Lets a suspending call hand back its result either directly or later, and allows exactly one
 * resume. The result field changes only by compare-and-set. It moves from UNDECIDED to the resumed
 * value if resumeWith comes first, or to COROUTINE_SUSPENDED if getOrThrow comes first. It then
 * moves from COROUTINE_SUSPENDED to RESUMED when resumeWith forwards the value to the delegate. A
 * second resume throws. The context and the caller frame come from the delegate.
 */
package app.coroutine;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import app.result.Failure;
import app.intrinsics.CoroutineSingletons;
import app.stackframe.CoroutineStackFrame;

public final class SafeContinuation implements Continuation<Object>, CoroutineStackFrame {
    public final Continuation<Object> delegate;

    /**
     * Holds UNDECIDED, COROUTINE_SUSPENDED, RESUMED, a plain value, or a Failure that wraps an
     * exception.
     */
    private volatile Object result;

    /**
     * Gives atomic compare-and-set on the volatile result field without an AtomicReference object
     * per instance.
     */
    public static final AtomicReferenceFieldUpdater RESULT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafeContinuation.class, Object.class, "result");

    /**
     * Starts in the given marker state instead of UNDECIDED.
     */
    public SafeContinuation(Continuation delegate, CoroutineSingletons result) {
        this.delegate = delegate;
        this.result = result;
    }

    public SafeContinuation(Continuation<Object> delegate) {
        CoroutineSingletons undecided = CoroutineSingletons.UNDECIDED;
        this.delegate = delegate;
        this.result = undecided;
    }

    /**
     * Returns a value already stored by resumeWith, throws the exception of a stored Failure, and
     * otherwise returns COROUTINE_SUSPENDED.
     */
    public final Object getOrThrow() {
        try {
            Object result = this.result;
            CoroutineSingletons undecided = CoroutineSingletons.UNDECIDED;
            if (result == undecided) {
                AtomicReferenceFieldUpdater rf = RESULT_UPDATER;
                CoroutineSingletons suspend = CoroutineSingletons.COROUTINE_SUSPENDED;
                // If the CAS wins, later resumes go to the delegate. If it loses, resumeWith
                // stored a value first, the loop ends, and that value is re-read below.
                do {
                    if (rf.compareAndSet(this, undecided, suspend)) {
                        return CoroutineSingletons.COROUTINE_SUSPENDED;
                    }
                } while (rf.get(this) == undecided);
                result = this.result;
            }
            CoroutineSingletons resumed = CoroutineSingletons.RESUMED;
            // RESUMED means the value has already gone to the delegate, so the caller is told to
            // suspend.
            if (result == resumed) {
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
            if (result instanceof Failure) {
                throw ((Failure) result).exception;
            }
            return result;
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the same throwable unchanged, so a checked exception held in a
            // Failure escapes without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final CoroutineStackFrame getCallerFrame() {
        Continuation c = this.delegate;
        // The delegate serves as the caller frame only if it implements CoroutineStackFrame.
        if (!(c instanceof CoroutineStackFrame)) return null;
        return (CoroutineStackFrame) c;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.delegate.getContext();
    }

    @Override
    public final void resumeWith(Object value) {
        while (true) {
            Object result = this.result;
            CoroutineSingletons undecided = CoroutineSingletons.UNDECIDED;
            // Resume before getOrThrow: the value is stored for getOrThrow to return directly, and
            // the delegate is not called.
            if (result == undecided) {
                AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = RESULT_UPDATER;
                do {
                    if (atomicReferenceFieldUpdater.compareAndSet(this, undecided, value)) {
                        return;
                    }
                } while (atomicReferenceFieldUpdater.get(this) == undecided);
                // The CAS lost to getOrThrow, so the loop restarts and takes the suspended path.
                continue;
            }
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            // UNDECIDED was handled above, so any state other than suspended means a value or
            // RESUMED is already present.
            if (result != suspended) {
                throw new IllegalStateException("Already resumed");
            }
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = RESULT_UPDATER;
            CoroutineSingletons resumed = CoroutineSingletons.RESUMED;
            do {
                // Swapping in RESUMED before calling the delegate ensures that only one thread
                // forwards the value.
                if (atomicReferenceFieldUpdater.compareAndSet(this, suspended, resumed)) {
                    this.delegate.resumeWith(value);
                    return;
                }
            } while (atomicReferenceFieldUpdater.get(this) == suspended);
        }
    }

    public final String toString() {
        return "SafeContinuation for " + this.delegate;
    }

    // Rethrows any throwable without declaring it as a checked exception.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
