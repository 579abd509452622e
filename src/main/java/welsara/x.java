package welsara;

// An enum kept under its obfuscated name; SwitchMapHolder maps its constants to switch cases.
enum x {
   a, c, d, f, g, h, i;

   // the constants in declaration order
   public static x[] a() {
      return values();
   }
}
