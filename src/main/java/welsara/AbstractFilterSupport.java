/*
 * Builds the array of handlers a context will use. The context's class finder creates every
 * AbstractHandler subclass with the context as constructor argument, and the context's initModule
 * decides which handlers are kept. A static tag, set to an empty string at class load if it is
 * unset, controls how far the filter loop runs.
 */
package welsara;

import java.util.Iterator;
import java.util.List;

abstract class AbstractFilterSupport implements Context {
   private static transient String tag;

   public static final AbstractHandler[] filterInstances(Context context) {
      String currentTag = getTag();
      List handlers = context.getClassFinder().instantiateAll(AbstractHandler.class, new Class[]{Context.class}, context);
      String tagSnapshot = currentTag;
      Iterator iterator = handlers.iterator();

      // drops every handler the context does not support
      while(iterator.hasNext()) {
         AbstractHandler handler = (AbstractHandler)iterator.next();
         if (!context.initModule(handler)) {
            iterator.remove();
         }

         // With a null tag, only the first handler is filtered and the loop stops after that, so
         // later handlers stay in the list unchecked.
         if (tagSnapshot != null) {
            continue;
         }

         AbstractHandler.setInitialized(AbstractHandler.checkNotInitialized());
         break;
      }

      return (AbstractHandler[])handlers.toArray(new AbstractHandler[handlers.size()]);
   }

   static {
      if (getTag() == null) {
         setTag("");
      }

   }

   public static final void setTag(String value) {
      tag = value;
   }

   public static final String getTag() {
      return tag;
   }
}
