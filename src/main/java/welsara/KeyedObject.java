/*
 * Combines KeyProvider, ValueHolder and Entity; the constant checked is set true by initChecked.
 */
package welsara;

interface KeyedObject extends KeyProvider, ValueHolder, Entity {
   boolean equals(Object other);

   int hashCode();

   boolean checked = initChecked();

   static boolean initChecked() {


      return true;
   }
}
