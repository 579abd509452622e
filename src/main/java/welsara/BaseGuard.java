/*
 * Declares a guard type that adds nothing to what it inherits from AbstractGuard.
 */
package welsara;

class BaseGuard extends AbstractGuard {
}
