package welsara;

class ConfigBase extends IntermediateBase {
    protected static transient String encodedKey = "";

    static {



    }
}
