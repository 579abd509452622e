package welsara;

class InitHelper {
    InitHelper() {
    }

    static {

        Object var0 = null;


    }
}
