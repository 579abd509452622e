package welsara;

// Unchecked failure of a task step; PruneHistoryTask passes it on.
final class TaskException extends RuntimeException {
   TaskException() {
   }
}
