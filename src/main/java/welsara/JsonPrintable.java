package welsara;

// json-simple's JSONStreamAware; JsonObject uses no members of it.
interface JsonPrintable {
}
