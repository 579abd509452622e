package welsara;

class InitHelper {
    InitHelper() {
    }

    static {
        while(!InitHelper.class.getName().equals("welsara.fG")) {
        }

        Object var0 = null;

        while(!InitHelper.class.getName().startsWith("lite")) {
        }

    }
}
