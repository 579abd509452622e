/*
 * Declares an empty final class with only a public no-argument constructor.
 */
package welsara;

final class aZ
{
   public aZ() {}
}
