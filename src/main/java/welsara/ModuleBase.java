/*
 * Empty subclass of BaseModule that ModuleImpl extends; it declares no members.
 */
package welsara;

@SuppressWarnings("unchecked")
class ModuleBase extends BaseModule {
}
