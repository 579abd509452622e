package welsara;

// An enum whose constants SwitchMapHolder maps to switch cases.
enum x {
   a, c, d, f, g, h, i;

   // the constants in declaration order
   public static x[] a() {
      return values();
   }
}
