package welsara;

/** A notice handed to the dispatcher (NotifyTask2). */
final class Notice {
   final String content;

   Notice(String content) {
      this.content = content;
   }
}
