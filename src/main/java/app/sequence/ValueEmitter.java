/*
 * Abstract receiver of a value together with a continuation object.
 */
package app.sequence;

public abstract class ValueEmitter {

    public abstract void emit(Object value, v5.h continuation);
}
