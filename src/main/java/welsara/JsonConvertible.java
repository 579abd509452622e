package welsara;

// json-simple's JSONAware: an object that writes itself as JSON text.
interface JsonConvertible {
   String toJson();
}
