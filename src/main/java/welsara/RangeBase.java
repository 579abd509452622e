package welsara;

// Base of the LZMA range decoder (xz's RangeCoder); RangeDecoder holds all it uses.
abstract class RangeBase {
}
