package welsara;

// Unchecked failure of a task step; TimedExecutor passes it on.
final class TaskException extends RuntimeException {
   TaskException() {
   }
}
