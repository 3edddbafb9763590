package com.zalnetix.NewsMore.room;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

// SELECT * FROM Keyword WHERE text = ? LIMIT 1
// SELECT * FROM Keyword WHERE text IS NULL OR SUBSTR(text, 1, 1) NOT BETWEEN ? AND ? ORDER BY text ASC
// SELECT COUNT(*) FROM Keyword
// SELECT * FROM Keyword ORDER BY orderBy ASC
public final class KeywordDaoQuery implements Function1<SQLiteConnection, Object> {
    /**
     * Variant 0 returns the first keyword with this text. Variant 1 lists the keywords that fall in
     * no initial-consonant group: those whose first character lies outside the Hangul syllable
     * block '가'..'힣' (every group's range lies within it), and those without text. Variant 2
     * counts all keywords, and any other value lists them all in the order they were added. Only
     * variant 0 reads text.
     */
    public final String text;
    public final int variant;

    public KeywordDaoQuery(String text, int variant) {
        this.variant = variant;
        this.text = text;
    }

    @Override
    public final Object invoke(SQLiteConnection _connection) {
        if (variant == 2) {
            SQLiteStatement _stmt = _connection.prepare("SELECT COUNT(*) FROM Keyword");
            try {
                if (!_stmt.step()) {
                    return 0;
                } else {
                    return (int) (_stmt.getLong(0));
                }
            } finally {
                _stmt.close();
            }
        }
        SQLiteStatement _stmt = _connection.prepare(variant == 0
                ? "SELECT * FROM Keyword WHERE text = ? LIMIT 1"
                : variant == 1
                ? "SELECT * FROM Keyword WHERE text IS NULL OR SUBSTR(text, 1, 1) NOT BETWEEN ? AND ? ORDER BY text ASC"
                : "SELECT * FROM Keyword ORDER BY orderBy ASC");
        try {
            if (variant == 0) {
                // A null text binds NULL, which matches no row.
                if (text == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, text);
                }
            } else if (variant == 1) {
                _stmt.bindText(1, "가");
                _stmt.bindText(2, "힣");
            }
            final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
            final int _columnIndexOfIsSubscribe = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSubscribe");
            final int _columnIndexOfOrderBy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orderBy");
            final int _columnIndexOfRowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rowId");
            final ArrayList<Keyword> _result = new ArrayList<>();
            while (_stmt.step()) {
                String _tmpText;
                if (_stmt.isNull(_columnIndexOfText))  {
                    _tmpText = null;
                } else  {
                    _tmpText = _stmt.getText(_columnIndexOfText);
                }
                // isSubscribe is read back as DaoSelect reads it: NULL stays null, 0 is
                // false and any other value true.
                Boolean _tmpIsSubscribe;
                if (_stmt.isNull(_columnIndexOfIsSubscribe))  {
                    _tmpIsSubscribe = null;
                } else  {
                    _tmpIsSubscribe = ((int) (_stmt.getLong(_columnIndexOfIsSubscribe))) != 0;
                }
                final int _tmpOrderBy = (int) (_stmt.getLong(_columnIndexOfOrderBy));
                Keyword _item = new Keyword(_tmpText, _tmpIsSubscribe, _tmpOrderBy);
                _item.rowId = (int) (_stmt.getLong(_columnIndexOfRowId));
                _result.add(_item);
            }
            if (variant != 0) {
                return _result;
            }
            // The lookup returns a non-null Keyword, so an empty result fails here.
            if (_result.isEmpty()) {
                throw new IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <com.zalnetix.NewsMore.room.Keyword>.");
            }
            return _result.get(0);
        } finally {
            _stmt.close();
        }
    }
}
