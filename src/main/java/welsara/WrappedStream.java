package welsara;

import java.io.InputStream;

import org.tukaani.xz.DeltaInputStream;

// The delta-decoding input stream of ByteKeyedStreamFilter (xz's DeltaInputStream).
final class WrappedStream extends DeltaInputStream {
   WrappedStream(InputStream in, int distance) {
      super(in, distance);
   }
}
