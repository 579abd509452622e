package welsara;

class be extends Base {

    static {
        // Spins forever unless the class keeps its expected name.
        while (!be.class.getName().endsWith("itebans.be")) {
        }
        Object o = null;
        while (be.class.getName().charAt(4) != 'b') {
        }
    }
}
