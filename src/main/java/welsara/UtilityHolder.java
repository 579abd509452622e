/*
 * Class with only a public no-argument constructor and no state.
 */
package welsara;

final class UtilityHolder {
    public UtilityHolder() {
    }
}
