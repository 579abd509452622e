/*
 * Thread-local whose first get on each thread takes its value from the ValueSource.
 */
package welsara;

import java.util.Objects;

final class FactoryThreadLocal<T> extends ThreadLocal<T> {
    private final transient ValueSource factory;

    FactoryThreadLocal(ValueSource factory) {
        // A null factory fails here, not at the first get.
        this.factory = (ValueSource)Objects.requireNonNull(factory);
    }

    @Override
    protected final T initialValue() {
        return (T) factory.getValue();
    }
}
