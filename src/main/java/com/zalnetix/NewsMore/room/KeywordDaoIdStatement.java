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
public final class KeywordDaoIdStatement implements Function1<SQLiteConnection, Object> {
    /**
     * id is a rowId for variants 0 and 1 and a widget id otherwise. Variant 0 deletes a Keyword
     * and 1 deletes a Bookmark. 2 deletes all rows of a widget, 3 lists that widget's newest rows,
     * and any other value counts them.
     */
    public final int id;
    public final int variant;

    public KeywordDaoIdStatement(int id, int variant) {
        this.variant = variant;
        this.id = id;
    }

    @Override
    public final Object invoke(SQLiteConnection finalConnection) {
        switch (variant) {
            case 0:
                int rowId = id;
                String _query = "DELETE FROM Keyword WHERE rowId = ?";
                SQLiteStatement _stmt = finalConnection.prepare(_query);
                try {
                    int _argIndex = 1;
                    // The int id widens to long without loss.
                    _stmt.bindLong((int) _argIndex, (long) rowId);
                    _stmt.step();
                } finally {
                    _stmt.close();
                }
                // The delete variants leave the switch and return null at the end.
                break;
            case 1:
                int rowId_1 = id;
                String _query_1 = "DELETE FROM Bookmark WHERE rowId = ?";
                SQLiteStatement _stmt_1 = finalConnection.prepare(_query_1);
                try {
                    int _argIndex_1 = 1;
                    _stmt_1.bindLong((int) _argIndex_1, (long) rowId_1);
                    _stmt_1.step();
                } finally {
                    _stmt_1.close();
                }
                break;
            case 2:
                int appWidgetId = id;
                String _query_2 = "DELETE FROM WidgetKeywordNews WHERE appWidgetId = ?";
                SQLiteStatement _stmt_2 = finalConnection.prepare(_query_2);
                try {
                    int _argIndex_2 = 1;
                    _stmt_2.bindLong((int) _argIndex_2, (long) appWidgetId);
                    _stmt_2.step();
                } finally {
                    _stmt_2.close();
                }
                break;
            case 3:
                int appWidgetId_1 = id;
                String _query_3 = "SELECT * FROM WidgetKeywordNews WHERE appWidgetId = ? ORDER BY pubDate DESC LIMIT ?";
                SQLiteStatement _stmt_3 = finalConnection.prepare(_query_3);
                try {
                    int _argIndex_3 = 1;
                    _stmt_3.bindLong((int) _argIndex_3, (long) appWidgetId_1);
                    _argIndex_3 = 2;
                    // The page size is fixed: at most 50 rows, newest pubDate first, where
                    // "newest" follows text order.
                    _stmt_3.bindLong((int) _argIndex_3, (long) 50);
                    // Column positions are resolved by name once, before the loop, since SELECT *
                    // leaves the column order to the table.
                    final int _columnIndexOfMedia = (int) (SQLiteStatementUtil.getColumnIndexOrThrow(_stmt_3, "media"));
                    final int _columnIndexOfTitle = (int) (SQLiteStatementUtil.getColumnIndexOrThrow(_stmt_3, "title"));
                    final int _columnIndexOfDescription = (int) (SQLiteStatementUtil.getColumnIndexOrThrow(_stmt_3, "description"));
                    final int _columnIndexOfPubDate = (int) (SQLiteStatementUtil.getColumnIndexOrThrow(_stmt_3, "pubDate"));
                    final int _columnIndexOfImage = (int) (SQLiteStatementUtil.getColumnIndexOrThrow(_stmt_3, "image"));
                    final int _columnIndexOfLink = (int) (SQLiteStatementUtil.getColumnIndexOrThrow(_stmt_3, "link"));
                    final int _columnIndexOfAppWidgetId = (int) (SQLiteStatementUtil.getColumnIndexOrThrow(_stmt_3, "appWidgetId"));
                    final int _columnIndexOfRowId = (int) (SQLiteStatementUtil.getColumnIndexOrThrow(_stmt_3, "rowId"));
                    final ArrayList<WidgetKeywordNews> _result = new ArrayList<>();
                    while (_stmt_3.step()) {
                        String _tmpMedia;
                        if (_stmt_3.isNull(_columnIndexOfMedia))  {
                            _tmpMedia = null;
                        } else  {
                            String _tmp = _stmt_3.getText(_columnIndexOfMedia);
                            _tmpMedia = _tmp;
                        }
                        String _tmpTitle;
                        if (_stmt_3.isNull(_columnIndexOfTitle))  {
                            _tmpTitle = null;
                        } else  {
                            String _tmp_1 = _stmt_3.getText(_columnIndexOfTitle);
                            _tmpTitle = _tmp_1;
                        }
                        String _tmpDescription;
                        if (_stmt_3.isNull(_columnIndexOfDescription))  {
                            _tmpDescription = null;
                        } else  {
                            String _tmp_2 = _stmt_3.getText(_columnIndexOfDescription);
                            _tmpDescription = _tmp_2;
                        }
                        String _tmpPubDate;
                        if (_stmt_3.isNull(_columnIndexOfPubDate))  {
                            _tmpPubDate = null;
                        } else  {
                            String _tmp_3 = _stmt_3.getText(_columnIndexOfPubDate);
                            _tmpPubDate = _tmp_3;
                        }
                        String _tmpImage;
                        if (_stmt_3.isNull(_columnIndexOfImage))  {
                            _tmpImage = null;
                        } else  {
                            String _tmp_4 = _stmt_3.getText(_columnIndexOfImage);
                            _tmpImage = _tmp_4;
                        }
                        String _tmpLink;
                        if (_stmt_3.isNull(_columnIndexOfLink))  {
                            _tmpLink = null;
                        } else  {
                            String _tmp_5 = _stmt_3.getText(_columnIndexOfLink);
                            _tmpLink = _tmp_5;
                        }
                        // appWidgetId may be NULL in the table and is kept as a null Integer.
                        Integer _tmpAppWidgetId;
                        if (_stmt_3.isNull(_columnIndexOfAppWidgetId))  {
                            _tmpAppWidgetId = null;
                        } else  {
                            final int _tmp_6 = (int) (_stmt_3.getLong(_columnIndexOfAppWidgetId));
                            _tmpAppWidgetId = _tmp_6;
                        }
                        WidgetKeywordNews _item = new WidgetKeywordNews(
                              _tmpMedia,
                              _tmpTitle,
                              _tmpDescription,
                              _tmpPubDate,
                              _tmpImage,
                              _tmpLink,
                              _tmpAppWidgetId);
                        // rowId is set after the constructor, which does not take it.
                        final int _tmpRowId = (int) (_stmt_3.getLong(_columnIndexOfRowId));
                        _item.rowId = _tmpRowId;
                        _result.add(_item);
                    }
                    // With no matching rows the list is empty, not null.
                    return _result;
                } finally {
                    _stmt_3.close();
                }

            default:
                int appWidgetId_2 = id;
                String _query_4 = "SELECT COUNT(*) FROM WidgetKeywordNews WHERE appWidgetId = ?";
                SQLiteStatement _stmt_4 = finalConnection.prepare(_query_4);
                try {
                    int _argIndex_4 = 1;
                    _stmt_4.bindLong((int) _argIndex_4, (long) appWidgetId_2);
                    boolean _result_4 = _stmt_4.step();
                    if (!_result_4) {
                        // COUNT(*) always yields a row. A missing row still maps to 0, never null.
                        // The result is a boxed Integer.
                        return 0;
                    } else {
                        return (int) (_stmt_4.getLong((int) 0));
                    }
                } finally {
                    _stmt_4.close();
                }

        }
        // Only the three delete variants reach this point.
        return null;
    }
}
