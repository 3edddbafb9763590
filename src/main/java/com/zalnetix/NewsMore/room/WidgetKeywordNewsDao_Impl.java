/*
 * Implements WidgetKeywordNewsDao by passing every call to DBUtil.performBlocking on the database
 * given to the constructor, so each call blocks its thread until the work is done. Inserts reuse
 * one DaoInsertAdapter made in the constructor. Every other call builds a new statement object
 * that carries its arguments. The untyped result is cast to the interface's return type, so a
 * mismatched result fails only when the method is called.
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
public final class WidgetKeywordNewsDao_Impl implements WidgetKeywordNewsDao {
  /**
   * The database, and the WidgetKeywordNews insert adapter (variant 3).
   */
  private final RoomDatabase __db;

  private final DaoInsertAdapter __insertAdapterOfWidgetKeywordNews;

  public WidgetKeywordNewsDao_Impl(@NonNull final AppDatabase_Impl __db) {
    this.__db = __db;
    __insertAdapterOfWidgetKeywordNews = new DaoInsertAdapter(3);
  }

  @Override
  public void insert(final WidgetKeywordNews news) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfWidgetKeywordNews.insert(_connection, news);
      return null;
    });
  }

  @Override
  public boolean exists(final String media, final String title) {
    return (Boolean) DBUtil.performBlocking(__db, true, false, new DaoSelect(2, media, title));
  }

  @Override
  public void deleteJunkNewsDatas(final int appWidgetId) {
    // The same DaoIdStatement type serves this method, getNewsLinkCounts and getNewsQuery, which
    // differ only in its second argument.
    DBUtil.performBlocking(__db, false, true, new DaoIdStatement(appWidgetId, 2));
  }

  @Override
  public int getNewsLinkCounts(final int appWidgetId) {
    return (Integer) DBUtil.performBlocking(__db, true, false, new DaoIdStatement(appWidgetId, 4));
  }

  @Override
  public void deleteExcessOldNewsDatas(final int appWidgetId, final int count) {
    DBUtil.performBlocking(__db, false, true, new WidgetKeywordNewsDaoTrim(appWidgetId, count));
  }

  @Override
  public List<WidgetKeywordNews> getNewsQuery(final int appWidgetId) {
    return (List<WidgetKeywordNews>) DBUtil.performBlocking(__db, true, false, new DaoIdStatement(appWidgetId, 3));
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // This DAO needs no type converters, so the list is empty.
    return Collections.emptyList();
  }
}
