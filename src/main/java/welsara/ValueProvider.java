package welsara;

final class ValueProvider extends BaseTask implements Provider {
    protected final transient Connection2 source;
    protected static transient String emptyText = "";

    @Override
    public final Object getValue() {
        return computeValue();
    }

    public final int computeValue() {
        return this.source.count(DatabaseType.DEFAULT, false);
    }

    ValueProvider(Connection2 connection) {
        super(0);
        this.source = connection;
    }
}
