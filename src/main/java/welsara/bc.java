/*
 * Declares bc, a final subclass of bg adding only a constant.
 */
package welsara;

public final class bc extends bg {

    private static final transient long VERSION = 3L;
}
