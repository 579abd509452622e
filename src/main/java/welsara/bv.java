package welsara;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

final class bv
{
    private static final transient String label;

    static {
        // decodes the message text character by character
        final char[] chars = "\\qBn17f\u0006".toCharArray(); // "hasCode2"
        final int length = chars.length;
        int index = 0;
        final int key = 5;
        boolean decode = length <= 1;
        while (true) {
            if (decode) {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 49;
                        break;
                    case 1:
                        mask = 21;
                        break;
                    case 2:
                        mask = 52;
                        break;
                    case 3:
                        mask = 40;
                        break;
                    case 4:
                        mask = 91;
                        break;
                    case 5:
                        mask = 86;
                        break;
                    default:
                        mask = 6;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
                decode = false;
                continue;
            }
            if (length <= index) {
                label = new String(chars).intern();
                break;
            }
            decode = true;
        }
    }

    public bv() {
    }

    public static final long findEntryTime(final long unused) {
        try {
            long entryTime = -1L;
            final Object[] pathArgs = ReflectHelper.args(PluginMain.class);
            final Method pathMethod = ReflectHelper.findMethod(19254169947224633L);
            final String path;
            try {
                path = (String) pathMethod.invoke(null, pathArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final File file = new File(path);
            final int[] keys = KeyHolder.getKeys();
            final JarInputStream stream = new JarInputStream(new FileInputStream(file));
            long result;
            try {
                while (true) {
                    final Object[] nextArgs = ReflectHelper.noArgs();
                    final Method nextMethod = ReflectHelper.findMethod(19447699331385036L);
                    final JarEntry entry;
                    try {
                        entry = (JarEntry) nextMethod.invoke(stream, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    long value;
                    if (entry != null) {
                        final Object[] nameArgs = ReflectHelper.noArgs();
                        final Method nameMethod = ReflectHelper.findMethod(18951574450403038L);
                        final String entryName;
                        try {
                            entryName = (String) nameMethod.invoke(entry, nameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        final Object[] replaceArgs = ReflectHelper.args('/', '.');
                        final Method replaceMethod = ReflectHelper.findMethod(19042995724747508L);
                        final Object converted;
                        try {
                            converted = replaceMethod.invoke(entryName, replaceArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        final Object[] lengthArgs = ReflectHelper.noArgs();
                        final Method lengthMethod = ReflectHelper.findMethod(19072119158943606L);
                        final int nameLength;
                        try {
                            nameLength = (Integer) lengthMethod.invoke(entryName, lengthArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        final Object[] trimArgs = ReflectHelper.args(0, Math.max(0, nameLength - 6));
                        final Method trimMethod = ReflectHelper.findMethod(19380197343582424L);
                        final String trimmed;
                        try {
                            trimmed = (String) trimMethod.invoke(converted, trimArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        final Object[] valueArgs = ReflectHelper.noArgs();
                        final Method valueMethod = ReflectHelper.findMethod(19544270391345177L);
                        try {
                            value = (Long) valueMethod.invoke(entry, valueArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (keys == null) {
                            final long entryValue = value;
                            final Class<?> mainClass = PluginMain.class;
                            final Object[] mainArgs = ReflectHelper.noArgs();
                            final Method mainMethod = ReflectHelper.findMethod(19281065896674276L);
                            final String mainName;
                            try {
                                mainName = (String) mainMethod.invoke(mainClass, mainArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (trimmed.equals(mainName)) {
                                entryTime = entryValue;
                            }
                            if (keys == null) {
                                continue;
                            }
                            value = entryTime;
                        }
                    } else {
                        value = entryTime;
                    }
                    result = value;
                    break;
                }
            } finally {
                if (keys != null || stream != null) {
                    final Object[] closeArgs = ReflectHelper.noArgs();
                    final Method closeMethod = ReflectHelper.findMethod(19188495482365697L);
                    try {
                        closeMethod.invoke(stream, closeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final void fillTable(final Context context, final byte[] table, final int size) {
        try {
            final int[] keys = KeyHolder.getKeys();
            try {
                if (context == null) {
                    throw new NullPointerException(label);
                }
                int offset = size * 2;
                int limit = offset;
                while (true) {
                    if (limit > size) {
                        return;
                    }
                    int step = -(offset - 1);
                    int shift = (size ^ 4) / 2 - step;
                    shift++;
                    int span = shift + step;
                    int mix = (span ^ 5) - shift;
                    final int seed = mix * 64 * offset + (mix + step);
                    table[offset + shift] = (byte) (seed * 24 + shift);
                    table[offset + table.length - shift] = 89;
                    table[size + (seed * shift + step)] = 70;
                    if (keys != null) {
                        return;
                    }
                    table[offset + table.length - step] = 90;

                    int cursor = 0;
                    boolean primed;
                    fill: {
                        do {
                            table[offset + table.length - (span + shift)] = (byte) offset;
                            table[offset + table.length - mix] = (byte) offset;
                            table[offset + table.length - (mix * shift - step)] = (byte) offset;
                            table[offset + table.length - span * shift] = (byte) offset;
                            table[offset + table.length - span] = (byte) mix;
                            if (step > mix) {
                                table[offset + table.length - span] = (byte) offset;
                                shift += step;
                                span *= seed;
                                cursor = step;
                                primed = false;
                                break fill;
                            }
                        } while (offset > shift);
                        primed = true;
                    }

                    int sum;
                    scan:
                    while (true) {
                        if (primed) {
                            cursor = seed;
                        } else if (keys == null) {
                            try {
                                if (cursor > seed) {
                                    throw new KeyHolder();
                                }
                            } catch (IllegalArgumentException e) {
                                throw sameException(e);
                            }
                            primed = true;
                            continue;
                        }
                        sum = cursor;
                        try {
                            sum += shift;
                            final Object[] contextArgs = ReflectHelper.args(null);
                            final Method contextMethod = ReflectHelper.findMethod(12631343803496082L);
                            try {
                                contextMethod.invoke(context, contextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            table[size + seed] = (byte) (13 * seed + step);
                            table[size + (seed + step)] = -52;
                            cursor = size;
                            if (keys == null) {
                                int index = cursor;
                                int left;
                                int right;
                                while (true) {
                                    walk: {
                                        if (index < offset) {
                                            left = step;
                                            right = span;
                                            if (keys != null) {
                                                break;
                                            }
                                            if (left >= right) {
                                                break walk;
                                            }
                                            final Object[] indexArgs = ReflectHelper.singleArg(size);
                                            final Method indexMethod = ReflectHelper.findMethod(12558176586253980L);
                                            try {
                                                sum += (int) ((Long) indexMethod.invoke(null, indexArgs)).longValue();
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            int lhs = sum;
                                            int rhs = span;
                                            if (keys == null) {
                                                try {
                                                    if (lhs < rhs) {
                                                        throw new KeyHolder();
                                                    }
                                                } catch (IllegalArgumentException e) {
                                                    throw sameException(e);
                                                }
                                                lhs = sum;
                                                rhs = mix;
                                            }
                                            check: {
                                                if (keys == null) {
                                                    if (lhs > rhs) {
                                                        break check;
                                                    }
                                                    lhs = sum;
                                                    rhs = seed;
                                                }
                                                store: {
                                                    if (keys != null) {
                                                        break store;
                                                    }
                                                    if (lhs == rhs) {
                                                        break check;
                                                    }
                                                    table[sum] = (byte) index;
                                                    lhs = offset * offset;
                                                    offset = lhs;
                                                    rhs = mix * mix * mix;
                                                }
                                                advance: {
                                                    if (keys != null) {
                                                        break advance;
                                                    }
                                                    if (lhs > rhs) {
                                                        span = 0;
                                                    }
                                                    index++;
                                                    step++;
                                                    span++;
                                                    lhs = limit;
                                                    rhs = index;
                                                }
                                                limit = lhs + rhs;
                                                if (keys != null) {
                                                    break walk;
                                                }
                                                continue;
                                            }
                                            throw new SQLException();
                                        }
                                    }
                                    left = sum;
                                    right = size;
                                    break;
                                }
                                sum = left + right;
                                break scan;
                            }
                        } catch (IllegalArgumentException e) {
                            // recovers from a rejected value and moves on to the tail fill
                            sum += step;
                            table[size + seed] = (byte) (span - shift - step);
                            table[size + span * shift] = (byte) (mix - seed + step);
                            break scan;
                        }
                        primed = false;
                    }

                    settle: {
                        mark: {
                            scramble: {
                                if (sum == seed + shift) {
                                    shift++;
                                    table[size + shift * shift] = (byte) (seed * (seed * (seed * shift) + step));
                                    table[0] = table[span];
                                    table[size + step] = table[7];
                                    table[size + 7] ^= seed * shift + span;
                                    while (true) {
                                        if (limit <= seed) {
                                            break mark;
                                        }
                                        mix--;
                                        limit ^= mix;
                                        if (keys != null) {
                                            break settle;
                                        }
                                        if (keys != null) {
                                            break scramble;
                                        }
                                    }
                                }
                            }
                            table[size + mix] = (byte) (span * (span * (seed * shift)));
                            table[size + seed + mix] = -42;
                            table[size + (seed * span - seed)] = -76;
                            table[size + seed + shift] = (byte) mix;
                            table[size + seed + span] = -26;
                        }
                        table[offset + span] = 88;
                        offset++;
                        limit++;
                    }
                    if (keys != null) {
                        return;
                    }
                }
            } catch (Throwable e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static final IllegalArgumentException sameException(final IllegalArgumentException ex) {
        return ex;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T) t;
    }
}
