package com.zalnetix.NewsMore.room;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

// DELETE FROM WidgetKeywordNews WHERE rowId IN (SELECT rowId FROM WidgetKeywordNews WHERE appWidgetId = ? ORDER BY pubDate DESC LIMIT ?, ?)
public final class WidgetKeywordNewsDaoTrim implements Function1<SQLiteConnection, Object> {
    /**
     * Deletes the WidgetKeywordNews rows of one widget beyond its newest 1000, selected by rowId
     * through a pubDate-ordered subquery. Other widgets' rows are left alone.
     */
    public final int appWidgetId;
    public final int count;

    public WidgetKeywordNewsDaoTrim(int appWidgetId, int count) {
        this.appWidgetId = appWidgetId;
        this.count = count;
    }

    @Override
    public final Object invoke(SQLiteConnection _connection) {
        String _query = "DELETE FROM WidgetKeywordNews WHERE rowId IN (SELECT rowId FROM WidgetKeywordNews WHERE appWidgetId = ? ORDER BY pubDate DESC LIMIT ?, ?)";
        SQLiteStatement _stmt = _connection.prepare(_query);
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, appWidgetId);
            _argIndex = 2;
            // "LIMIT ?, ?" means offset, then count: the subquery skips the newest 1000 rows in
            // pubDate order and returns up to count older ones after them. With 1000 or fewer
            // rows, or a count of 0, it returns nothing and no row is deleted. In SQLite a
            // negative count means no upper bound.
            _stmt.bindLong(_argIndex, 1000);
            _argIndex = 3;
            _stmt.bindLong(_argIndex, count);
            _stmt.step();
        } finally {
            _stmt.close();
        }
        return null;
    }
}
