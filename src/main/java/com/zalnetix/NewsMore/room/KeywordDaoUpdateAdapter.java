package com.zalnetix.NewsMore.room;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

// UPDATE OR ABORT `Keyword` SET `text` = ?,`isSubscribe` = ?,`orderBy` = ?,`rowId` = ? WHERE `rowId` = ?
public final class KeywordDaoUpdateAdapter extends EntityDeleteOrUpdateAdapter<Keyword> {
    /**
     * Writes every column of a Keyword over the row with its rowId. A keyword whose rowId matches
     * no row changes nothing. touchDate is no column and is not written.
     */
    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `Keyword` SET `text` = ?,`isSubscribe` = ?,`orderBy` = ?,`rowId` = ? WHERE `rowId` = ?";
    }

    @Override
    public final void bind(SQLiteStatement statement, Keyword entity) {
        String _tmpText = entity.text;
        if (_tmpText == null) {
            statement.bindNull(1);
        } else {
            statement.bindText(1, _tmpText);
        }
        // Same mapping as DaoInsertAdapter: 1 or 0, and null as NULL.
        Boolean _tmpIsSubscribe = entity.isSubscribe;
        if (_tmpIsSubscribe == null) {
            statement.bindNull(2);
        } else {
            statement.bindLong(2, _tmpIsSubscribe ? 1 : 0);
        }
        statement.bindLong(3, entity.orderBy);
        statement.bindLong(4, entity.rowId);
        statement.bindLong(5, entity.rowId);
    }
}
