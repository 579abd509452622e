/*
 * Empty subclass of CollectionSize; ConfigBase extends it in turn.
 */
package welsara;

class IntermediateBase extends CollectionSize {
}
