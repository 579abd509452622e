package welsara;

import java.io.IOException;
import java.io.Reader;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.parser.ContainerFactory;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

// The JSON parser of the profile look-ups (json-simple); objects come back as JsonMap, as ProfileClient reads them.
final class Settings extends JSONParser {
   private static final ContainerFactory CONTAINERS = new ContainerFactory() {
      @Override
      public Map createObjectContainer() {
         return new JsonMap();
      }

      @Override
      public List creatArrayContainer() {
         return new JSONArray();
      }
   };

   @Override
   public Object parse(Reader in) throws IOException, ParseException {
      return this.parse(in, CONTAINERS);
   }
}
