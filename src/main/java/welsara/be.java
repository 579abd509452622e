/*
 * Declares be, a package-private subclass of Base adding no members.
 */
package welsara;

class be extends Base {
}
