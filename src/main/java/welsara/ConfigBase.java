/*
 * Empty subclass of IntermediateBase with no members; ListSorter extends it.
 */
package welsara;

class ConfigBase extends IntermediateBase {
}
