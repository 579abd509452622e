package welsara;

final class aZ
{
   static
   {
   }

   protected static transient String name = "";
   protected static transient String checkCodeA = "";
   protected static transient String checkCodeB = "";
   protected static transient String checkCodeC = "67392";

   public aZ() {}
}
