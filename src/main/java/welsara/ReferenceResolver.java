/*
 * Looks up the key held in the source holder through the connection. It stores the entry's text in
 * the target holder and then replaces the key with the entry's reference, so the source holder
 * serves as both input and output. A missing key or a refused entry ends the call before either
 * holder changes.
 */
package welsara;

final class ReferenceResolver extends BaseTask implements Task {
    protected final transient Holder source;
    protected final transient Holder target;

    @Override
    public final Object apply(Object obj) {
        resolve((DatabaseConnection) obj);
        return UnitResult.INSTANCE;
    }

    public final void resolve(DatabaseConnection connection) {
        // Read once here, this flag decides both whether a null lookup result is rejected and
        // which prefix the text is tested against.
        boolean checked = TextFormatter.isActive();
        String key = (String) this.source.value;
        if (key == null) {
            Checks.throwNpe();
        }
        QueryResult lookupSingle = connection.lookup(key);
        if (checked && lookupSingle == null) {
            throw rethrow(new ResolveException());
        }
        String text = lookupSingle.getText();
        String prefix = text;
        if (checked) {
            if (text == null) {
                Checks.throwNpe();
            }
            prefix = "#";
        }
        // An entry whose text starts with the prefix is refused
        if (IntArrayHolder.startsWith(text, prefix, false, 2, null)) {
            throw rethrow(new ResolveException());
        }
        this.target.value = lookupSingle.getText();
        // Overwriting the key means a second call on the same holders resolves the returned
        // reference, not the original key.
        this.source.value = lookupSingle.getReference();
    }

    ReferenceResolver(Holder source, Holder target) {
        super(1);
        this.source = source;
        this.target = target;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
