/*
 * Gives Room's EntityInsertAdapter the insert SQL and the binding for one of four tables, chosen
 * by variant: 0 Keyword, 1 Bookmark, 2 Popular, and any other value WidgetKeywordNews. createQuery
 * and bind must stay in step, because bind fills placeholders 1 to n in the column order of the
 * matching query. The entity passed to bind must be of the variant's class. Each query uses INSERT
 * OR ABORT, so a constraint violation stops the statement with an error. Each rowId is wrapped in
 * nullif(?, 0).
 */
package com.zalnetix.NewsMore.room;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

// INSERT OR ABORT INTO `Keyword` (`text`,`isSubscribe`,`orderBy`,`rowId`) VALUES (?,?,?,nullif(?, 0))
// INSERT OR ABORT INTO `Bookmark` (`media`,`title`,`description`,`pubDate`,`image`,`link`,`rowId`) VALUES (?,?,?,?,?,?,nullif(?, 0))
// INSERT OR ABORT INTO `Popular` (`title`,`approxTraffic`,`description`,`picture`,`pubDate`,`news`,`rowId`) VALUES (?,?,?,?,?,?,nullif(?, 0))
// INSERT OR ABORT INTO `WidgetKeywordNews` (`media`,`title`,`description`,`pubDate`,`image`,`link`,`appWidgetId`,`rowId`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))
public final class DaoInsertAdapter extends EntityInsertAdapter<Object> {
    /**
     * Set once at construction. It drives both the choice of query text and the way bind casts and
     * fills the entity.
     */
    public final int variant;

    public DaoInsertAdapter(int variant) {
        super();
        this.variant = variant;
    }

    // Adapter for Popular rows.
    public DaoInsertAdapter(PopularDao operation) {
        super();
        // Gives the same adapter as DaoInsertAdapter(2). The PopularDao argument is not kept.
        this.variant = 2;
    }

    @Override
    public final String createQuery() {
        // The placeholder counts are 4, 7, 7 and 8 for variants 0 to 3, and each matches the
        // highest index bind fills for that variant. Changing a column list means changing both
        // methods together.
        switch (variant) {
            case 0:
                // nullif(?, 0) sends NULL to the rowId column when the bound rowId is 0. Any other
                // value, such as 7, is inserted exactly as given.
                return "INSERT OR ABORT INTO `Keyword` (`text`,`isSubscribe`,`orderBy`,`rowId`) VALUES (?,?,?,nullif(?, 0))";
            case 1:
                return "INSERT OR ABORT INTO `Bookmark` (`media`,`title`,`description`,`pubDate`,`image`,`link`,`rowId`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
            case 2:
                return "INSERT OR ABORT INTO `Popular` (`title`,`approxTraffic`,`description`,`picture`,`pubDate`,`news`,`rowId`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
            default:
                return "INSERT OR ABORT INTO `WidgetKeywordNews` (`media`,`title`,`description`,`pubDate`,`image`,`link`,`appWidgetId`,`rowId`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
        }
    }

    @Override
    public final void bind(SQLiteStatement statement, Object entity) {
        // Each case first casts entity to its variant's class. Passing, say, a Bookmark to variant
        // 0 throws ClassCastException before anything is bound.
        switch (variant) {
            case 0:
                Keyword keyword = (Keyword) entity;
                String _tmpText = keyword.text;
                // Every nullable text field follows this pattern: null binds SQL NULL and any
                // other string binds as text, at the index of its column in the query.
                if (_tmpText == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, _tmpText);
                }
                Boolean _tmpIsSubscribe = keyword.isSubscribe;
                Integer _tmp;
                if (_tmpIsSubscribe == null) {
                    _tmp = null;
                } else {
                    // isSubscribe is stored as 1 or 0, and null as NULL. DaoSelect reads it
                    // back with the same mapping.
                    _tmp = _tmpIsSubscribe ? 1 : 0;
                }
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, _tmp);
                }
                // orderBy is a primitive int, so it is always bound as a number and never as NULL.
                int _tmpOrderBy = keyword.orderBy;
                statement.bindLong(3, _tmpOrderBy);
                // rowId goes to placeholder 4, which the query wraps in nullif, so a value of 0 is
                // stored as NULL.
                int _tmpRowId = keyword.rowId;
                statement.bindLong(4, _tmpRowId);
                break;
            case 1:
                // The six Bookmark text fields bind to indices 1 to 6 in the query's column order,
                // media, title, description, pubDate, image, link, with null giving NULL.
                Bookmark bookmark = (Bookmark) entity;
                String _tmpMedia = bookmark.media;
                if (_tmpMedia == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, _tmpMedia);
                }
                String _tmpTitle = bookmark.title;
                if (_tmpTitle == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, _tmpTitle);
                }
                String _tmpDescription = bookmark.description;
                if (_tmpDescription == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, _tmpDescription);
                }
                String _tmpPubDate = bookmark.pubDate;
                if (_tmpPubDate == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, _tmpPubDate);
                }
                String _tmpImage = bookmark.image;
                if (_tmpImage == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, _tmpImage);
                }
                String _tmpLink = bookmark.link;
                if (_tmpLink == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, _tmpLink);
                }
                // Bookmark's rowId sits at index 7, the nullif placeholder of its query.
                int _tmpRowId_1 = bookmark.rowId;
                statement.bindLong(7, _tmpRowId_1);
                break;
            case 2:
                // Popular's column order differs from Bookmark's: title, approxTraffic,
                // description, picture, pubDate, news. The indices below follow that order.
                Popular popular = (Popular) entity;
                String _tmpTitle_1 = popular.title;
                if (_tmpTitle_1 == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, _tmpTitle_1);
                }
                String _tmpApproxTraffic = popular.approxTraffic;
                if (_tmpApproxTraffic == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, _tmpApproxTraffic);
                }
                String _tmpDescription_1 = popular.description;
                if (_tmpDescription_1 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, _tmpDescription_1);
                }
                String _tmpPicture = popular.picture;
                if (_tmpPicture == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, _tmpPicture);
                }
                String _tmpPubDate_1 = popular.pubDate;
                if (_tmpPubDate_1 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, _tmpPubDate_1);
                }
                // The news list is stored as the string from Converters.listToJson. If that string
                // is null, the column gets NULL.
                String _tmpNews = Converters.listToJson(popular.news);
                if (_tmpNews == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, _tmpNews);
                }
                // Index 7 is Popular's nullif placeholder, so a rowId of 0 becomes NULL.
                int _tmpRowId_2 = popular.rowId;
                statement.bindLong(7, _tmpRowId_2);
                break;
            default:
                // Indices 1 to 6 carry the same six text fields as Bookmark, in the same order,
                // followed by appWidgetId at 7 and rowId at 8.
                WidgetKeywordNews news = (WidgetKeywordNews) entity;
                String _tmpMedia_1 = news.media;
                if (_tmpMedia_1 == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, _tmpMedia_1);
                }
                String _tmpTitle_2 = news.title;
                if (_tmpTitle_2 == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, _tmpTitle_2);
                }
                String _tmpDescription_2 = news.description;
                if (_tmpDescription_2 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, _tmpDescription_2);
                }
                String _tmpPubDate_2 = news.pubDate;
                if (_tmpPubDate_2 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, _tmpPubDate_2);
                }
                String _tmpImage_1 = news.image;
                if (_tmpImage_1 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, _tmpImage_1);
                }
                String _tmpLink_1 = news.link;
                if (_tmpLink_1 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, _tmpLink_1);
                }
                // A null appWidgetId binds NULL. Any other value binds its int value, widened to
                // long.
                Integer _tmpAppWidgetId = news.appWidgetId;
                if (_tmpAppWidgetId == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, _tmpAppWidgetId.intValue());
                }
                // Index 8 is the nullif placeholder. As the last branch, this one needs no break.
                int _tmpRowId_3 = news.rowId;
                statement.bindLong(8, _tmpRowId_3);
        }
    }
}
