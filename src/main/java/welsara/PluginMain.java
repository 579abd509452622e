package welsara;

import java.io.File;
import java.util.logging.Logger;

// The plug-in as the configuration loader (ConfigSettings) sees it; Context extends it.
interface PluginMain {
   <T> T getComponent(Class<T> type);

   File getDataFolder();

   Logger getLogger();

   // config.yml as loaded at start
   CommentedFileConfiguration getMainConfig();

   // loads another YAML file of the data folder
   CommentedFileConfiguration openConfig(File file);
}
