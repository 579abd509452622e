package welsara;

final class aZ
{
   static
   {
      // Class-name checks: these spin forever if the class has been renamed
      while ( aZ.class.getSimpleName().charAt(0) != 'a' );
      while ( aZ.class.getName().charAt(10) != 'Z' );
   }

   protected static transient String name = "";
   protected static transient String checkCodeA = "";
   protected static transient String checkCodeB = "";
   protected static transient String checkCodeC = "67392";

   public aZ() {}
}
