package com.zalnetix.NewsMore.room;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

// SELECT COUNT(*) FROM Keyword WHERE text = ? LIMIT 1
// SELECT COUNT(*) FROM Popular WHERE title = ? LIMIT 1
// DELETE FROM Popular WHERE pubDate < ?
public final class KeywordDaoLookup implements Function1<SQLiteConnection, Object> {
    /**
     * Variant picks the statement: 0 checks for a Keyword with this text, 1 checks for a Popular
     * row with this title, and any other value deletes Popular rows whose pubDate sorts before
     * value.
     */
    public final String value;
    public final int variant;

    public KeywordDaoLookup(String value, int variant) {
        this.variant = variant;
        this.value = value;
    }

    @Override
    public final Object invoke(SQLiteConnection finalConnection) {
        boolean _tempValue = false;
        switch (variant) {
            case 0:
                SQLiteStatement _stmt = finalConnection.prepare("SELECT COUNT(*) FROM Keyword WHERE text = ? LIMIT 1");
                try {
                    String _tmp = value;
                    // A null value binds NULL. "= NULL" matches no row in SQL, so the check
                    // returns false rather than failing.
                    if (_tmp == null) {
                        _stmt.bindNull((int) 1);
                    } else {
                        _stmt.bindText((int) 1, _tmp);
                    }
                    boolean _result = _stmt.step();
                    if (!_result) {
                        _tempValue = false;
                    } else {
                        // COUNT(*) returns one row even when nothing matches. Any non-zero count
                        // becomes true.
                        final int _tmp_1 = (int) (_stmt.getLong((int) 0));
                        _tempValue = _tmp_1 != 0;
                    }
                    return _tempValue;
                } finally {
                    // Closing in finally releases the statement even when binding or stepping
                    // throws.
                    _stmt.close();
                }

            case 1:
                SQLiteStatement _stmt_1 = finalConnection.prepare("SELECT COUNT(*) FROM Popular WHERE title = ? LIMIT 1");
                try {
                    String _tmp_2 = value;
                    if (_tmp_2 == null) {
                        _stmt_1.bindNull((int) 1);
                    } else {
                        _stmt_1.bindText((int) 1, _tmp_2);
                    }
                    boolean _result_1 = _stmt_1.step();
                    if (!_result_1) {
                        _tempValue = false;
                    } else {
                        final int _tmp_3 = (int) (_stmt_1.getLong((int) 0));
                        _tempValue = _tmp_3 != 0;
                    }
                    return _tempValue;
                } finally {
                    _stmt_1.close();
                }

            default:
                String pubDate = value;
                String _query = "DELETE FROM Popular WHERE pubDate < ?";
                SQLiteStatement _stmt_2 = finalConnection.prepare(_query);
                try {
                    int _argIndex = 1;
                    // pubDate is compared as text, so rows are removed by string order, not by
                    // parsed time.
                    _stmt_2.bindText((int) _argIndex, pubDate);
                    _stmt_2.step();
                } finally {
                    _stmt_2.close();
                }
                // A delete has no result, so the caller gets null.
                return null;
        }
    }
}
