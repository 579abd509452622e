package welsara;

import java.util.logging.Logger;

// The plug-in as the class finder and the platform helpers see it; Context extends it.
interface ServiceRegistry {
   // the running plug-in for code without a reference to it (the same holder as ServiceLocator.root)
   ServiceLocator instance = ServiceLocator.root;

   int getContextId();

   Logger getLogger();
}
