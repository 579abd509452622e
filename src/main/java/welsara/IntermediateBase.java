package welsara;

class IntermediateBase extends CollectionSize {
    protected static transient String encodedKey = "";

    static {



    }
}
