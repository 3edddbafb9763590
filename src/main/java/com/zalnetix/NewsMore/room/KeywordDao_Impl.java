/*
 * Implements KeywordDao by handing each call to DBUtil.performBlocking with a block object that
 * gets a connection. Reads use DaoLookup, DaoSelect or KeywordDaoQuery, picked by a variant
 * number. Writes go through the insert and update adapters or DaoIdStatement. Each block returns
 * Object, which is cast to the interface's return type.
 */
package com.zalnetix.NewsMore.room;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import java.util.Collections;
import java.util.List;

/**
 * Reads run read-only outside a transaction; writes run in one. allowMainThreadQueries lets the
 * callers use it from any thread.
 */
@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class KeywordDao_Impl implements KeywordDao {
  private final RoomDatabase __db;

  private final DaoInsertAdapter __insertAdapterOfKeyword;

  private final KeywordDaoUpdateAdapter __updateAdapterOfKeyword;

  public KeywordDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfKeyword = new DaoInsertAdapter(0);
    this.__updateAdapterOfKeyword = new KeywordDaoUpdateAdapter();
  }

  @Override
  public void insertAll(final Keyword... keywords) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfKeyword.insert(_connection, keywords);
      return null;
    });
  }

  @Override
  public boolean existsText(final String text) {
    // Variant 0 counts Keyword rows with this text. A null text binds NULL, so the result is
    // false.
    return (Boolean) DBUtil.performBlocking(__db, true, false, new DaoLookup(text, 0));
  }

  @Override
  public int count() {
    // Variant 2 never reads text, so null is passed. The count comes back as a boxed Integer.
    return (Integer) DBUtil.performBlocking(__db, true, false, new KeywordDaoQuery(null, 2));
  }

  @Override
  public List<Keyword> get(final String start, final String end) {
    // Both bounds serve as the BETWEEN range and as equality matches, so first "a" and second "c"
    // return texts starting with a, b or c.
    return (List<Keyword>) DBUtil.performBlocking(__db, true, false, new DaoSelect(0, start, end));
  }

  @Override
  public List<Keyword> getKeywordByGroupName(final String name) {
    // Variant 1 binds the fixed bounds '가' and '힣' and never reads name.
    return (List<Keyword>) DBUtil.performBlocking(__db, true, false, new KeywordDaoQuery(name, 1));
  }

  @Override
  public void delete(final int rowId) {
    DBUtil.performBlocking(__db, false, true, new DaoIdStatement(rowId, 0));
  }

  @Override
  public Keyword findKeyword(final String text) {
    // Variant 0 throws IllegalStateException when no keyword has this text. existsText can check
    // for that first.
    return (Keyword) DBUtil.performBlocking(__db, true, false, new KeywordDaoQuery(text, 0));
  }

  @Override
  public void update(final Keyword keyword) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfKeyword.handle(_connection, keyword);
      return null;
    });
  }

  @Override
  public List<Keyword> getAll() {
    // Variant 3 falls to the last branch of KeywordDaoQuery, which sorts by orderBy.
    return (List<Keyword>) DBUtil.performBlocking(__db, true, false, new KeywordDaoQuery(null, 3));
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
