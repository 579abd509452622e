package welsara;

// Kotlin's Ref.ObjectRef: a mutable cell shared with a lambda.
final class Holder {
   public Object value;

   Holder() {
   }

   Holder(Object value) {
      this.value = value;
   }
}
