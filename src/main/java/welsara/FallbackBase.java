package welsara;

class FallbackBase extends AbstractFallback {
   protected static transient String text = String.valueOf(new StringBuffer().append("59").append('6').append("44"));

   static {

   }
}
