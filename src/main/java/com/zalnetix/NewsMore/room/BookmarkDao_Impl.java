/*
 * Implements BookmarkDao by passing each call to DBUtil.performBlocking against the one
 * RoomDatabase given to the constructor. Variant 1 of DaoInsertAdapter and of DaoIdStatement
 * selects the Bookmark table for inserts and deletes. DaoSelect answers exists, and
 * BookmarkDaoGetAll builds the list.
 */
package com.zalnetix.NewsMore.room;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import java.util.Collections;
import java.util.List;

/**
 * Reads run read-only outside a transaction; writes run in one.
 */
@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class BookmarkDao_Impl implements BookmarkDao {
  private final RoomDatabase __db;

  private final DaoInsertAdapter __insertAdapterOfBookmark;

  public BookmarkDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Created once and reused by every insert. Variant 1 is the Bookmark insert.
    this.__insertAdapterOfBookmark = new DaoInsertAdapter(1);
  }

  @Override
  public void insert(final Bookmark bookmark) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfBookmark.insert(_connection, bookmark);
      return null;
    });
  }

  @Override
  public boolean exists(final String media, final String title) {
    // The block's result is cast to Boolean, so DaoSelect with variant 1 has to return one.
    return (Boolean) DBUtil.performBlocking(__db, true, false, new DaoSelect(1, media, title));
  }

  @Override
  public void delete(final int rowId) {
    DBUtil.performBlocking(__db, false, true, new DaoIdStatement(rowId, 1));
  }

  @Override
  public List<Bookmark> getAll() {
    return (List<Bookmark>) DBUtil.performBlocking(__db, true, false, new BookmarkDaoGetAll());
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
