package welsara;

final class ResultSets {
   private ResultSets() {
   }

   // the result of a statement that returned an update count instead of rows
   static EmptyResultSet empty() {
      return new EmptyResultSet();
   }
}
