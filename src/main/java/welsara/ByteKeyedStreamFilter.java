package welsara;

import java.io.InputStream;

final class ByteKeyedStreamFilter extends BaseStream implements StreamFilter {
    private transient int keyOffset;
    private static final transient String message;

    ByteKeyedStreamFilter(byte... bs) throws ConfigException {
        int limit = ConfigException.getLimit();
        if (limit == 0) {
            return;
        }
        if (bs.length != 1) {
            throw new ConfigException(message);
        }

        this.keyOffset = (bs[0] & 0xff) + 1;
    }

    @Override
    public final int getBlockSize() {
        return 1;
    }

    @Override
    public final InputStream wrapStream(InputStream delegate) {
        return new WrappedStream(delegate, this.keyOffset);
    }

    static {

        // decode the message in place; the key cycles over seven values
        char[] chars = "TU\u000bV! hsO\u001dGq?wuR\u0017M\"pno\u001b\u000cK4pahW\u000cF#pwsT\u0008F#$ndH".toCharArray(); // "Unsupported options in the filter properties"
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 17;
                    break;
                case 4:
                    key = 99;
                    break;
                case 5:
                    key = 98;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (50 ^ key));
            index++;
        } while (index < chars.length);
        message = new String(chars).intern();


    }
}
