/*
 * Final, empty subclass of BaseModule with no fields or behaviour of its own.
 */
package welsara;

final class ModuleHolder extends BaseModule {
}
