/*
 * Reports whether a host string contains a dot or a colon. The segments from
 * Resolver.getSegments() steer the flow. When they are null, only the dot is tested. Otherwise a
 * dot is tested first, then a colon. Any CastFailure is rethrown unchanged, either directly or
 * through the labeled block and the final throw.
 */
package welsara;

final class HostCheck {

    public static final boolean hasDotOrColon(String host) {
        Segment[] segments = Resolver.getSegments();
        CastFailure pending;
        CastFailure rethrown;
        outer: {
            boolean contains;
            try {
                contains = host.contains(".");
                // With null segments the dot result is returned as is. For example, "::1" yields
                // false without the colon ever being checked.
                if (segments == null) {
                    return contains;
                }
                if (contains) {
                    return true;
                }
            } catch (CastFailure failure) {
                try {
                    throw HostCheck.passThrough(failure);
                } catch (CastFailure caught) {
                    pending = caught;
                    break outer;
                }
            }
            try {
                try {
                    // This is reached only when segments are present and the host has no dot.
                    contains = host.contains(":");
                    if (segments == null) {
                        return contains;
                    }
                } catch (CastFailure failure) {
                    pending = failure;
                    break outer;
                }
                if (contains) {
                    return true;
                }
                return false;
            } catch (CastFailure failure) {
                rethrown = failure;
                throw HostCheck.passThrough(rethrown);
            }
        }
        // Control gets here only through break outer, with pending already holding the failure.
        try {
            throw HostCheck.passThrough(pending);
        } catch (CastFailure failure) {
            rethrown = failure;
        }
        throw HostCheck.passThrough(rethrown);
    }

    private static final CastFailure passThrough(CastFailure castFailure) {
        return castFailure;
    }
}
