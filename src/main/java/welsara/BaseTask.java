package welsara;

import java.io.Serializable;

// Kotlin's Lambda: the base of compiled lambdas, knowing how many arguments it takes.
abstract class BaseTask implements Serializable {
   private final int arity;

   protected BaseTask(int arity) {
      this.arity = arity;
   }

   public int getArity() {
      return this.arity;
   }
}
