/*
 * A task that, when applied, formats a message from a fixed key and its index, normalizes that
 * text and sends it to its target. The connection it receives is never read.
 */
package welsara;

final class KeyedWriter extends BaseTask implements Task {
    private static final transient String lookupKey;
    protected final transient MessageTarget target;

    protected final transient int index;

    static {
        lookupKey = "";
    }

    @Override
    public final Object apply(Object obj) {
        // The cast throws ClassCastException if anything other than a DatabaseConnection is passed
        // in.
        write((DatabaseConnection) obj);
        return UnitResult.INSTANCE;
    }

    public final void write(DatabaseConnection connection) {
        this.target.send(StringExtensions.normalize((CharSequence) Messages.INSTANCE.format(KeyedWriter.lookupKey, Integer.valueOf(this.index))));
    }

    KeyedWriter(MessageTarget target, int index) {
        super(1);
        this.target = target;
        this.index = index;
    }
}
