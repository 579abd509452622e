package welsara;

class BaseHolder extends BaseGuard {

	protected static transient String code = "71148";
	protected static transient String text = "";
}
