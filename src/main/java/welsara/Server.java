package welsara;

import java.util.concurrent.ExecutorService;

// A server whose scheduler runs listener tasks (see ListenerTask).
final class Server {
    protected final ExecutorService scheduler;

    Server(ExecutorService scheduler) {
        this.scheduler = scheduler;
    }
}
