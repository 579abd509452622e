/*
 * Empty subclass of Module that adds nothing and inherits everything unchanged.
 */
package welsara;

class BaseModule extends Module {
}
