/*
 * Supplies as its value the count that the connection reports for the secondary database type with
 * true passed.
 */
package welsara;

final class LimitOption extends BaseTask implements ValueSource {

	protected final transient DatabaseConnection source;

	@Override
	public final Object getValue() {
		return this.getLimit();
	}

	public final int getLimit() {
		return this.source.count(DatabaseType.SECONDARY, true);
	}

	LimitOption(DatabaseConnection connection) {
		super(0);
		this.source = connection;
	}

}
