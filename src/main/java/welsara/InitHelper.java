package welsara;

class InitHelper {
    InitHelper() {
    }

    static {



    }
}
