package welsara;

import java.sql.ResultSet;

// Marks the empty result of a statement that produced no rows (see aY).
interface DisabledResultSet extends ResultSet {
}
