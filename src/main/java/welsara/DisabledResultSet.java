package welsara;

import java.sql.ResultSet;

// Marks the empty result of a statement that produced no rows (see EmptyResultSet).
interface DisabledResultSet extends ResultSet {
}
