package welsara;

import org.tukaani.xz.UnsupportedOptionsException;

// XZ's "unsupported options" error, thrown for bad filter properties.
final class ConfigException extends UnsupportedOptionsException {

   // Flow flag read by ByteKeyedStreamFilter: non-zero means the properties are checked.
   private static final int limit = 1;

   ConfigException(String message) {
      super(message);
   }

   static int getLimit() {
      return limit;
   }
}
