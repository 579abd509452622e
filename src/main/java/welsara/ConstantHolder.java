/*
 * Holds only a public no-argument constructor and keeps no state.
 */
package welsara;

final class ConstantHolder {

	public ConstantHolder() {
	}

}
