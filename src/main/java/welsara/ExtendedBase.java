/*
 * Empty subclass of BaseExtension that declares no members of its own.
 */
package welsara;

class ExtendedBase extends BaseExtension {
}
