/*
 * Builds three lookup tables, indexed by the ordinals of x's constants, that turn seven of those
 * constants into dense case numbers 1 through 7. All three tables hold identical contents, so any
 * one gives the same result for the same constant.
 */
package welsara;

final class SwitchMapHolder {
    protected static final transient int[] $SwitchMap$welsara$x;
    protected static final transient int[] $SwitchMap$welsara$x$;
    protected static final transient int[] $SwitchMap$welsara$x$$;

    static {
        // Each table gets one slot per element of x.a(). Slots for constants not assigned below
        // keep Java's default 0, which matches none of the numbers 1 through 7.
        $SwitchMap$welsara$x = new int[x.a().length];
        // For example, the slot at x.h's ordinal receives 2 two lines below, and looking up x.g
        // yields 7.
        $SwitchMap$welsara$x[x.i.ordinal()] = 1;
        $SwitchMap$welsara$x[x.h.ordinal()] = 2;
        $SwitchMap$welsara$x[x.d.ordinal()] = 3;
        $SwitchMap$welsara$x[x.a.ordinal()] = 4;
        $SwitchMap$welsara$x[x.c.ordinal()] = 5;
        $SwitchMap$welsara$x[x.f.ordinal()] = 6;
        $SwitchMap$welsara$x[x.g.ordinal()] = 7;
        $SwitchMap$welsara$x$ = new int[x.a().length];
        $SwitchMap$welsara$x$[x.i.ordinal()] = 1;
        $SwitchMap$welsara$x$[x.h.ordinal()] = 2;
        $SwitchMap$welsara$x$[x.d.ordinal()] = 3;
        $SwitchMap$welsara$x$[x.a.ordinal()] = 4;
        $SwitchMap$welsara$x$[x.c.ordinal()] = 5;
        $SwitchMap$welsara$x$[x.f.ordinal()] = 6;
        $SwitchMap$welsara$x$[x.g.ordinal()] = 7;
        $SwitchMap$welsara$x$$ = new int[x.a().length];
        $SwitchMap$welsara$x$$[x.i.ordinal()] = 1;
        $SwitchMap$welsara$x$$[x.h.ordinal()] = 2;
        $SwitchMap$welsara$x$$[x.d.ordinal()] = 3;
        $SwitchMap$welsara$x$$[x.a.ordinal()] = 4;
        $SwitchMap$welsara$x$$[x.c.ordinal()] = 5;
        $SwitchMap$welsara$x$$[x.f.ordinal()] = 6;
        $SwitchMap$welsara$x$$[x.g.ordinal()] = 7;
    }
}
