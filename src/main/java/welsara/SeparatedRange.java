/*
 * Collects table cells into rows through newRow and currentRow; toLines first finds the longest
 * text of each column across all rows, then joins each row's cells with " | ", padding all but the
 * last cell when aligned.
 */
package welsara;

import java.util.ArrayList;
import java.util.List;

// Builds a text table row by row; toLines() joins the cells with " | ", padded to equal widths when aligned.
final class SeparatedRange {
   private final boolean aligned;
   private final List<List<Object>> rows = new ArrayList<>();

   SeparatedRange(boolean aligned) {
      this.aligned = aligned;
   }

   List<Object> newRow() {
      List<Object> row = new ArrayList<>();
      this.rows.add(row);
      return row;
   }

   /**
    * Starts the first row when the table is still empty.
    */
   List<Object> currentRow() {
      if (this.rows.isEmpty()) {
         return this.newRow();
      }
      return this.rows.get(this.rows.size() - 1);
   }

   String[] toLines() {
      // Rows may differ in length; a column's width comes only from the rows that reach it.
      List<Integer> widths = new ArrayList<>();
      for (List<Object> row : this.rows) {
         for (int i = 0; i < row.size(); i++) {
            int length = String.valueOf(row.get(i)).length();
            if (i >= widths.size()) {
               widths.add(length);
            } else if (length > widths.get(i)) {
               widths.set(i, length);
            }
         }
      }
      String[] lines = new String[this.rows.size()];
      for (int r = 0; r < lines.length; r++) {
         List<Object> row = this.rows.get(r);
         StringBuilder line = new StringBuilder();
         for (int i = 0; i < row.size(); i++) {
            String cell = String.valueOf(row.get(i));
            if (i > 0) {
               line.append(" | ");
            }
            line.append(cell);
            // The last cell is never padded, so lines have no trailing spaces: rows [a, bbb] and
            // [cc, d] give "a  | bbb" and "cc | d".
            if (this.aligned && i < row.size() - 1) {
               for (int pad = cell.length(); pad < widths.get(i); pad++) {
                  line.append(' ');
               }
            }
         }
         lines[r] = line.toString();
      }
      return lines;
   }
}
