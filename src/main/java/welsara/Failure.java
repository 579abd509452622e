package welsara;

// Thrown to end a command with a message for its sender; the payload is that message.
final class Failure extends RuntimeException {
    private final Object payload;

    Failure(Object payload) {
        super(String.valueOf(payload), null, false, false);
        this.payload = payload;
    }

    public Object getPayload() {
        return payload;
    }
}
