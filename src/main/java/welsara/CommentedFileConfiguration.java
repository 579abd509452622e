package welsara;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

// A YAML file whose leading comment block (taken from the bundled resource of the same name) is kept on save.
final class CommentedFileConfiguration extends BungeeConfigFile {

   CommentedFileConfiguration(Context owner, File file) {
      super(owner);
      this.withFile(file);
      this.withPrefix(readResourceText(file.getName()));
      try (InputStream defaults = openResource(file.getName())) {
         this.withStream(defaults);
      } catch (IOException e) {
         this.setError(e);
      }
      this.build();
   }

   public final CommentedFileConfiguration getConfig() {
      return this;
   }
}
