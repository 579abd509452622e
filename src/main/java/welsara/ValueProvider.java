/*
 * Supplies on request the connection's count for DatabaseType.DEFAULT with the flag false.
 * getValue boxes that int as an Integer.
 */
package welsara;

final class ValueProvider extends BaseTask implements ValueSource {
    protected final transient DatabaseConnection source;

    @Override
    public final Object getValue() {
        return computeValue();
    }

    public final int computeValue() {
        return this.source.count(DatabaseType.DEFAULT, false);
    }

    ValueProvider(DatabaseConnection connection) {
        super(0);
        this.source = connection;
    }
}
