/*
 * Copies classpath resources to disk and reads or rewrites their leading lines that start with
 * "#". openResource resolves a resource through this class's class loader. readResourceText uses
 * it to collect the "#" header, and extractResource uses it to copy the bytes under a directory.
 * writeFile writes the instance prefix followed by normalizeLines(src) as UTF-8. A single static
 * flag, read through getFlag and isUnset, changes every helper: when it is set, the readers return
 * the first line or the input unchanged, and extraction writes nothing. Exception messages and the
 * line-split pattern come from decodeString, which draws on the static string tables built when
 * the class loads.
 */
package welsara;

import com.google.common.base.Charsets;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

@SuppressWarnings({"unused", "RedundantIfStatement", "UnnecessaryLocalVariable", "SameParameterValue", "ResultOfMethodCallIgnored"})

abstract class AbstractResourceWriter
implements HandlerLookup {

  // Held for subclasses; the constructor stores it as given, with no null check.
  protected transient Context owner;

  // Only read and written through getFile and setFile; nothing in this class opens it.
  private transient File file;

  // Stored failure that unwrap rethrows, wrapped in a RuntimeException, while the static flag is
  // unset.
  private transient Throwable error;

  // Text written ahead of the normalized body in writeFile; withPrefix replaces it.
  private transient String prefix;

  // Shared by every instance; the static initializer sets it to false, so isUnset is true until
  // setFlag(true) or writeFile changes it.
  private transient static boolean flag;

  // Masked entries that decodeString unmasks on demand, indexed the same way as cache.
  private transient static final String[] strings;
  // Per-index results of decodeString; a non-null slot is returned directly, and a null slot is
  // filled from strings on first use.
  private transient static final String[] cache;
  protected transient static String encodedKey = "";
  protected transient static String encodedKey2 = "";

  {
    // Starts every instance with a non-null prefix, so writeFile's concatenation adds nothing
    // until withPrefix is called.
    prefix = "";
  }

  static {
    // Room for five entries; together the two tables must not yield more segments than this, or
    // count runs past the end of the array.
    String[] decoded = new String[5];
    int count = 0;
    setFlag(false);
    String table = "";
    int tableLength = "".length();
    int segmentLength = 10;
    int position = -1;
    int seed = 122;
    boolean lastTable = false;

    // Two packed tables; each segment is prefixed by its length and XOR-masked.
    while (tableLength > 0) {
      // position points at the length character before each segment, so stepping one past it lands
      // on the segment's first character.
      position = position + 1;
      char[] chars = table.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period 7 over the character index, and each character is XORed with
        // seed ^ mask; for example, index 8 uses the case 1 mask.
        switch (index % 7) {
          case 0:
            mask = 118;
            break;
          case 1:
            mask = 10;
            break;
          case 2:
            mask = 24;
            break;
          case 3:
            mask = 102;
            break;
          case 4:
            mask = 104;
            break;
          case 5:
            mask = 44;
            break;
          default:
            mask = 111;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      // Entries are interned, so equal results share one String instance.
      decoded[count++] = new String(chars).intern();
      position = position + segmentLength;
      // Segments are stored back to back, each preceded by one character whose value is the next
      // segment's length.
      if (position < tableLength) {
        segmentLength = table.charAt(position);
        continue;
      }
      // After the first table runs out, the loop restarts once on the second table with segment
      // length 8 and seed 60; lastTable makes the second exhaustion end the loop.
      if (lastTable) {
        break;
      }
      table = "";
      tableLength = "".length();
      segmentLength = 8;
      position = -1;
      seed = 60;
      lastTable = true;
    }
    strings = decoded;
    // These slots are already filled, so decodeString returns them without reading the matching
    // strings entries.
    cache = new String[]{"dir", "\\r?\\n", "#!", "file", "file"};

  }
  public AbstractResourceWriter(
    Context owner
  ) {
    this.owner = owner;
  }

  public final static InputStream openResource(
    String file
  ) {
    // The flag is sampled once, before the lookup, so the null-url check below uses the value from
    // entry.
    boolean unset = isUnset();
    if (file == null) {
      throw new NullPointerException(
        decodeString(-11088, -5879)
      );
    }
    URL url;
    // The lookup goes through the class loader that loaded this class, so the name is a classpath
    // path with no leading slash, such as "conf/app.txt".
    url = AbstractResourceWriter.class.getClassLoader().
      getResource(file);
    if (unset && url == null) {
      return null;
    }
    try {
      URLConnection urlc;
      urlc = url.openConnection();
      // Disabling caches keeps the connection from reusing a cached copy of the resource or its
      // jar, so each call opens its own stream.
      urlc.setUseCaches(false);
      return urlc.getInputStream();
    } catch (IOException ex) {
      // An I/O failure while opening is reported as null, the same as a missing resource; the
      // caller owns and must close any stream that is returned.
      return null;
    }
  }

  // Returns the run of leading "#" lines of a resource, each ending in the platform line
  // separator; an absent resource gives an empty string.
  public final static String readResourceText(
    String file
  ) {
    try {
      // With the flag set, the null check is skipped, and the loop below returns the first line as
      // it is.
      boolean set = getFlag();
      InputStream is;
      if (!set && file == null) {
        throw new NullPointerException(
          decodeString(-11081, -25734)
        );
      }
      is = openResource(file);
      try {
        if (is == null) {
          // The outer finally still runs after this return, but it closes only when the stream is
          // non-null or the flag is set.
          return "";
        }
        BufferedReader r;
        // No charset is passed, so bytes are decoded with the platform default, while writeFile
        // writes UTF-8.
        r = new BufferedReader(new InputStreamReader(
          is
        ));
        try {
          StringBuilder res;
          res = (new StringBuilder());
          String ln;
          String sep;
          sep = (System.lineSeparator());
          while ((ln = r.readLine()) != null) {
            if (set) {
              return ln;
            }
            // A line without the prefix ends the text; marked lines are skipped.
            if (!(ln.startsWith("#"))) {
              break;
            }
            // Lines containing the decoded marker are dropped but do not end the header; for the
            // lines "#a", "#marked", "#b", "x", the result is "#a" and "#b", each followed by a
            // separator.
            if (ln.contains(
              decodeString(-11082, 12114)
            )) {
              continue;
            }
            res.append(ln).append(sep);
          }
          // If the first line does not start with "#", the result is empty.
          return res.toString();
        } finally {
          r.close();
        }
      } finally {
        if (set || is != null) {
          is.close();
        }
      }
    } catch (IOException ex) {
      throw rethrow(ex);
    }
  }

  // Copies a classpath resource to dir/file, creating parent directories first, and overwrites an
  // existing file only when force is true.
  public final static void extractResource(
    File dir,
    String file,
    boolean force
  ) {
    try {
      boolean set = getFlag();
      if (dir == null) {
        throw new NullPointerException(
          decodeString(-11084, 32598)
        );
      }
      if (!set && file == null) {
        throw new NullPointerException(
          decodeString(-11081, -25734)
        );
      }
      {
        InputStream is;
        is = openResource(file);
        try {
          // With the flag set, this returns before any file is touched; a missing resource is
          // skipped silently.
          if (set || (is == null)) {
            return;
          }
          java.io.File f;
          f = new File(dir, file);
          // The text before the last '/' names the subdirectory to create; for "conf/app.txt",
          // slash is 4 and the directory is dir/conf, while a name with no '/' gives an empty
          // prefix.
          int slash = file.lastIndexOf('/');
          {
            File parentFile;
            if (slash >= 0) {
              slash = (slash);
            } else {
              slash = (0);
            }
            // The result of mkdirs is ignored; if the directory cannot be made, the
            // FileOutputStream below fails and its IOException is rethrown unchecked.
            parentFile = new File(dir, file.substring(
              0, slash
            ));
            if (!parentFile.exists()) {
              parentFile.mkdirs();
            }
          }
          // An existing target is left untouched unless force is true.
          if (!f.exists() || (force)) {
            FileOutputStream fos;
            {
              byte[] buffer;
              fos = (new FileOutputStream(f));
              try {
                buffer = new byte[1024];
                {
                  int len;
                  // Copies in chunks of up to 1024 bytes until read returns -1; the output stream
                  // is closed in the finally even if a write fails.
                  while ((len = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                  }
                }
              } finally {
                {
                  if (set || fos != null) {
                    fos.close();
                  }
                }
              }
              {
                // Returns from inside the copy block; the outer finally still closes the input
                // stream.
                return;
              }
            }
          }
        } finally {
          if (set || is != null) {
            is.close();
          }
        }
      }
    } catch (IOException ex) {
      throw rethrow(ex);
    }
  }

  // Drops the leading "#" lines that lack the marker and rejoins all remaining lines with the
  // platform separator, ending each one with it.
  public final static String normalizeLines(
    String src
  ) {
    StringBuilder res;
    String sep = (System.lineSeparator());
    boolean flagSet = getFlag();
    res = (new StringBuilder());
    // Leading prefixed lines are dropped until the first one carrying the marker.
    boolean skipping = true;
    // The split pattern is taken from decodeString; split drops trailing empty strings, so
    // trailing blank lines are lost, and every kept line gets one separator.
    for (String ln : src.split(
      decodeString(-11083, -11500)
    )) {
      // The flag is tested inside the loop, so with the flag set, the first iteration returns src
      // unchanged.
      if (flagSet) {
        return src;
      }
      // For lines "#a", "#marked", "#b", "x", "#a" is dropped and skipping stops at "#marked", so
      // "#marked", "#b" and "x" are kept.
      if (skipping && ln.startsWith("#") &&
        !((ln.contains(
          decodeString(-11082, 12114)
        )))
      ) {
        continue;
      }
      // Once any line is kept, every later line is kept, including "#" lines without the marker.
      skipping = false;
      res.append(ln).append(sep);
    }
    return res.toString();
  }

  // Returns this for chaining unless the flag is unset and an error is stored.
  public final AbstractResourceWriter unwrap(
  ) {
    {
      if (!isUnset() || error == null) {
        return this;
      }
      if (isUnset()) {
        // The stored Throwable becomes the cause of the new RuntimeException, so its original
        // stack trace stays reachable.
        throw new RuntimeException(error);
      }
    }
    return this;
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public boolean contains(
    String file
  ) {
    // Gives the opposite answer to isEmpty for the same name; both depend only on whether lookup
    // returns null.
    return lookup(file) != null;
  }

  @Override
  public boolean isEmpty(
    String file
  ) {
    return lookup(file) == null;
  }

  public abstract AbstractResourceWriter withFile(
    File f
  );

  public abstract AbstractResourceWriter withStream(
    InputStream is
  );

  public abstract AbstractResourceWriter reset(
  );

  public abstract AbstractResourceWriter build(
  );

  public abstract AbstractResourceWriter withDirectory(
    File dir
  );

  // Returns this so the call can be chained; the value is used as is by the next writeFile.
  public final AbstractResourceWriter withPrefix(
    String s
  ) {
    prefix = s;
    return this;
  }

  public abstract AbstractResourceWriter clear(
  );

  // Creates or truncates file, then writes the prefix and normalizeLines(src) encoded as UTF-8.
  public final void writeFile(
    File file,
    String src
  ) {
    try {
      boolean unset = isUnset();
      {
        OutputStreamWriter w;
        // FileOutputStream truncates an existing file before anything is written.
        w = new OutputStreamWriter(new FileOutputStream(
          file
        ), Charsets.UTF_8);
        try {
          // The prefix is written ahead of the normalized body, without a separator between them.
          w.write(
            getPrefix() +
            normalizeLines(src)
          );
          w.flush();
        } finally {
          if (!unset || w != null) {
            w.close();
          }
        }
      }
      // The shared flag changes only when FlagHolder.getFlag() returns true after a successful
      // write.
      if (!FlagHolder.getFlag()) {
        return;
      }
      // unset was sampled before the write, so this inverts the flag; for example, a false flag
      // becomes true, and every later static helper then takes its flag-set branch.
      setFlag(!unset);
    } catch (IOException ex) {
      throw rethrow(ex);
    }
  }

  public final File getFile(
  ) {
    return file;
  }

  public final void setFile(
    File file
  ) {
    this.file = file;
  }

  public final Throwable getError(
  ) {
    return error;
  }

  public final void setError(
    Throwable error
  ) {
    this.error = error;
  }

  public final String getPrefix(
  ) {
    return prefix;
  }

  // Changes the flag for every instance and every static helper at once.
  public static final void setFlag(
        boolean b
  ) {
    AbstractResourceWriter.flag = b;
  }

  public static final boolean getFlag(
  ) {
    return flag;
  }

  // The negation of getFlag; true while the flag keeps its initial value of false.
  public static final boolean isUnset(
  ) {
    if (!getFlag()) {
      return true;
    } else {
      return false;
    }
  }
  private static Throwable passThrough(Throwable t) {
    return t;
  }

  // Throws a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // At the call site T is inferred as an unchecked type, so a checked IOException passes through
    // undeclared; callers write "throw rethrow(ex)" so the compiler treats the call as ending the
    // block.
    throw (T) thrown;
  }

  // Returns the string for slot index, unmasking it from strings once and caching it so repeated
  // calls with the same code return the same interned String.
  private static String decodeString(int code, int key) {
    // Only the low 16 bits of code ^ 0xFFFFD4B4 form the index, and the result must be less than
    // cache.length, or the array access throws.
    int index = (code ^ 0xFFFFD4B4) & 0xFFFF;
    if (cache[index] == null) {
      char[] chars = strings[index].toCharArray();
      int state;
      // The low byte of the masked first character selects a starting offset through a fixed table
      // of 256 cases; the default arm handles 255.
      switch ((int) chars[0] & 0xFF) {
        case 0 :
          state = 88;
          break;
        case 1 :
          state = 161;
          break;
        case 2 :
          state = 151;
          break;
        case 3 :
          state = 4;
          break;
        case 4 :
          state = 99;
          break;
        case 5 :
          state = 39;
          break;
        case 6 :
          state = 26;
          break;
        case 7 :
          state = 105;
          break;
        case 8 :
          state = 118;
          break;
        case 9 :
          state = 87;
          break;
        case 10 :
          state = 40;
          break;
        case 11 :
          state = 77;
          break;
        case 12 :
          state = 46;
          break;
        case 13 :
          state = 129;
          break;
        case 14 :
          state = 226;
          break;
        case 15 :
          state = 106;
          break;
        case 16 :
          state = 248;
          break;
        case 17 :
          state = 47;
          break;
        case 18 :
          state = 109;
          break;
        case 19 :
          state = 136;
          break;
        case 20 :
          state = 219;
          break;
        case 21 :
          state = 53;
          break;
        case 22 :
          state = 34;
          break;
        case 23 :
          state = 2;
          break;
        case 24 :
          state = 147;
          break;
        case 25 :
          state = 133;
          break;
        case 26 :
          state = 24;
          break;
        case 27 :
          state = 170;
          break;
        case 28 :
          state = 28;
          break;
        case 29 :
          state = 182;
          break;
        case 30 :
          state = 233;
          break;
        case 31 :
          state = 50;
          break;
        case 32 :
          state = 120;
          break;
        case 33 :
          state = 209;
          break;
        case 34 :
          state = 150;
          break;
        case 35 :
          state = 117;
          break;
        case 36 :
          state = 200;
          break;
        case 37 :
          state = 79;
          break;
        case 38 :
          state = 135;
          break;
        case 39 :
          state = 204;
          break;
        case 40 :
          state = 43;
          break;
        case 41 :
          state = 160;
          break;
        case 42 :
          state = 191;
          break;
        case 43 :
          state = 250;
          break;
        case 44 :
          state = 197;
          break;
        case 45 :
          state = 37;
          break;
        case 46 :
          state = 181;
          break;
        case 47 :
          state = 194;
          break;
        case 48 :
          state = 244;
          break;
        case 49 :
          state = 212;
          break;
        case 50 :
          state = 17;
          break;
        case 51 :
          state = 131;
          break;
        case 52 :
          state = 159;
          break;
        case 53 :
          state = 61;
          break;
        case 54 :
          state = 19;
          break;
        case 55 :
          state = 102;
          break;
        case 56 :
          state = 66;
          break;
        case 57 :
          state = 72;
          break;
        case 58 :
          state = 96;
          break;
        case 59 :
          state = 51;
          break;
        case 60 :
          state = 42;
          break;
        case 61 :
          state = 142;
          break;
        case 62 :
          state = 70;
          break;
        case 63 :
          state = 100;
          break;
        case 64 :
          state = 199;
          break;
        case 65 :
          state = 9;
          break;
        case 66 :
          state = 225;
          break;
        case 67 :
          state = 0;
          break;
        case 68 :
          state = 59;
          break;
        case 69 :
          state = 98;
          break;
        case 70 :
          state = 16;
          break;
        case 71 :
          state = 192;
          break;
        case 72 :
          state = 198;
          break;
        case 73 :
          state = 207;
          break;
        case 74 :
          state = 107;
          break;
        case 75 :
          state = 186;
          break;
        case 76 :
          state = 189;
          break;
        case 77 :
          state = 49;
          break;
        case 78 :
          state = 144;
          break;
        case 79 :
          state = 130;
          break;
        case 80 :
          state = 188;
          break;
        case 81 :
          state = 127;
          break;
        case 82 :
          state = 90;
          break;
        case 83 :
          state = 239;
          break;
        case 84 :
          state = 175;
          break;
        case 85 :
          state = 115;
          break;
        case 86 :
          state = 14;
          break;
        case 87 :
          state = 21;
          break;
        case 88 :
          state = 122;
          break;
        case 89 :
          state = 152;
          break;
        case 90 :
          state = 18;
          break;
        case 91 :
          state = 214;
          break;
        case 92 :
          state = 3;
          break;
        case 93 :
          state = 29;
          break;
        case 94 :
          state = 180;
          break;
        case 95 :
          state = 153;
          break;
        case 96 :
          state = 208;
          break;
        case 97 :
          state = 132;
          break;
        case 98 :
          state = 5;
          break;
        case 99 :
          state = 172;
          break;
        case 100 :
          state = 48;
          break;
        case 101 :
          state = 1;
          break;
        case 102 :
          state = 242;
          break;
        case 103 :
          state = 113;
          break;
        case 104 :
          state = 174;
          break;
        case 105 :
          state = 173;
          break;
        case 106 :
          state = 230;
          break;
        case 107 :
          state = 31;
          break;
        case 108 :
          state = 63;
          break;
        case 109 :
          state = 8;
          break;
        case 110 :
          state = 237;
          break;
        case 111 :
          state = 229;
          break;
        case 112 :
          state = 148;
          break;
        case 113 :
          state = 227;
          break;
        case 114 :
          state = 232;
          break;
        case 115 :
          state = 177;
          break;
        case 116 :
          state = 193;
          break;
        case 117 :
          state = 167;
          break;
        case 118 :
          state = 178;
          break;
        case 119 :
          state = 245;
          break;
        case 120 :
          state = 73;
          break;
        case 121 :
          state = 64;
          break;
        case 122 :
          state = 20;
          break;
        case 123 :
          state = 45;
          break;
        case 124 :
          state = 25;
          break;
        case 125 :
          state = 217;
          break;
        case 126 :
          state = 252;
          break;
        case 127 :
          state = 36;
          break;
        case 128 :
          state = 13;
          break;
        case 129 :
          state = 255;
          break;
        case 130 :
          state = 85;
          break;
        case 131 :
          state = 206;
          break;
        case 132 :
          state = 254;
          break;
        case 133 :
          state = 71;
          break;
        case 134 :
          state = 44;
          break;
        case 135 :
          state = 241;
          break;
        case 136 :
          state = 157;
          break;
        case 137 :
          state = 15;
          break;
        case 138 :
          state = 54;
          break;
        case 139 :
          state = 33;
          break;
        case 140 :
          state = 76;
          break;
        case 141 :
          state = 203;
          break;
        case 142 :
          state = 179;
          break;
        case 143 :
          state = 6;
          break;
        case 144 :
          state = 12;
          break;
        case 145 :
          state = 140;
          break;
        case 146 :
          state = 139;
          break;
        case 147 :
          state = 185;
          break;
        case 148 :
          state = 82;
          break;
        case 149 :
          state = 210;
          break;
        case 150 :
          state = 30;
          break;
        case 151 :
          state = 10;
          break;
        case 152 :
          state = 176;
          break;
        case 153 :
          state = 108;
          break;
        case 154 :
          state = 165;
          break;
        case 155 :
          state = 201;
          break;
        case 156 :
          state = 35;
          break;
        case 157 :
          state = 253;
          break;
        case 158 :
          state = 134;
          break;
        case 159 :
          state = 141;
          break;
        case 160 :
          state = 169;
          break;
        case 161 :
          state = 41;
          break;
        case 162 :
          state = 32;
          break;
        case 163 :
          state = 128;
          break;
        case 164 :
          state = 7;
          break;
        case 165 :
          state = 67;
          break;
        case 166 :
          state = 89;
          break;
        case 167 :
          state = 222;
          break;
        case 168 :
          state = 184;
          break;
        case 169 :
          state = 91;
          break;
        case 170 :
          state = 247;
          break;
        case 171 :
          state = 123;
          break;
        case 172 :
          state = 97;
          break;
        case 173 :
          state = 146;
          break;
        case 174 :
          state = 243;
          break;
        case 175 :
          state = 69;
          break;
        case 176 :
          state = 224;
          break;
        case 177 :
          state = 56;
          break;
        case 178 :
          state = 103;
          break;
        case 179 :
          state = 111;
          break;
        case 180 :
          state = 156;
          break;
        case 181 :
          state = 92;
          break;
        case 182 :
          state = 124;
          break;
        case 183 :
          state = 158;
          break;
        case 184 :
          state = 196;
          break;
        case 185 :
          state = 149;
          break;
        case 186 :
          state = 84;
          break;
        case 187 :
          state = 220;
          break;
        case 188 :
          state = 231;
          break;
        case 189 :
          state = 143;
          break;
        case 190 :
          state = 125;
          break;
        case 191 :
          state = 126;
          break;
        case 192 :
          state = 213;
          break;
        case 193 :
          state = 205;
          break;
        case 194 :
          state = 251;
          break;
        case 195 :
          state = 65;
          break;
        case 196 :
          state = 38;
          break;
        case 197 :
          state = 171;
          break;
        case 198 :
          state = 119;
          break;
        case 199 :
          state = 104;
          break;
        case 200 :
          state = 216;
          break;
        case 201 :
          state = 23;
          break;
        case 202 :
          state = 145;
          break;
        case 203 :
          state = 137;
          break;
        case 204 :
          state = 246;
          break;
        case 205 :
          state = 235;
          break;
        case 206 :
          state = 202;
          break;
        case 207 :
          state = 138;
          break;
        case 208 :
          state = 57;
          break;
        case 209 :
          state = 83;
          break;
        case 210 :
          state = 78;
          break;
        case 211 :
          state = 27;
          break;
        case 212 :
          state = 60;
          break;
        case 213 :
          state = 22;
          break;
        case 214 :
          state = 93;
          break;
        case 215 :
          state = 154;
          break;
        case 216 :
          state = 95;
          break;
        case 217 :
          state = 52;
          break;
        case 218 :
          state = 195;
          break;
        case 219 :
          state = 236;
          break;
        case 220 :
          state = 116;
          break;
        case 221 :
          state = 163;
          break;
        case 222 :
          state = 74;
          break;
        case 223 :
          state = 218;
          break;
        case 224 :
          state = 68;
          break;
        case 225 :
          state = 234;
          break;
        case 226 :
          state = 164;
          break;
        case 227 :
          state = 223;
          break;
        case 228 :
          state = 168;
          break;
        case 229 :
          state = 121;
          break;
        case 230 :
          state = 62;
          break;
        case 231 :
          state = 166;
          break;
        case 232 :
          state = 55;
          break;
        case 233 :
          state = 190;
          break;
        case 234 :
          state = 215;
          break;
        case 235 :
          state = 187;
          break;
        case 236 :
          state = 211;
          break;
        case 237 :
          state = 114;
          break;
        case 238 :
          state = 110;
          break;
        case 239 :
          state = 81;
          break;
        case 240 :
          state = 162;
          break;
        case 241 :
          state = 249;
          break;
        case 242 :
          state = 80;
          break;
        case 243 :
          state = 58;
          break;
        case 244 :
          state = 183;
          break;
        case 245 :
          state = 75;
          break;
        case 246 :
          state = 94;
          break;
        case 247 :
          state = 11;
          break;
        case 248 :
          state = 101;
          break;
        case 249 :
          state = 228;
          break;
        case 250 :
          state = 240;
          break;
        case 251 :
          state = 112;
          break;
        case 252 :
          state = 221;
          break;
        case 253 :
          state = 86;
          break;
        case 254 :
          state = 155;
          break;
        default :
          state = 238;
          break;
      }
      // The low byte of key minus the offset, wrapped into 0 to 255, is the running key for even
      // positions; for a key of 0x1234 and an offset of 0x40, it is 0x34 - 0x40 + 256 = 244.
      int bound = key & 0xFF;
      bound -= state;
      if (bound < 0) bound += 256;
      // Bits 8 to 15 of key, minus the same offset and wrapped, form the running key for odd
      // positions; with 0x1234 and 0x40, that is 0x12 - 0x40 + 256 = 210.
      int pos = key & 0xFFFF;
      pos >>>= 8;
      pos -= state;
      if (pos < 0) pos += 256;
      for (int idx = 0; idx < chars.length; idx++) {
        // Even and odd positions are unmasked with separate running keys, and the first character
        // is unmasked too, after it has chosen the offset.
        switch (idx % 2) {
          case 0: {
            chars[idx] ^= bound;
            final int prev = bound;
            // Rotates the 8-bit key right by 3 and then mixes in the character just unmasked, so
            // each key depends on every earlier character at its parity; 0x01 rotates to 0x20.
            bound = prev >>> 3 | prev << 5;
            bound ^= chars[idx];
            bound &= 0xFF;
            break;
          }
          default: {
            chars[idx] ^= pos;
            final int prev = pos;
            pos = prev >>> 3 | prev << 5;
            pos ^= chars[idx];
            pos &= 0xFF;
            break;
          }
        }
      }
      // Interning and caching mean each slot is unmasked at most once, apart from possible repeats
      // when threads race on the same empty slot.
      cache[index] = new String(chars).intern();
    }
    return cache[index];
  }

}
