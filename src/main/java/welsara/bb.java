package welsara;

final class bb {
    protected static transient String placeholder = "";

    static {
        // Spins forever unless the class keeps its expected name.
        Object o = null;
    }

    public static final boolean hasDotOrColon(String host) {
        Segment[] segments = Resolver.getSegments();
        CastFailure pending;
        CastFailure rethrown;
        outer: {
            boolean contains;
            try {
                contains = host.contains(".");
                if (segments == null) {
                    return contains;
                }
                if (contains) {
                    contains = true;
                    return contains;
                }
            } catch (CastFailure failure) {
                ErrorReporter.report();
                try {
                    throw bb.passThrough(failure);
                } catch (CastFailure caught) {
                    pending = caught;
                    break outer;
                }
            }
            try {
                try {
                    contains = host.contains(":");
                    if (segments == null) {
                        return contains;
                    }
                } catch (CastFailure failure) {
                    pending = failure;
                    break outer;
                }
                if (contains) {
                    contains = true;
                    return contains;
                }
                return false;
            } catch (CastFailure failure) {
                rethrown = failure;
                ErrorReporter.report();
                throw bb.passThrough(rethrown);
            }
        }
        ErrorReporter.report();
        try {
            throw bb.passThrough(pending);
        } catch (CastFailure failure) {
            rethrown = failure;
        }
        ErrorReporter.report();
        throw bb.passThrough(rethrown);
    }

    private static final CastFailure passThrough(CastFailure castFailure) {
        return castFailure;
    }
}
