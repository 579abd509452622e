package welsara;

class ConfigBase extends IntermediateBase {
    protected static transient String encodedKey = "";

    static {
        while(ConfigBase.class.getName().length() + 480 != 491) {
        }

        Object var0 = null;

        while(ConfigBase.class.getName().charAt(10) != 'B') {
        }

    }
}
