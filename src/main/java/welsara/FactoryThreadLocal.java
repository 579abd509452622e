package welsara;

import java.util.Objects;

final class FactoryThreadLocal<T> extends ThreadLocal<T> {
    private final transient ValueSource factory;

    FactoryThreadLocal(ValueSource factory) {
        this.factory = (ValueSource)Objects.requireNonNull(factory);
    }

    @Override
    protected final T initialValue() {
        return (T) factory.getValue();
    }

    protected static transient String encodedKey = "";

    static {
        while(FactoryThreadLocal.class.getName().length() != 11 && (FactoryThreadLocal.class.getModifiers() & 0x1000) != 0) {
        }

        Object var0 = null;

        while(!FactoryThreadLocal.class.getName().startsWith("liteb") && (FactoryThreadLocal.class.getModifiers() & 8) != 0
                && (FactoryThreadLocal.class.getModifiers() & 1) == 0) {
        }

    }
}
