package welsara;

// A reference to a table whose columns can be checked and added to.
interface TableRef extends Table {
}
