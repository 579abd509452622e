/*
 * Declares a package-private final class with no fields, methods or constructors.
 */
package welsara;

final class EmptyHolder {
}
