package welsara;

import org.json.simple.parser.JSONParser;

// The JSON parser of the profile look-ups (json-simple).
final class Settings extends JSONParser {
}
