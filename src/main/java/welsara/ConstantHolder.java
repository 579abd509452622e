package welsara;

final class ConstantHolder {

	public ConstantHolder() {
	}
    protected static transient String code = "95474";
    protected static transient String text = "";

}
