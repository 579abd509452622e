/*
 * Supplies as its value the count that the connection reports for the primary database type with
 * false passed.
 */
package welsara;

final class FlagOption extends BaseTask implements ValueSource {

	protected final transient DatabaseConnection source;

	@Override
	public final Object getValue() {
		return this.getFlag();
	}

	public final int getFlag() {
		return this.source.count(DatabaseType.PRIMARY, false);
	}

	FlagOption(DatabaseConnection connection) {
		super(0);
		this.source = connection;
	}

}
