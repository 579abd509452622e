/*
 * Declares a subclass of BaseGuard that adds no members of its own.
 */
package welsara;

class BaseHolder extends BaseGuard {

}
