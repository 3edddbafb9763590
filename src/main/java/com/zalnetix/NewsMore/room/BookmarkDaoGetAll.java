/*
 * Runs the bookmark listing on a given connection and maps each row to a Bookmark.
 * BookmarkDao_Impl.getAll hands an instance to DBUtil.performBlocking, which supplies the
 * connection and returns this method's result as the list.
 */
package com.zalnetix.NewsMore.room;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

// SELECT * FROM Bookmark ORDER BY rowId DESC
public final class BookmarkDaoGetAll implements Function1<SQLiteConnection, Object> {
    /**
     * Lists every bookmark, the last saved first: rowId grows with each insert.
     */
    @Override
    public final Object invoke(SQLiteConnection _connection) {
        // The statement is prepared before the try, so a failed prepare leaves nothing to close.
        SQLiteStatement _stmt = _connection.prepare("SELECT * FROM Bookmark ORDER BY rowId DESC");
        try {
            // Column positions are looked up by name once, before the loop. A column that is not
            // in the result throws before any row is read.
            final int _columnIndexOfMedia = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "media");
            final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
            final int _columnIndexOfPubDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pubDate");
            final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
            final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
            final int _columnIndexOfRowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rowId");
            // With no rows the loop never runs, and an empty list, not null, is returned.
            final ArrayList<Bookmark> _result = new ArrayList<>();
            while (_stmt.step()) {
                // Every text column may be NULL and is kept as null.
                Bookmark _item = new Bookmark(
                      _stmt.isNull(_columnIndexOfMedia) ? null : _stmt.getText(_columnIndexOfMedia),
                      _stmt.isNull(_columnIndexOfTitle) ? null : _stmt.getText(_columnIndexOfTitle),
                      _stmt.isNull(_columnIndexOfDescription) ? null : _stmt.getText(_columnIndexOfDescription),
                      _stmt.isNull(_columnIndexOfPubDate) ? null : _stmt.getText(_columnIndexOfPubDate),
                      _stmt.isNull(_columnIndexOfImage) ? null : _stmt.getText(_columnIndexOfImage),
                      _stmt.isNull(_columnIndexOfLink) ? null : _stmt.getText(_columnIndexOfLink));
                // rowId is assigned after construction because the constructor does not take it.
                // The 64-bit value read is narrowed to int.
                _item.rowId = (int) (_stmt.getLong(_columnIndexOfRowId));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing in finally releases the statement even when a getter or the constructor
            // throws.
            _stmt.close();
        }
    }
}
