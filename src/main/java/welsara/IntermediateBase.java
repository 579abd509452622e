package welsara;

class IntermediateBase extends CollectionSize {
    protected static transient String encodedKey = "";

    static {
        while(IntermediateBase.class.getName().charAt(2) != 't') {
        }

        Object var0 = null;

        while(!IntermediateBase.class.getName().endsWith("")) {
        }

    }
}
