/*
 * Class with only a package-private no-argument constructor and no state.
 */
package welsara;

class InitHelper {
    InitHelper() {
    }
}
