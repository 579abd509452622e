/*
 * Declares ev, a package-private BaseHolder subclass adding no members.
 */
package welsara;

class ev extends BaseHolder {
}
