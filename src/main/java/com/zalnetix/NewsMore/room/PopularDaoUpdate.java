/*
 * Overwrites approxTraffic, description, picture, pubDate and news on every Popular row whose
 * title equals the given title. The PopularDao argument is not kept. Each value except pubDate
 * binds NULL when null. If no row has that title, the statement completes with no change and no
 * error.
 */
package com.zalnetix.NewsMore.room;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.zalnetix.NewsMore.ui.popular.PopularNews;

import java.util.List;

import kotlin.jvm.functions.Function1;

// UPDATE Popular SET approxTraffic = ?, description = ?, picture = ?, pubDate = ?, news = ? WHERE title = ?
public final class PopularDaoUpdate implements Function1<SQLiteConnection, Object> {
    public  final String approxTraffic;

    public  final String description;

    public  final String picture;

    public  final String pubDate;

    /**
     * Not stored as a list. It is turned into a string by Converters.listToJson at bind time in
     * invoke.
     */
    public  final List<PopularNews> news;

    public  final String title;

    public PopularDaoUpdate(PopularDao operation, String approxTraffic, String description,
          String picture, String pubDate, List<PopularNews> news, String title
    ) {
        this.approxTraffic = approxTraffic;
        this.description = description;
        this.picture = picture;
        this.pubDate = pubDate;
        this.news = news;
        this.title = title;
    }

    @Override
    public final Object invoke(SQLiteConnection _connection) {
        String _query = "UPDATE Popular SET approxTraffic = ?, description = ?, picture = ?, pubDate = ?, news = ? WHERE title = ?";
        SQLiteStatement _stmt = _connection.prepare(_query);
        try {
            if (approxTraffic == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindText(1, approxTraffic);
            }
            if (description == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindText(2, description);
            }
            if (picture == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindText(3, picture);
            }
            // pubDate is the only value bound without a null check, so it always goes through
            // bindText.
            _stmt.bindText(4, pubDate);
            // news is saved as the string from Converters.listToJson, or as NULL when that returns
            // null.
            final String _tmp = Converters.listToJson(news);
            if (_tmp == null) {
                _stmt.bindNull(5);
            } else {
                _stmt.bindText(5, _tmp);
            }
            // title selects the rows. A null binds NULL, and title = NULL matches no row, so
            // nothing is updated.
            if (title == null) {
                _stmt.bindNull(6);
            } else {
                _stmt.bindText(6, title);
            }
            // Runs the UPDATE once without reading how many rows changed, and the method always
            // returns null.
            _stmt.step();
        } finally {
            _stmt.close();
        }
        return null;
    }
}
