package welsara;

// json-simple's JSONStreamAware; eo uses no members of it.
interface JsonPrintable {
}
