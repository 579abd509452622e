/*
 * Contract for reading and writing configuration by path string: the int, long, String and boolean
 * getters each take a default value, and set returns an AbstractResourceWriter.
 */
package welsara;

import java.util.Collection;
import java.util.List;

interface ConfigReader {
   AbstractResourceWriter set(String path, Object value);

   int getInt(String path, int defaultValue);

   long getLong(String path, long defaultValue);

   String getString(String path, String defaultValue);

   boolean contains(String path);

   boolean getBoolean(String path, boolean defaultValue);

   boolean isEmpty(String path);

   List getList(String path);

   Object getObject(String path);

   Collection getAll(boolean deep);

   boolean getFlag(String path);
}
