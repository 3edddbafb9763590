/*
 * Runs one of three reads that take two strings, chosen by variant. Variant 0 lists Keyword rows
 * by the first character of their text, sorted by text. Variant 1 checks whether a Bookmark has
 * both this media and this title, and any other variant checks the same pair in WidgetKeywordNews.
 * The list variant returns an ArrayList<Keyword> and the checks return a Boolean. Each branch
 * closes its statement in finally, including when a column lookup throws.
 */
package com.zalnetix.NewsMore.room;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

// SELECT * FROM Keyword WHERE SUBSTR(text, 1, 1) BETWEEN ? AND ? OR SUBSTR(text, 1, 1) = ? OR SUBSTR(text, 1, 1) = ? ORDER BY text ASC
// SELECT COUNT(*) FROM Bookmark WHERE media = ? AND title = ? LIMIT 1
// SELECT COUNT(*) FROM WidgetKeywordNews WHERE media = ? AND title = ? LIMIT 1
public final class DaoSelect implements Function1<SQLiteConnection, Object> {
    /**
     * For variant 0 this is the lower bound on the first character, and for the checks it is the
     * media value.
     */
    public final String first;
    /**
     * For variant 0 this is the upper bound on the first character, and for the checks it is the
     * title value.
     */
    public final String second;
    public final int variant;

    public DaoSelect(int variant, String first, String second) {
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(SQLiteConnection _connection) {
        boolean exists;
        switch (variant) {
            case 0:
                // The first and second strings are each bound twice: indices 1 and 2 feed BETWEEN,
                // and 3 and 4 feed the two equality tests. With "a" and "c", texts starting a, b
                // or c match. With "c" and "a", BETWEEN matches nothing, so only texts starting
                // with c or a match. A NULL text has a NULL first character and never matches.
                SQLiteStatement _stmt = _connection.prepare("SELECT * FROM Keyword WHERE SUBSTR(text, 1, 1) BETWEEN ? AND ? OR SUBSTR(text, 1, 1) = ? OR SUBSTR(text, 1, 1) = ? ORDER BY text ASC");
                try {
                    if (first == null) {
                        _stmt.bindNull(1);
                    } else {
                        _stmt.bindText(1, first);
                    }
                    if (second == null) {
                        _stmt.bindNull(2);
                    } else {
                        _stmt.bindText(2, second);
                    }
                    if (first == null) {
                        _stmt.bindNull(3);
                    } else {
                        _stmt.bindText(3, first);
                    }
                    if (second == null) {
                        _stmt.bindNull(4);
                    } else {
                        _stmt.bindText(4, second);
                    }
                    final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
                    final int _columnIndexOfIsSubscribe = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSubscribe");
                    final int _columnIndexOfOrderBy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orderBy");
                    final int _columnIndexOfRowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rowId");
                    final ArrayList<Keyword> _result = new ArrayList<>();
                    // One Keyword per row, in ascending text order. No rows gives an empty list.
                    while (_stmt.step()) {
                        String _tmpText;
                        if (_stmt.isNull(_columnIndexOfText))  {
                            _tmpText = null;
                        } else  {
                            _tmpText = _stmt.getText(_columnIndexOfText);
                        }
                        Integer _tmp;
                        if (_stmt.isNull(_columnIndexOfIsSubscribe))  {
                            _tmp = null;
                        } else  {
                            _tmp = (int) (_stmt.getLong(_columnIndexOfIsSubscribe));
                        }
                        Boolean _tmpIsSubscribe;
                        if (_tmp == null)  {
                            _tmpIsSubscribe = null;
                        } else  {
                            // NULL stays null, 0 becomes false, and any other stored number
                            // becomes true.
                            _tmpIsSubscribe = _tmp != 0;
                        }
                        final int _tmpOrderBy = (int) (_stmt.getLong(_columnIndexOfOrderBy));
                        Keyword _item = new Keyword(_tmpText, _tmpIsSubscribe, _tmpOrderBy);
                        // rowId is not a Keyword constructor argument, so it is assigned after
                        // construction.
                        final int _tmpRowId = (int) (_stmt.getLong(_columnIndexOfRowId));
                        _item.rowId = _tmpRowId;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _stmt.close();
                }

            case 1:
                // Both media and title must match. A null in either binds NULL, and = NULL is
                // never true, so the result is false.
                SQLiteStatement _stmt_1 = _connection.prepare("SELECT COUNT(*) FROM Bookmark WHERE media = ? AND title = ? LIMIT 1");
                try {
                    if (first == null) {
                        _stmt_1.bindNull(1);
                    } else {
                        _stmt_1.bindText(1, first);
                    }
                    if (second == null) {
                        _stmt_1.bindNull(2);
                    } else {
                        _stmt_1.bindText(2, second);
                    }
                    if (!_stmt_1.step()) {
                        exists = false;
                    } else {
                        final int _tmp = (int) (_stmt_1.getLong(0));
                        // A count of 1 or more is reported as true. The LIMIT does not cap the
                        // counted value.
                        exists = _tmp != 0;
                    }
                    return exists;
                } finally {
                    _stmt_1.close();
                }

            default:
                String media = first;
                String title = second;
                String _query = "SELECT COUNT(*) FROM WidgetKeywordNews WHERE media = ? AND title = ? LIMIT 1";
                SQLiteStatement _stmt_2 = _connection.prepare(_query);
                try {
                    // In this branch media and title are bound as text directly, with no NULL
                    // branch.
                    _stmt_2.bindText(1, media);
                    _stmt_2.bindText(2, title);
                    if (!_stmt_2.step()) {
                        exists = false;
                    } else {
                        final int _tmp = (int) (_stmt_2.getLong(0));
                        exists = _tmp != 0;
                    }
                    return exists;
                } finally {
                    _stmt_2.close();
                }

        }
    }
}
