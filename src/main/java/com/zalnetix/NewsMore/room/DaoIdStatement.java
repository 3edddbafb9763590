/*
 * Runs one of five fixed SQL statements on a connection the caller supplies, each keyed by the
 * single integer id and chosen by variant. Variants 0 to 2 delete rows: Keyword or Bookmark by
 * rowId, and WidgetKeywordNews by appWidgetId. Variant 3 reads up to 50 of a widget's newest rows,
 * and any other variant counts that widget's rows. Every branch prepares its statement, binds,
 * steps and then closes it in a finally block, so the statement is released even when binding, a
 * column lookup or a step throws. The result type depends on variant (null, a list or an Integer),
 * so callers must cast to match the variant they built.
 */
package com.zalnetix.NewsMore.room;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

// DELETE FROM Keyword WHERE rowId = ?
// DELETE FROM Bookmark WHERE rowId = ?
// DELETE FROM WidgetKeywordNews WHERE appWidgetId = ?
// SELECT * FROM WidgetKeywordNews WHERE appWidgetId = ? ORDER BY pubDate DESC LIMIT ?
// SELECT COUNT(*) FROM WidgetKeywordNews WHERE appWidgetId = ?
public final class DaoIdStatement implements Function1<SQLiteConnection, Object> {
    /**
     * Only bound parameter apart from the fixed limit: it is a rowId for variants 0 and 1 and an
     * appWidgetId for every other variant, and it is bound with bindLong.
     */
    public final int id;
    /**
     * Picks the statement: 0, 1, 2 and 3 match the cases, and any other value, negative ones
     * included, runs the count query.
     */
    public final int variant;

    public DaoIdStatement(int id, int variant) {
        this.variant = variant;
        this.id = id;
    }

    @Override
    public final Object invoke(SQLiteConnection _connection) {
        // The delete cases break out and fall through to the final return null, while case 3 and
        // the default return from inside their try blocks, where finally still closes the
        // statement before the value leaves.
        switch (variant) {
            case 0:
                String _query = "DELETE FROM Keyword WHERE rowId = ?";
                SQLiteStatement _stmt = _connection.prepare(_query);
                try {
                    int _argIndex = 1;
                    _stmt.bindLong(_argIndex, id);
                    // Executes the DELETE once without reading how many rows changed, so an id
                    // that matches nothing completes silently.
                    _stmt.step();
                } finally {
                    _stmt.close();
                }
                break;
            case 1:
                String _query_1 = "DELETE FROM Bookmark WHERE rowId = ?";
                SQLiteStatement _stmt_1 = _connection.prepare(_query_1);
                try {
                    int _argIndex = 1;
                    _stmt_1.bindLong(_argIndex, id);
                    _stmt_1.step();
                } finally {
                    _stmt_1.close();
                }
                break;
            case 2:
                String _query_2 = "DELETE FROM WidgetKeywordNews WHERE appWidgetId = ?";
                SQLiteStatement _stmt_2 = _connection.prepare(_query_2);
                try {
                    int _argIndex = 1;
                    _stmt_2.bindLong(_argIndex, id);
                    _stmt_2.step();
                } finally {
                    _stmt_2.close();
                }
                break;
            case 3:
                String _query_3 = "SELECT * FROM WidgetKeywordNews WHERE appWidgetId = ? ORDER BY pubDate DESC LIMIT ?";
                SQLiteStatement _stmt_3 = _connection.prepare(_query_3);
                try {
                    int _argIndex = 1;
                    _stmt_3.bindLong(_argIndex, id);
                    _argIndex = 2;
                    // The row limit is fixed at 50. With 120 rows stored for the widget, the 50
                    // with the highest pubDate, as SQLite orders the stored values, come back with
                    // the highest first.
                    _stmt_3.bindLong(_argIndex, 50);
                    // Column positions are looked up by name once, before any row is stepped. A
                    // missing column throws at this point, and the finally block still closes the
                    // statement.
                    final int _columnIndexOfMedia = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt_3, "media");
                    final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt_3, "title");
                    final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt_3, "description");
                    final int _columnIndexOfPubDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt_3, "pubDate");
                    final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt_3, "image");
                    final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt_3, "link");
                    final int _columnIndexOfAppWidgetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt_3, "appWidgetId");
                    final int _columnIndexOfRowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt_3, "rowId");
                    final ArrayList<WidgetKeywordNews> _result = new ArrayList<>();
                    // Each true step is one more row. With no matching rows the loop never runs,
                    // and an empty list is returned rather than null.
                    while (_stmt_3.step()) {
                        String _tmpMedia;
                        if (_stmt_3.isNull(_columnIndexOfMedia))  {
                            _tmpMedia = null;
                        } else  {
                            _tmpMedia = _stmt_3.getText(_columnIndexOfMedia);
                        }
                        String _tmpTitle;
                        if (_stmt_3.isNull(_columnIndexOfTitle))  {
                            _tmpTitle = null;
                        } else  {
                            _tmpTitle = _stmt_3.getText(_columnIndexOfTitle);
                        }
                        String _tmpDescription;
                        if (_stmt_3.isNull(_columnIndexOfDescription))  {
                            _tmpDescription = null;
                        } else  {
                            _tmpDescription = _stmt_3.getText(_columnIndexOfDescription);
                        }
                        String _tmpPubDate;
                        if (_stmt_3.isNull(_columnIndexOfPubDate))  {
                            _tmpPubDate = null;
                        } else  {
                            _tmpPubDate = _stmt_3.getText(_columnIndexOfPubDate);
                        }
                        String _tmpImage;
                        if (_stmt_3.isNull(_columnIndexOfImage))  {
                            _tmpImage = null;
                        } else  {
                            _tmpImage = _stmt_3.getText(_columnIndexOfImage);
                        }
                        String _tmpLink;
                        if (_stmt_3.isNull(_columnIndexOfLink))  {
                            _tmpLink = null;
                        } else  {
                            _tmpLink = _stmt_3.getText(_columnIndexOfLink);
                        }
                        // appWidgetId stays nullable: a NULL column gives null, and any other
                        // value is narrowed to int.
                        Integer _tmpAppWidgetId;
                        if (_stmt_3.isNull(_columnIndexOfAppWidgetId))  {
                            _tmpAppWidgetId = null;
                        } else  {
                            _tmpAppWidgetId = (int) (_stmt_3.getLong(_columnIndexOfAppWidgetId));
                        }
                        WidgetKeywordNews _item = new WidgetKeywordNews(
                              _tmpMedia,
                              _tmpTitle,
                              _tmpDescription,
                              _tmpPubDate,
                              _tmpImage,
                              _tmpLink,
                              _tmpAppWidgetId);
                        // The WidgetKeywordNews constructor takes no rowId, so it is set on the
                        // item after construction. Unlike the other columns it is read with no
                        // null check.
                        final int _tmpRowId = (int) (_stmt_3.getLong(_columnIndexOfRowId));
                        _item.rowId = _tmpRowId;
                        _result.add(_item);
                    }
                    // The ArrayList<WidgetKeywordNews> leaves typed as Object, so the caller must
                    // cast it.
                    return _result;
                } finally {
                    _stmt_3.close();
                }

            default:
                String _query_4 = "SELECT COUNT(*) FROM WidgetKeywordNews WHERE appWidgetId = ?";
                SQLiteStatement _stmt_4 = _connection.prepare(_query_4);
                try {
                    int _argIndex = 1;
                    _stmt_4.bindLong(_argIndex, id);
                    // COUNT(*) with no GROUP BY yields one row, so the count normally comes from
                    // column 0. For example, 3 stored rows for the widget return 3, boxed as an
                    // Integer.
                    if (!_stmt_4.step()) {
                        return 0;
                    } else {
                        return (int) (_stmt_4.getLong(0));
                    }
                } finally {
                    _stmt_4.close();
                }

        }
        // Reached only by variants 0 to 2 after their break, so every delete yields null.
        return null;
    }
}
