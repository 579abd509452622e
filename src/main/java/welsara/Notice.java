package welsara;

/** A notice handed to the dispatcher (NoticeTask). */
final class Notice {
   final String content;

   Notice(String content) {
      this.content = content;
   }
}
