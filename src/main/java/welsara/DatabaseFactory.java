package welsara;

import java.io.File;

// Loads the plug-in's configuration file (config.yml) for WelsaRaBungee.loadConfigFile.
final class DatabaseFactory {
   private final Context owner;

   DatabaseFactory(Context owner) {
      this.owner = owner;
   }

   // Reads the file with its bundled defaults; a file that cannot be read fails the start.
   AbstractResourceWriter create(File file) {
      CommentedFileConfiguration config = new CommentedFileConfiguration(this.owner, file);
      config.unwrap();
      return config;
   }
}
