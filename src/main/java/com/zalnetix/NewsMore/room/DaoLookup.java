/*
 * Runs one of three statements that take a single string, chosen by variant. Variant 0 reports
 * whether any Keyword has exactly this text, and variant 1 whether any Popular row has this title.
 * Any other variant deletes Popular rows whose pubDate is less than the value. The two checks
 * return a Boolean and the delete returns null. Each branch closes its statement in finally.
 */
package com.zalnetix.NewsMore.room;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

// SELECT COUNT(*) FROM Keyword WHERE text = ? LIMIT 1
// SELECT COUNT(*) FROM Popular WHERE title = ? LIMIT 1
// DELETE FROM Popular WHERE pubDate < ?
public final class DaoLookup implements Function1<SQLiteConnection, Object> {
    public final String value;
    public final int variant;

    public DaoLookup(String value, int variant) {
        this.variant = variant;
        this.value = value;
    }

    @Override
    public final Object invoke(SQLiteConnection _connection) {
        // Only the two check branches read this flag. It starts false so that a missing result row
        // reports no match.
        boolean exists = false;
        switch (variant) {
            case 0:
                SQLiteStatement _stmt = _connection.prepare("SELECT COUNT(*) FROM Keyword WHERE text = ? LIMIT 1");
                try {
                    // A null value binds NULL, and in SQL text = NULL is never true, so the count
                    // is 0 and the check returns false.
                    if (value == null) {
                        _stmt.bindNull(1);
                    } else {
                        _stmt.bindText(1, value);
                    }
                    if (!_stmt.step()) {
                        exists = false;
                    } else {
                        final int _tmp = (int) (_stmt.getLong(0));
                        // Any count above zero means a match. For example, two Keyword rows with
                        // the same text give a count of 2, which returns true.
                        exists = _tmp != 0;
                    }
                    return exists;
                } finally {
                    _stmt.close();
                }

            case 1:
                SQLiteStatement _stmt_1 = _connection.prepare("SELECT COUNT(*) FROM Popular WHERE title = ? LIMIT 1");
                try {
                    if (value == null) {
                        _stmt_1.bindNull(1);
                    } else {
                        _stmt_1.bindText(1, value);
                    }
                    if (!_stmt_1.step()) {
                        exists = false;
                    } else {
                        final int _tmp = (int) (_stmt_1.getLong(0));
                        exists = _tmp != 0;
                    }
                    return exists;
                } finally {
                    _stmt_1.close();
                }

            default:
                String pubDate = value;
                String _query = "DELETE FROM Popular WHERE pubDate < ?";
                SQLiteStatement _stmt_2 = _connection.prepare(_query);
                try {
                    int _argIndex = 1;
                    // The value is bound as text with no NULL branch, and it is compared with <
                    // against the stored pubDate values, so rows go by SQLite's ordering of those
                    // values.
                    _stmt_2.bindText(_argIndex, pubDate);
                    _stmt_2.step();
                } finally {
                    _stmt_2.close();
                }
                return null;
        }
    }
}
