package welsara;

// A configuration file: the resource writer base with its file, header prefix and load error.
abstract class ConfigFile extends AbstractResourceWriter {

   ConfigFile(Context owner) {
      super(owner);
   }
}
