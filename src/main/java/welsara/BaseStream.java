package welsara;

// xz's DeltaCoder: the base of the delta filter (ByteKeyedStreamFilter).
abstract class BaseStream {
}
