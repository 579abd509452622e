package welsara;

import java.io.InputStream;

// xz's FilterDecoder: memory use of a filter and the stream that undoes it.
interface StreamFilter {
   int getBlockSize();

   InputStream wrapStream(InputStream delegate);
}
