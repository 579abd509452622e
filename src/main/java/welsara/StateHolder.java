/*
 * Keeps a static integer state that is set to 101 when the class loads. Its instance accessors
 * forward the enabled flag and the context to StateStore.
 */
package welsara;

final class StateHolder {
    private static transient int state;

    static {
        // A static int starts at 0, so this check always passes during class loading and the state
        // becomes 101.
        if (getState() == 0) {
            setState(101);
        }
    }

    public final boolean isEnabled() {
        return StateStore.isEnabled();
    }

    public final void setEnabled(boolean enabled) {
        StateStore.setEnabled(enabled);
    }

    public final Context getContext() {
        return StateStore.getContext();
    }

    public final void setContext(Context context) {
        StateStore.setContext(context);
    }

    private StateHolder() {}

    public StateHolder(ConstructorMarker marker) {
        this();
    }

    public static final void setState(int i) {
        state = i;
    }

    public static final int getState() {
        return state;
    }

    public static final int getCode() {
        // Returns 114 only while the state is 0; after loading it yields 0 unless setState(0) has
        // been called.
        return getState() == 0 ? 114 : 0;
    }
}
