package welsara;

// The latest history row of a player: uuid (text) and name (reference).
final class QueryResult {
   private final String text;
   private final String reference;

   QueryResult(String text, String reference) {
      this.text = text;
      this.reference = reference;
   }

   String getText() {
      return this.text;
   }

   String getReference() {
      return this.reference;
   }
}
