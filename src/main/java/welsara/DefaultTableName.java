package welsara;

import java.io.IOException;

// Thrown by the range decoder when the compressed input is corrupt or ends early.
class DefaultTableName extends IOException {
   DefaultTableName() {
   }

   DefaultTableName(String message) {
      super(message);
   }
}
