/*
 * Holds the UTF-8 charset as a shared constant; no instances exist.
 */
package welsara;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

final class CharsetHolder {
   static final Charset charset = StandardCharsets.UTF_8;

   private CharsetHolder() {
   }
}
