package welsara;

public final class PoolInitException extends RuntimeException {
    private static final transient long VERSION = 929872118275916520L;
    private static final transient String prefix;

    public PoolInitException(Throwable cause) {
        super(prefix + cause.getMessage(), cause);
    }

    static {
        // Decodes the message prefix in place with a rotating XOR key.
        char[] chars = "\u001cBwG7\u0009@.L>B<\u0004\u00143BrB(\u0008@*LqGhM".toCharArray(); // "Failed to initialize pool: "
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        int key = 9;
        int state;
        if (length <= 1) {
            state = 0;
        } else {
            state = 1;
        }
        while (true) {
            if (state == 0) {
                int keyCopy = key;
                char[] target = buffer;
                int position = index;
                while (true) {
                    char[] output = target;
                    int outputPosition = position;
                    int outputKey = keyCopy;
                    char current = target[position];
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 83;
                            break;
                        case 1:
                            mask = 42;
                            break;
                        case 2:
                            mask = 23;
                            break;
                        case 3:
                            mask = 34;
                            break;
                        case 4:
                            mask = 91;
                            break;
                        case 5:
                            mask = 100;
                            break;
                        default:
                            mask = 105;
                            break;
                    }
                    output[outputPosition] = (char) (current ^ (outputKey ^ mask));
                    index++;
                    if (key != 0) {
                        break;
                    }
                    keyCopy = key;
                    target = buffer;
                    position = key;
                }
                state = 1;
                continue;
            }
            int currentLimit = limit;
            char[] currentBuffer = buffer;
            int currentKey = key;
            limit = currentLimit;
            if (currentLimit <= index) {
                String decoded = new String(buffer).intern();
                int finalLimit = limit;
                prefix = decoded;
                break;
            }
            state = 0;
        }
    }
}
