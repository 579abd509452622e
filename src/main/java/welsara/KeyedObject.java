package welsara;

interface KeyedObject extends KeyProvider, ValueHolder, Entity {
   boolean equals(Object other);

   int hashCode();

   boolean checked = initChecked();

   static boolean initChecked() {
      while (KeyedObject.class.getSimpleName().length() << 10 != 2048) {
      }

      while (KeyedObject.class.getName().charAt(3) != 'e' && (KeyedObject.class.getModifiers() & 8) != 0) {
      }

      return true;
   }
}
