/*
 * Empty package-private subclass of BaseHelper that adds no members.
 */
package welsara;

@SuppressWarnings("unchecked")
class CommonBase extends BaseHelper {
}
