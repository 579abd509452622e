/*
 * Base for handlers bound to a Context: subclasses supply execute and may override setup, a no-op,
 * and shouldRun, which returns true. One static flag is shared by all subclasses and is set to
 * true when the class loads.
 */
package welsara;

@Instantiable
abstract class AbstractHandler {
    protected transient Context owner;
    private static transient boolean initialized;

    public AbstractHandler(Context owner) {
        AbstractHandler[] handlers = HandlerArrayHolder.getValues();
        this.owner = owner;
        // The owner is stored before this check, so it is set even when the holder yields null.
        if (handlers == null) {
            return;
        }

        // Sets the flag to its negation, so each such construction toggles it.
        setInitialized(checkNotInitialized());
    }

    public void setup() {
    }

    public boolean shouldRun() {
        return true;
    }

    public abstract void execute();

    public static final void setInitialized(boolean initialized) {
        AbstractHandler.initialized = initialized;
    }

    public static final boolean isInitialized() {
        return initialized;
    }

    public static final boolean checkNotInitialized() {
        return !isInitialized();
    }

    static {

        if (checkNotInitialized()) {
            setInitialized(true);
        }


    }
}
