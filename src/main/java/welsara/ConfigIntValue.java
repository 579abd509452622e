/*
 * Exposes a count of KICKS entries from a DatabaseConnection as a ValueSource. getValue boxes the
 * int that computeValue queries fresh on each call.
 */
package welsara;

final class ConfigIntValue extends BaseTask implements ValueSource {
   protected final transient DatabaseConnection source;

   @Override
   public final Object getValue() {
      return this.computeValue();
   }

   public final int computeValue() {
      return this.source.count(DatabaseType.KICKS, false);
   }

   ConfigIntValue(final DatabaseConnection source) {
      super(0);
      this.source = source;
   }
}
