package com.zalnetix.NewsMore.room;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.zalnetix.NewsMore.ui.popular.PopularNews;

import java.util.List;

import kotlin.jvm.functions.Function1;

// UPDATE Popular SET approxTraffic = ?, description = ?, picture = ?, pubDate = ?, news = ? WHERE title = ?
public final class PopularDaoUpdate implements Function1<SQLiteConnection, Object> {
    /**
     * Overwrites every other Popular column on rows whose title matches. title is the lookup key
     * and is not changed.
     */
    public  final String approxTraffic;

    public  final String description;

    public  final String picture;

    public  final String pubDate;

    public  final List<PopularNews> news;

    public  final String title;

    public PopularDaoUpdate(PopularDao operation, String approxTraffic, String description,
          String picture, String pubDate, List<PopularNews> news, String title
    ) {
        // The operation argument is not stored.
        this.approxTraffic = approxTraffic;
        this.description = description;
        this.picture = picture;
        this.pubDate = pubDate;
        this.news = news;
        this.title = title;
    }

    @Override
    public final Object invoke(SQLiteConnection finalConnection) {
        String pubDate = this.pubDate;
        List<PopularNews> news = this.news;
        String _query = "UPDATE Popular SET approxTraffic = ?, description = ?, picture = ?, pubDate = ?, news = ? WHERE title = ?";
        SQLiteStatement _stmt = finalConnection.prepare(_query);
        try {
            String _tmp = approxTraffic;
            if (_tmp == null) {
                _stmt.bindNull((int) 1);
            } else {
                _stmt.bindText((int) 1, _tmp);
            }
            String _tmp_1 = description;
            if (_tmp_1 == null) {
                _stmt.bindNull((int) 2);
            } else {
                _stmt.bindText((int) 2, _tmp_1);
            }
            String _tmp_2 = picture;
            if (_tmp_2 == null) {
                _stmt.bindNull((int) 3);
            } else {
                _stmt.bindText((int) 3, _tmp_2);
            }
            _stmt.bindText((int) 4, pubDate);
            int _argIndex = 5;
            int index = 1;
            // news is saved as the string from Converters.listToJson, or as NULL when that returns
            // null.
            final String _tmp_3 = Converters.listToJson(news);
            if (_tmp_3 == null) {
                // The position is _argIndex + index - 1, so 5 + 1 - 1 = 5, the news placeholder.
                // title below lands on 6 + 1 - 1 = 6.
                _stmt.bindNull((int) (_argIndex + index - 1));
            } else {
                _stmt.bindText((int) (_argIndex + index - 1), _tmp_3);
            }
            int _argIndex_1 = 6;
            int index_1 = 1;
            String _tmp_4 = title;
            // A null title binds NULL, which matches no row, so nothing is updated.
            if (_tmp_4 == null) {
                _stmt.bindNull((int) (_argIndex_1 + index_1 - 1));
            } else {
                _stmt.bindText((int) (_argIndex_1 + index_1 - 1), _tmp_4);
            }
            _stmt.step();
        } finally {
            _stmt.close();
        }
        return null;
    }
}
