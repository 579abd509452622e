package welsara;

// A table of the schema; toString() gives its name in the database.
interface Table {
   String name();
}
