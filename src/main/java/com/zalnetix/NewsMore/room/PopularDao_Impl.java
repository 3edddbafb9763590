/*
 * Implements PopularDao on top of DBUtil.performBlocking. The title check and the removal of old
 * trends share DaoLookup and differ only by variant. PopularDaoGetAll builds the full list.
 * Inserts go through DaoInsertAdapter and updates through PopularDaoUpdate, and both are given
 * this instance.
 */
package com.zalnetix.NewsMore.room;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import com.zalnetix.NewsMore.ui.popular.PopularNews;

import java.util.Collections;
import java.util.List;

/**
 * Reads run read-only outside a transaction; writes run in one. The news list is written and read
 * through Converters.
 */
@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class PopularDao_Impl implements PopularDao {
  private final RoomDatabase __db;

  private final DaoInsertAdapter __insertAdapterOfPopular;

  public PopularDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfPopular = new DaoInsertAdapter(this);
  }

  @Override
  public void addPopular(final Popular popular) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfPopular.insert(_connection, popular);
      return null;
    });
  }

  @Override
  public boolean existsPopular(final String title) {
    // Variant 1 counts Popular rows with this title. A null title binds NULL and gives false.
    return (Boolean) DBUtil.performBlocking(__db, true, false, new DaoLookup(title, 1));
  }

  @Override
  public void updatePopular(final String approxTraffic, final String description,
      final String picture, final String pubDate, final List<PopularNews> news, final String title) {
    DBUtil.performBlocking(__db, false, true, new PopularDaoUpdate(this, approxTraffic, description, picture, pubDate, news, title));
  }

  @Override
  public void deleteOldRecords(final String pubDate) {
    // Variant 2 reaches DaoLookup's default branch, which compares pubDate as text and returns
    // null. A cutoff in the same "yyyy-MM-dd HH:mm:ss" layout keeps text order equal to time
    // order.
    DBUtil.performBlocking(__db, false, true, new DaoLookup(pubDate, 2));
  }

  @Override
  public List<Popular> getAllTrends() {
    // Rows come newest first, and each news column is turned back into a list through
    // Converters.jsonToList.
    return (List<Popular>) DBUtil.performBlocking(__db, true, false, new PopularDaoGetAll());
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
