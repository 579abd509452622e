/*
 * Declares FallbackBase, a package-private AbstractFallback subclass adding no members.
 */
package welsara;

class FallbackBase extends AbstractFallback {
}
