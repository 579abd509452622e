/*
 * Maps Category ordinals to switch case numbers 1 to 4 for EPSILON, ALPHA, ETA and PHI; other
 * categories map to 0.
 */
package welsara;

final class EnumIndexMap {
    protected static final transient int[] $SwitchMap$welsara$Category;

    static {

        // Sized from allValues so every ordinal is a valid index.
        $SwitchMap$welsara$Category = new int[Category.allValues().length];
        $SwitchMap$welsara$Category[Category.EPSILON.ordinal()] = 1;
        $SwitchMap$welsara$Category[Category.ALPHA.ordinal()] = 2;
        $SwitchMap$welsara$Category[Category.ETA.ordinal()] = 3;
        $SwitchMap$welsara$Category[Category.PHI.ordinal()] = 4;


    }
}
