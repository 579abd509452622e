/*
 * Stands for a result with no rows, so code that expects a JDBC ResultSet can receive one instead
 * of null. Only the cursor-moving and state-query methods answer: next, first, last and previous
 * report false, and the position checks report false. close and beforeFirst do nothing, and
 * isClosed reports true. Every other method, including all column reads and all updates, goes
 * through throwUnsupported and ends in UnsupportedOperationException. The class has no fields, so
 * nothing changes from one call to the next.
 */
package welsara;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Because DisabledResultSet extends ResultSet, this class has to provide every ResultSet method;
 * the ones it cannot answer are stubbed to throw.
 */
public final class EmptyResultSet implements DisabledResultSet
{


   /**
    * Always throws UnsupportedOperationException, which is unchecked, so the stubs need not
    * declare SQLException for it; callers that catch only SQLException will not catch it.
    */
   public final Void throwUnsupported()
   {
      throw new UnsupportedOperationException();
   }

   /**
    * A no-op close lets try-with-resources and finally blocks close this result without a check;
    * repeated calls are harmless because there is nothing to release.
    */
   public final void close() {
   }

   /**
    * Reports true, so a caller that tests isClosed before reading stops straight away; if next is
    * called anyway, it still answers false rather than throwing.
    */
   public final boolean isClosed() {
      return true;
   }

   /**
    * No statement produced this result, so getStatement throws; code that reaches the owning
    * statement through the result has to handle that.
    */
   public final Statement getStatement() {
      throwUnsupported();
      // Never reached, since throwUnsupported always throws; the compiler cannot see that, and
      // this statement lets a method with a return type end without a return. The same pair closes
      // every stub below.
      throw null;
   }

   public final void cancelRowUpdates() {
      throwUnsupported();
      throw null;
   }

   public final void deleteRow() {
      throwUnsupported();
      throw null;
   }

   /**
    * No columns exist, so even a label that a real query would have produced throws here instead
    * of returning an index; code that resolves column positions up front must skip this result.
    */
   public final int findColumn(String columnLabel) {
      throwUnsupported();
      throw null;
   }

   /**
    * Warnings are not tracked: both clearWarnings and getWarnings throw, so generic cleanup that
    * clears warnings on every ResultSet will fail on this one.
    */
   public final void clearWarnings() {
      throwUnsupported();
      throw null;
   }

   public final void refreshRow() {
      throwUnsupported();
      throw null;
   }

   public final SQLWarning getWarnings() {
      throwUnsupported();
      throw null;
   }

   public final String getCursorName() {
      throwUnsupported();
      throw null;
   }

   public final Reader getCharacterStream(int columnIndex) {
      throwUnsupported();
      throw null;
   }

   public final Reader getCharacterStream(String columnLabel) {
      throwUnsupported();
      throw null;
   }

   public final int getConcurrency() {
      throwUnsupported();
      throw null;
   }

   public final void moveToInsertRow() {
      throwUnsupported();
      throw null;
   }

   /**
    * Metadata throws as well, so code that reads the column count to size a row must check for
    * this result first; there is no column count of zero to fall back on.
    */
   public final ResultSetMetaData getMetaData() {
      throwUnsupported();
      throw null;
   }

   /**
    * Fetch tuning, both setFetchSize and setFetchDirection and their getters, throws, since there
    * is no driver behind this result to pass the hint to.
    */
   public final void setFetchDirection(int direction) {
      throwUnsupported();
      throw null;
   }

   public final boolean rowUpdated() {
      throwUnsupported();
      throw null;
   }

   public final void moveToCurrentRow() {
      throwUnsupported();
      throw null;
   }

   /**
    * wasNull throws because no column has ever been read; a read loop guarded by next never
    * reaches it.
    */
   public final boolean wasNull() {
      throwUnsupported();
      throw null;
   }

   public final int getFetchDirection() {
      throwUnsupported();
      throw null;
   }

   public final int getRow() {
      throwUnsupported();
      throw null;
   }

   public final int getFetchSize() {
      throwUnsupported();
      throw null;
   }

   public final void setFetchSize(int rows) {
      throwUnsupported();
      throw null;
   }

   /**
    * getType, getConcurrency and getHoldability all throw, so the scrollability or updatability of
    * this result cannot be queried to pick a code path.
    */
   public final int getType() {
      throwUnsupported();
      throw null;
   }

   public final int getHoldability() {
      throwUnsupported();
      throw null;
   }

   /**
    * All four position checks answer false: with zero rows the cursor is neither before the first
    * row nor after the last, which matches what JDBC gives for an empty result.
    */
   public final boolean isBeforeFirst() {
      return false;
   }

   public final Timestamp getTimestamp(int columnIndex, Calendar cal) {
      throwUnsupported();
      throw null;
   }

   public final boolean isAfterLast() {
      return false;
   }

   public final Timestamp getTimestamp(String columnLabel) {
      throwUnsupported();
      throw null;
   }

   public final boolean isFirst() {
      return false;
   }

   public final Timestamp getTimestamp(String columnLabel, Calendar cal) {
      throwUnsupported();
      throw null;
   }

   public final boolean isLast() {
      return false;
   }

   /**
    * rowInserted answers false while rowUpdated and rowDeleted throw, so change-detection code
    * must not assume the three behave alike here.
    */
   public final boolean rowInserted() {
      return false;
   }

   public final Timestamp getTimestamp(int columnIndex) {
      throwUnsupported();
      throw null;
   }

   public final void updateNString(int columnIndex, String nString) {
      throwUnsupported();
      throw null;
   }

   public final void updateNString(String columnLabel, String nString) {
      throwUnsupported();
      throw null;
   }

   public final boolean rowDeleted() {
      throwUnsupported();
      throw null;
   }

   /**
    * unwrap throws and isWrapperFor answers false, so no underlying driver object is exposed; a
    * caller that tests isWrapperFor first never reaches unwrap.
    */
   public final Object unwrap(Class iface) {
      throwUnsupported();
      throw null;
   }

   public final boolean isWrapperFor(Class iface) {
      return false;
   }

   /**
    * The typed getObject throws before any conversion, so the requested class is never examined
    * and has no effect on the outcome.
    */
   public final <T> T getObject(int columnIndex, Class<T> type) {
      throwUnsupported();
      throw null;
   }

   public final <T> T getObject(String columnLabel, Class<T> type) {
      throwUnsupported();
      throw null;
   }

   /**
    * Every update method throws because there is no current row to change and no table behind the
    * result; the int, long and no-length stream variants all behave alike.
    */
   public final void updateBinaryStream(int columnIndex, InputStream x, int length) {
      throwUnsupported();
      throw null;
   }

   public final void updateBinaryStream(String columnLabel, InputStream x, int length) {
      throwUnsupported();
      throw null;
   }

   public final void updateBinaryStream(int columnIndex, InputStream x, long length) {
      throwUnsupported();
      throw null;
   }

   public final void updateBinaryStream(String columnLabel, InputStream x, long length) {
      throwUnsupported();
      throw null;
   }

   public final void updateBinaryStream(int columnIndex, InputStream x) {
      throwUnsupported();
      throw null;
   }

   public final void updateBinaryStream(String columnLabel, InputStream x) {
      throwUnsupported();
      throw null;
   }

   public final void updateTimestamp(int columnIndex, Timestamp x) {
      throwUnsupported();
      throw null;
   }

   public final void updateTimestamp(String columnLabel, Timestamp x) {
      throwUnsupported();
      throw null;
   }

   public final void updateNCharacterStream(int columnIndex, Reader x, long length) {
      throwUnsupported();
      throw null;
   }

   public final void updateNCharacterStream(String columnLabel, Reader x, long length) {
      throwUnsupported();
      throw null;
   }

   public final void updateNCharacterStream(int columnIndex, Reader x) {
      throwUnsupported();
      throw null;
   }

   public final void updateNCharacterStream(String columnLabel, Reader x) {
      throwUnsupported();
      throw null;
   }

   /**
    * For example, updateInt(1, 5) throws the same UnsupportedOperationException as updateInt("id",
    * 5); neither the column index nor the label is checked.
    */
   public final void updateInt(int columnIndex, int x) {
      throwUnsupported();
      throw null;
   }

   public final void updateInt(String columnLabel, int x) {
      throwUnsupported();
      throw null;
   }

   public final Date getDate(int columnIndex) {
      throwUnsupported();
      throw null;
   }

   public final Date getDate(String columnLabel) {
      throwUnsupported();
      throw null;
   }

   public final Date getDate(int columnIndex, Calendar cal) {
      throwUnsupported();
      throw null;
   }

   public final Date getDate(String columnLabel, Calendar cal) {
      throwUnsupported();
      throw null;
   }

   /**
    * beforeFirst is accepted as a no-op, since rewinding an empty result leaves it where it was; a
    * loop that rewinds and calls next again gets false again.
    */
   public final void beforeFirst() {
   }

   public final void updateFloat(int columnIndex, float x) {
      throwUnsupported();
      throw null;
   }

   public final void updateFloat(String columnLabel, float x) {
      throwUnsupported();
      throw null;
   }

   public final boolean getBoolean(int columnIndex) {
      throwUnsupported();
      throw null;
   }

   public final boolean getBoolean(String columnLabel) {
      throwUnsupported();
      throw null;
   }

   public final BigDecimal getBigDecimal(int columnIndex, int scale) {
      throwUnsupported();
      throw null;
   }

   public final BigDecimal getBigDecimal(String columnLabel, int scale) {
      throwUnsupported();
      throw null;
   }

   public final BigDecimal getBigDecimal(int columnIndex) {
      throwUnsupported();
      throw null;
   }

   public final BigDecimal getBigDecimal(String columnLabel) {
      throwUnsupported();
      throw null;
   }

   /**
    * With varargs, a call that passes no bytes still arrives here and throws; the array is never
    * read.
    */
   public final void updateBytes(int columnIndex, byte ... x) {
      throwUnsupported();
      throw null;
   }

   public final void updateBytes(String columnLabel, byte ... x) {
      throwUnsupported();
      throw null;
   }

   /**
    * insertRow and moveToInsertRow both throw, so this result cannot serve as a place to add rows.
    */
   public final void insertRow() {
      throwUnsupported();
      throw null;
   }

   public final Time getTime(int columnIndex) {
      throwUnsupported();
      throw null;
   }

   public final Time getTime(String columnLabel) {
      throwUnsupported();
      throw null;
   }

   public final Time getTime(int columnIndex, Calendar cal) {
      throwUnsupported();
      throw null;
   }

   public final Time getTime(String columnLabel, Calendar cal) {
      throwUnsupported();
      throw null;
   }

   /**
    * last answers false, the JDBC value for a result with no rows, so the count idiom of last
    * followed by getRow stops here; getRow itself throws.
    */
   public final boolean last() {
      return false;
   }

   /**
    * relative and absolute throw rather than returning false, so scroll-to-position code has to
    * exclude this result; of the moves, only first, last, next and previous are answered.
    */
   public final boolean relative(int rows) {
      throwUnsupported();
      throw null;
   }

   public final boolean absolute(int row) {
      throwUnsupported();
      throw null;
   }

   public final SQLXML getSQLXML(int columnIndex) {
      throwUnsupported();
      throw null;
   }

   public final SQLXML getSQLXML(String columnLabel) {
      throwUnsupported();
      throw null;
   }

   /**
    * The only method a plain read loop needs: it always answers false, so while (rs.next()) runs
    * zero times and none of the getters is reached.
    */
   public final boolean next() {
      return false;
   }

   public final float getFloat(int columnIndex) {
      throwUnsupported();
      throw null;
   }

   public final float getFloat(String columnLabel) {
      throwUnsupported();
      throw null;
   }

   /**
    * first answers false like last, meaning there is no first row to move to.
    */
   public final boolean first() {
      return false;
   }

   public final void updateAsciiStream(int columnIndex, InputStream x, int length) {
      throwUnsupported();
      throw null;
   }

   public final void updateAsciiStream(String columnLabel, InputStream x, int length) {
      throwUnsupported();
      throw null;
   }

   public final void updateAsciiStream(int columnIndex, InputStream x, long length) {
      throwUnsupported();
      throw null;
   }

   public final void updateAsciiStream(String columnLabel, InputStream x, long length) {
      throwUnsupported();
      throw null;
   }

   public final void updateAsciiStream(int columnIndex, InputStream x) {
      throwUnsupported();
      throw null;
   }

   public final void updateAsciiStream(String columnLabel, InputStream x) {
      throwUnsupported();
      throw null;
   }

   public final URL getURL(int columnIndex) {
      throwUnsupported();
      throw null;
   }

   public final URL getURL(String columnLabel) {
      throwUnsupported();
      throw null;
   }

   public final void updateShort(int columnIndex, short x) {
      throwUnsupported();
      throw null;
   }

   public final void updateShort(String columnLabel, short x) {
      throwUnsupported();
      throw null;
   }

   public final void updateNClob(int columnIndex, NClob nClob) {
      throwUnsupported();
      throw null;
   }

   public final void updateNClob(String columnLabel, NClob nClob) {
      throwUnsupported();
      throw null;
   }

   public final void updateNClob(int columnIndex, Reader reader, long length) {
      throwUnsupported();
      throw null;
   }

   public final void updateNClob(String columnLabel, Reader reader, long length) {
      throwUnsupported();
      throw null;
   }

   public final void updateNClob(int columnIndex, Reader reader) {
      throwUnsupported();
      throw null;
   }

   public final void updateNClob(String columnLabel, Reader reader) {
      throwUnsupported();
      throw null;
   }

   public final void updateRef(int columnIndex, Ref x) {
      throwUnsupported();
      throw null;
   }

   public final void updateRef(String columnLabel, Ref x) {
      throwUnsupported();
      throw null;
   }

   public final void updateObject(int columnIndex, Object x, int scaleOrLength) {
      throwUnsupported();
      throw null;
   }

   public final void updateObject(int columnIndex, Object x) {
      throwUnsupported();
      throw null;
   }

   public final void updateObject(String columnLabel, Object x, int scaleOrLength) {
      throwUnsupported();
      throw null;
   }

   public final void updateObject(String columnLabel, Object x) {
      throwUnsupported();
      throw null;
   }

   /**
    * afterLast throws, unlike beforeFirst, so code that moves past the end and then walks
    * backwards with previous must avoid this result.
    */
   public final void afterLast() {
      throwUnsupported();
      throw null;
   }

   public final void updateLong(int columnIndex, long x) {
      throwUnsupported();
      throw null;
   }

   public final void updateLong(String columnLabel, long x) {
      throwUnsupported();
      throw null;
   }

   public final Blob getBlob(int columnIndex) {
      throwUnsupported();
      throw null;
   }

   public final Blob getBlob(String columnLabel) {
      throwUnsupported();
      throw null;
   }

   public final void updateClob(int columnIndex, Clob x) {
      throwUnsupported();
      throw null;
   }

   public final void updateClob(String columnLabel, Clob x) {
      throwUnsupported();
      throw null;
   }

   public final void updateClob(int columnIndex, Reader reader, long length) {
      throwUnsupported();
      throw null;
   }

   public final void updateClob(String columnLabel, Reader reader, long length) {
      throwUnsupported();
      throw null;
   }

   public final void updateClob(int columnIndex, Reader reader) {
      throwUnsupported();
      throw null;
   }

   public final void updateClob(String columnLabel, Reader reader) {
      throwUnsupported();
      throw null;
   }

   public final byte getByte(int columnIndex) {
      throwUnsupported();
      throw null;
   }

   public final byte getByte(String columnLabel) {
      throwUnsupported();
      throw null;
   }

   /**
    * getString throws rather than returning null, so a missing value cannot be read as null; the
    * caller must first learn from next that there are no rows.
    */
   public final String getString(int columnIndex) {
      throwUnsupported();
      throw null;
   }

   public final String getString(String columnLabel) {
      throwUnsupported();
      throw null;
   }

   public final void updateSQLXML(int columnIndex, SQLXML xmlObject) {
      throwUnsupported();
      throw null;
   }

   public final void updateSQLXML(String columnLabel, SQLXML xmlObject) {
      throwUnsupported();
      throw null;
   }

   public final void updateDate(int columnIndex, Date x) {
      throwUnsupported();
      throw null;
   }

   public final void updateDate(String columnLabel, Date x) {
      throwUnsupported();
      throw null;
   }

   public final Object getObject(int columnIndex) {
      throwUnsupported();
      throw null;
   }

   public final Object getObject(String columnLabel) {
      throwUnsupported();
      throw null;
   }

   public final Object getObject(int columnIndex, Map<String, Class<?>> map) {
      throwUnsupported();
      throw null;
   }

   public final Object getObject(String columnLabel, Map<String, Class<?>> map) {
      throwUnsupported();
      throw null;
   }

   /**
    * previous answers false because there is nothing to step back to, whether or not beforeFirst
    * was called.
    */
   public final boolean previous() {
      return false;
   }

   public final void updateDouble(int columnIndex, double x) {
      throwUnsupported();
      throw null;
   }

   public final void updateDouble(String columnLabel, double x) {
      throwUnsupported();
      throw null;
   }

   public final long getLong(int columnIndex) {
      throwUnsupported();
      throw null;
   }

   public final long getLong(String columnLabel) {
      throwUnsupported();
      throw null;
   }

   public final Clob getClob(int columnIndex) {
      throwUnsupported();
      throw null;
   }

   public final Clob getClob(String columnLabel) {
      throwUnsupported();
      throw null;
   }

   public final void updateBlob(int columnIndex, Blob x) {
      throwUnsupported();
      throw null;
   }

   public final void updateBlob(String columnLabel, Blob x) {
      throwUnsupported();
      throw null;
   }

   public final void updateBlob(int columnIndex, InputStream inputStream, long length) {
      throwUnsupported();
      throw null;
   }

   public final void updateBlob(String columnLabel, InputStream inputStream, long length) {
      throwUnsupported();
      throw null;
   }

   public final void updateBlob(int columnIndex, InputStream inputStream) {
      throwUnsupported();
      throw null;
   }

   public final void updateBlob(String columnLabel, InputStream inputStream) {
      throwUnsupported();
      throw null;
   }

   public final void updateByte(int columnIndex, byte x) {
      throwUnsupported();
      throw null;
   }

   public final void updateByte(String columnLabel, byte x) {
      throwUnsupported();
      throw null;
   }

   /**
    * updateRow throws, so pending updates can never be committed; none can be staged anyway,
    * because every update method throws first.
    */
   public final void updateRow() {
      throwUnsupported();
      throw null;
   }

   public final String getNString(int columnIndex) {
      throwUnsupported();
      throw null;
   }

   public final String getNString(String columnLabel) {
      throwUnsupported();
      throw null;
   }

   public final Reader getNCharacterStream(int columnIndex) {
      throwUnsupported();
      throw null;
   }

   public final Reader getNCharacterStream(String columnLabel) {
      throwUnsupported();
      throw null;
   }

   public final NClob getNClob(int columnIndex) {
      throwUnsupported();
      throw null;
   }

   public final NClob getNClob(String columnLabel) {
      throwUnsupported();
      throw null;
   }

   public final Array getArray(int columnIndex) {
      throwUnsupported();
      throw null;
   }

   public final Array getArray(String columnLabel) {
      throwUnsupported();
      throw null;
   }

   public final void updateArray(int columnIndex, Array x) {
      throwUnsupported();
      throw null;
   }

   public final void updateArray(String columnLabel, Array x) {
      throwUnsupported();
      throw null;
   }

   public final byte[] getBytes(int columnIndex) {
      throwUnsupported();
      throw null;
   }

   public final byte[] getBytes(String columnLabel) {
      throwUnsupported();
      throw null;
   }

   public final double getDouble(int columnIndex) {
      throwUnsupported();
      throw null;
   }

   public final double getDouble(String columnLabel) {
      throwUnsupported();
      throw null;
   }

   /**
    * getUnicodeStream is deprecated in JDBC but is still part of ResultSet, so it has to be
    * declared; it throws like the other stream reads.
    */
   public final InputStream getUnicodeStream(int columnIndex) {
      throwUnsupported();
      throw null;
   }

   public final InputStream getUnicodeStream(String columnLabel) {
      throwUnsupported();
      throw null;
   }

   public final RowId getRowId(int columnIndex) {
      throwUnsupported();
      throw null;
   }

   public final RowId getRowId(String columnLabel) {
      throwUnsupported();
      throw null;
   }

   public final InputStream getBinaryStream(int columnIndex) {
      throwUnsupported();
      throw null;
   }

   public final InputStream getBinaryStream(String columnLabel) {
      throwUnsupported();
      throw null;
   }

   public final void updateCharacterStream(int columnIndex, Reader x, int length) {
      throwUnsupported();
      throw null;
   }

   public final void updateCharacterStream(String columnLabel, Reader reader, int length) {
      throwUnsupported();
      throw null;
   }

   public final void updateCharacterStream(int columnIndex, Reader x, long length) {
      throwUnsupported();
      throw null;
   }

   public final void updateCharacterStream(String columnLabel, Reader reader, long length) {
      throwUnsupported();
      throw null;
   }

   public final void updateCharacterStream(int columnIndex, Reader x) {
      throwUnsupported();
      throw null;
   }

   public final void updateCharacterStream(String columnLabel, Reader reader) {
      throwUnsupported();
      throw null;
   }

   /**
    * Setting a column to SQL NULL is an update like any other, and there is no row to apply it to,
    * so this throws too.
    */
   public final void updateNull(int columnIndex) {
      throwUnsupported();
      throw null;
   }

   public final void updateNull(String columnLabel) {
      throwUnsupported();
      throw null;
   }

   public final void updateRowId(int columnIndex, RowId x) {
      throwUnsupported();
      throw null;
   }

   public final void updateRowId(String columnLabel, RowId x) {
      throwUnsupported();
      throw null;
   }

   public final InputStream getAsciiStream(int columnIndex) {
      throwUnsupported();
      throw null;
   }

   public final InputStream getAsciiStream(String columnLabel) {
      throwUnsupported();
      throw null;
   }

   public final void updateTime(int columnIndex, Time x) {
      throwUnsupported();
      throw null;
   }

   public final void updateTime(String columnLabel, Time x) {
      throwUnsupported();
      throw null;
   }

   public final Ref getRef(int columnIndex) {
      throwUnsupported();
      throw null;
   }

   public final Ref getRef(String columnLabel) {
      throwUnsupported();
      throw null;
   }

   public final void updateString(int columnIndex, String x) {
      throwUnsupported();
      throw null;
   }

   public final void updateString(String columnLabel, String x) {
      throwUnsupported();
      throw null;
   }

   public final void updateBoolean(int columnIndex, boolean x) {
      throwUnsupported();
      throw null;
   }

   public final void updateBoolean(String columnLabel, boolean x) {
      throwUnsupported();
      throw null;
   }

   public final void updateBigDecimal(int columnIndex, BigDecimal x) {
      throwUnsupported();
      throw null;
   }

   public final void updateBigDecimal(String columnLabel, BigDecimal x) {
      throwUnsupported();
      throw null;
   }

   public final short getShort(int columnIndex) {
      throwUnsupported();
      throw null;
   }

   public final short getShort(String columnLabel) {
      throwUnsupported();
      throw null;
   }

   /**
    * Like every getter, getInt throws the unchecked UnsupportedOperationException instead of
    * SQLException, so a catch (SQLException) around the read will not stop it; only guarding the
    * read with next keeps it from being called.
    */
   public final int getInt(int columnIndex) {
      throwUnsupported();
      throw null;
   }

   public final int getInt(String columnLabel) {
      throwUnsupported();
      throw null;
   }
}
