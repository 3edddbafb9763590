package com.zalnetix.NewsMore.room;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

// SELECT * FROM Popular ORDER BY pubDate DESC
public final class PopularDaoGetAll implements Function1<SQLiteConnection, Object> {
    /**
     * Lists every stored trend, the newest pubDate first. pubDate is stored as
     * "yyyy-MM-dd HH:mm:ss", so text order is time order.
     */
    @Override
    public final Object invoke(SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare("SELECT * FROM Popular ORDER BY pubDate DESC");
        try {
            final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            final int _columnIndexOfApproxTraffic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "approxTraffic");
            final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
            final int _columnIndexOfPicture = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "picture");
            final int _columnIndexOfPubDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pubDate");
            final int _columnIndexOfNews = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "news");
            final int _columnIndexOfRowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rowId");
            final ArrayList<Popular> _result = new ArrayList<>();
            while (_stmt.step()) {
                // title and pubDate are NOT NULL columns and are read without a check. news goes
                // back through Converters.jsonToList into the PopularNews list it was written from.
                Popular _item = new Popular(
                      _stmt.getText(_columnIndexOfTitle),
                      _stmt.isNull(_columnIndexOfApproxTraffic) ? null : _stmt.getText(_columnIndexOfApproxTraffic),
                      _stmt.isNull(_columnIndexOfDescription) ? null : _stmt.getText(_columnIndexOfDescription),
                      _stmt.isNull(_columnIndexOfPicture) ? null : _stmt.getText(_columnIndexOfPicture),
                      _stmt.getText(_columnIndexOfPubDate),
                      Converters.jsonToList(_stmt.isNull(_columnIndexOfNews) ? null : _stmt.getText(_columnIndexOfNews)));
                _item.rowId = (int) (_stmt.getLong(_columnIndexOfRowId));
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }
}
