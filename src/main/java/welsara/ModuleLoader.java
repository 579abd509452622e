package welsara;

import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.Comparator;

// Finds the plug-in's modules (every @Instantiable AbstractHandler of the jar the plug-in supports) and orders
// them: higher @Priority first, then by class name so the order does not depend on the jar.
final class ModuleLoader {
   private ModuleLoader() {
   }

   static AbstractHandler[] loadModules(WelsaRaBungee plugin) {
      AbstractHandler[] modules = AbstractFilterSupport.filterInstances(plugin);
      Arrays.sort(modules, Comparator.comparingInt(ModuleLoader::priorityOf).reversed()
            .thenComparing(module -> module.getClass().getName()));
      return modules;
   }

   static int priorityOf(AbstractHandler module) {
      Priority priority = module.getClass().getAnnotation(Priority.class);
      return priority == null ? 0 : priority.value();
   }
}
