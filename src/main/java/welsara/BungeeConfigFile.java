/*
 * Keeps a BungeeCord Configuration in memory with bundled defaults behind it: withStream loads the
 * defaults, build reads the file over them and records any failure as the error instead of
 * throwing, and save writes the in-memory values back to the file. Getters read the in-memory
 * values, and set changes them only until save is called. clear falls back to the defaults alone,
 * while reset does that and then rereads the file.
 */
package welsara;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

// A YAML file read and written with BungeeCord's configuration API (SnakeYAML).
class BungeeConfigFile extends ConfigFile {

   /**
    * One provider is shared by every instance for loading and saving.
    */
   private static final ConfigurationProvider YAML = ConfigurationProvider.getProvider(YamlConfiguration.class);

   private Configuration defaults;
   private Configuration config = new Configuration();

   BungeeConfigFile(Context owner) {
      super(owner);
   }

   @Override
   public AbstractResourceWriter withFile(File f) {
      this.setFile(f);
      return this;
   }

   // The stream holds the default values (the bundled resource).
   @Override
   public AbstractResourceWriter withStream(InputStream is) {
      // A null stream leaves no defaults; the configuration is replaced either way, so values set
      // earlier are lost.
      this.defaults = is == null ? null : YAML.load(is);
      this.config = new Configuration(this.defaults);
      return this;
   }

   @Override
   public AbstractResourceWriter withDirectory(File dir) {
      File file = this.getFile();
      // Keeps the current file name in the new directory, or uses "config.yml" when no file is set
      // yet.
      this.setFile(new File(dir, file == null ? "config.yml" : file.getName()));
      return this;
   }

   @Override
   public AbstractResourceWriter reset() {
      return this.clear().build();
   }

   // Reads the file; a failure is kept as the error (see unwrap()).
   @Override
   public AbstractResourceWriter build() {
      File file = this.getFile();
      // The previous error is cleared first, so after build the error reflects only this read.
      this.setError(null);
      try {
         // A missing file is not an error: the configuration keeps what it held, such as the
         // defaults.
         if (file != null && file.exists()) {
            this.config = YAML.load(file, this.defaults);
         }
      } catch (IOException | RuntimeException e) {
         this.setError(e);
      }
      return this;
   }

   @Override
   public AbstractResourceWriter clear() {
      this.config = new Configuration(this.defaults);
      this.setError(null);
      return this;
   }

   /**
    * The YAML text is produced before the file check, so with no file set the call fails with an
    * UncheckedIOException only after serialising.
    */
   public final void save() {
      StringWriter writer = new StringWriter();
      YAML.save(this.config, writer);
      File file = this.getFile();
      if (file == null) {
         throw new UncheckedIOException(new IOException("No file to save the configuration to"));
      }
      this.writeFile(file, writer.toString());
   }

   public final ConfigSection getSection(String path) {
      Object value = this.config.get(path);
      // Returns null when the path is absent or holds a plain value rather than a section.
      return value instanceof Configuration ? new ConfigSection(this, (Configuration) value) : null;
   }

   @Override
   public final HandlerLookup lookup(String name) {
      return this.getSection(name);
   }

   @Override
   public final AbstractResourceWriter set(String path, Object value) {
      this.config.set(path, value);
      return this;
   }

   @Override
   public final int getInt(String path, int defaultValue) {
      return this.config.getInt(path, defaultValue);
   }

   @Override
   public final long getLong(String path, long defaultValue) {
      return this.config.getLong(path, defaultValue);
   }

   @Override
   public final String getString(String path, String defaultValue) {
      return this.config.getString(path, defaultValue);
   }

   @Override
   public final boolean getBoolean(String path, boolean defaultValue) {
      return this.config.getBoolean(path, defaultValue);
   }

   @Override
   public final boolean getFlag(String path) {
      return this.config.getBoolean(path);
   }

   @Override
   public final boolean contains(String path) {
      return this.config.contains(path);
   }

   @Override
   public final boolean isEmpty(String path) {
      return this.config.get(path) == null;
   }

   // Set in the file itself (defaults do not count).
   public final boolean isSet(String path) {
      return this.config.contains(path);
   }

   @Override
   public final List getList(String path) {
      // Read as a string list through BungeeCord's getStringList.
      return this.config.getStringList(path);
   }

   @Override
   public final Object getObject(String path) {
      return this.config.get(path);
   }

   @Override
   public final Collection getAll(boolean deep) {
      List<String> keys = new ArrayList<>();
      collectKeys(this.config, "", deep, keys);
      return keys;
   }

   /**
    * Walks sections depth-first and adds full dotted keys: a section "a" holding "b" yields "a"
    * then "a.b" when deep, and only "a" otherwise.
    */
   private static void collectKeys(Configuration section, String prefix, boolean deep, List<String> keys) {
      for (String key : section.getKeys()) {
         keys.add(prefix + key);
         Object value = section.get(key);
         if (deep && value instanceof Configuration) {
            collectKeys((Configuration) value, prefix + key + ".", true, keys);
         }
      }
   }
}
