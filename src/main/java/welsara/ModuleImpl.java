/*
 * Final, empty concrete subclass of ModuleBase with no members of its own.
 */
package welsara;

@SuppressWarnings("unchecked")
final class ModuleImpl extends ModuleBase {
}
