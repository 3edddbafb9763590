package com.zalnetix.NewsMore.room;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

// SELECT * FROM Keyword WHERE SUBSTR(text, 1, 1) BETWEEN ? AND ? OR SUBSTR(text, 1, 1) = ? OR SUBSTR(text, 1, 1) = ? ORDER BY text ASC
// SELECT COUNT(*) FROM Bookmark WHERE media = ? AND title = ? LIMIT 1
// SELECT COUNT(*) FROM WidgetKeywordNews WHERE media = ? AND title = ? LIMIT 1
public final class KeywordDaoSelect implements Function1<SQLiteConnection, Object> {
    /**
     * Variant 0 lists keywords whose first character lies between first and second or equals
     * either one. Variant 1 checks Bookmark for a media/title pair. Any other value checks
     * WidgetKeywordNews for that same pair.
     */
    public final String first;
    public final String second;
    public final int variant;

    public KeywordDaoSelect(int variant, String first, String second) {
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(SQLiteConnection finalConnection) {
        boolean _tempValue;
        switch (variant) {
            case 0:
                // The two bounds are bound twice: first as the BETWEEN range (parameters 1 and 2),
                // then as the equality checks (3 and 4). For example, first "a" and second "c"
                // return texts starting with a, b or c, sorted by text.
                SQLiteStatement _stmt = finalConnection.prepare("SELECT * FROM Keyword WHERE SUBSTR(text, 1, 1) BETWEEN ? AND ? OR SUBSTR(text, 1, 1) = ? OR SUBSTR(text, 1, 1) = ? ORDER BY text ASC");
                try {
                    String _tmp = first;
                    // A null bound binds NULL, and NULL never compares true, so that bound matches
                    // nothing.
                    if (_tmp == null) {
                        _stmt.bindNull((int) 1);
                    } else {
                        _stmt.bindText((int) 1, _tmp);
                    }
                    String _tmp_1 = second;
                    if (_tmp_1 == null) {
                        _stmt.bindNull((int) 2);
                    } else {
                        _stmt.bindText((int) 2, _tmp_1);
                    }
                    String _tmp_2 = first;
                    if (_tmp_2 == null) {
                        _stmt.bindNull((int) 3);
                    } else {
                        _stmt.bindText((int) 3, _tmp_2);
                    }
                    String _tmp_3 = second;
                    if (_tmp_3 == null) {
                        _stmt.bindNull((int) 4);
                    } else {
                        _stmt.bindText((int) 4, _tmp_3);
                    }
                    // Column positions are looked up by name once, before the row loop, because
                    // SELECT * leaves the column order to the table.
                    final int _columnIndexOfText = (int) (SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text"));
                    final int _columnIndexOfIsSubscribe = (int) (SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSubscribe"));
                    final int _columnIndexOfOrderBy = (int) (SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orderBy"));
                    final int _columnIndexOfRowId = (int) (SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rowId"));
                    final ArrayList<Keyword> _result = new ArrayList<>();
                    while (_stmt.step()) {
                        String _tmpText;
                        if (_stmt.isNull(_columnIndexOfText))  {
                            _tmpText = null;
                        } else  {
                            String _tmp_4 = _stmt.getText(_columnIndexOfText);
                            _tmpText = _tmp_4;
                        }
                        Integer _tmpIsSubscribe_1;
                        if (_stmt.isNull(_columnIndexOfIsSubscribe))  {
                            _tmpIsSubscribe_1 = null;
                        } else  {
                            final int _tmp_5 = (int) (_stmt.getLong(_columnIndexOfIsSubscribe));
                            _tmpIsSubscribe_1 = _tmp_5;
                        }
                        // isSubscribe is stored as an integer. NULL stays null, 0 becomes false,
                        // and any other value becomes true.
                        Boolean _tmpIsSubscribe_2;
                        if (_tmpIsSubscribe_1 == null)  {
                            _tmpIsSubscribe_2 = null;
                        } else  {
                            boolean _tmp_6 = _tmpIsSubscribe_1 != 0;
                            _tmpIsSubscribe_2 = _tmp_6;
                        }
                        // orderBy and rowId are read without a null check, as plain integers.
                        final int _tmpOrderBy = (int) (_stmt.getLong(_columnIndexOfOrderBy));
                        Keyword _item = new Keyword(_tmpText, _tmpIsSubscribe_2, _tmpOrderBy);
                        // rowId is assigned after construction because the Keyword constructor
                        // takes only text, isSubscribe and orderBy.
                        final int _tmpRowId = (int) (_stmt.getLong(_columnIndexOfRowId));
                        _item.rowId = _tmpRowId;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _stmt.close();
                }

            case 1:
                SQLiteStatement _stmt_1 = finalConnection.prepare("SELECT COUNT(*) FROM Bookmark WHERE media = ? AND title = ? LIMIT 1");
                try {
                    String _tmp_7 = first;
                    // A null media or title binds NULL, which matches no row, so the check yields
                    // false.
                    if (_tmp_7 == null) {
                        _stmt_1.bindNull((int) 1);
                    } else {
                        _stmt_1.bindText((int) 1, _tmp_7);
                    }
                    String _tmp_8 = second;
                    if (_tmp_8 == null) {
                        _stmt_1.bindNull((int) 2);
                    } else {
                        _stmt_1.bindText((int) 2, _tmp_8);
                    }
                    boolean _result_1 = _stmt_1.step();
                    if (!_result_1) {
                        _tempValue = false;
                    } else {
                        // Any non-zero count gives true. No row at all gives false.
                        final int _tmp_9 = (int) (_stmt_1.getLong((int) 0));
                        _tempValue = _tmp_9 != 0;
                    }
                    return _tempValue;
                } finally {
                    _stmt_1.close();
                }

            default:
                String media = first;
                String title = second;
                String _query = "SELECT COUNT(*) FROM WidgetKeywordNews WHERE media = ? AND title = ? LIMIT 1";
                SQLiteStatement _stmt_2 = finalConnection.prepare(_query);
                try {
                    _stmt_2.bindText((int) 1, media);
                    _stmt_2.bindText((int) 2, title);
                    boolean _result_2 = _stmt_2.step();
                    if (!_result_2) {
                        _tempValue = false;
                    } else {
                        final int _tmp_10 = (int) (_stmt_2.getLong((int) 0));
                        _tempValue = _tmp_10 != 0;
                    }
                    return _tempValue;
                } finally {
                    _stmt_2.close();
                }

        }
    }
}
