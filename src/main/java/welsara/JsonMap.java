package welsara;

import org.json.simple.JSONObject;

// A JSON object (json-simple's JSONObject).
class JsonMap extends JSONObject {
   JsonMap() {
   }
}
