package welsara;

class ev extends BaseHolder {
   protected static transient String text = String.valueOf(new StringBuffer().append('1').append('6').append("622"));

   static {

   }
}
