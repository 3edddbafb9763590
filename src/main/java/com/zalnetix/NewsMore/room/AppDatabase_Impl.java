/*
 * Implements AppDatabase for Room. Its open delegate creates the four entity tables plus
 * room_master_table, and on open checks each live table's columns against the expected layout. It
 * also supplies the single 1 to 2 auto-migration and an invalidation tracker over the same four
 * tables. Each DAO accessor lazily creates its implementation once, then returns the cached one.
 * The table names Keyword, Bookmark, WidgetKeywordNews and Popular recur across the schema,
 * tracker and clear calls, so adding a table means updating each of these places.
 */
package com.zalnetix.NewsMore.room;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO cache stays null until its accessor first runs. volatile makes a value written under
   * the lock visible to the unlocked fast-path read.
   */
  public volatile BookmarkDao _bookmarkDao;

  public volatile KeywordDao _keywordDao;

  public volatile WidgetKeywordNewsDao _widgetKeywordNewsDao;

  public volatile PopularDao _popularDao;

  @Override
  @NonNull
  public RoomOpenDelegate createOpenDelegate() {
    // The version argument 2 matches the @Database version. The first hash string is the same one
    // createAllTables writes into room_master_table, so a freshly created file records this
    // identity.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(2, "515d67869817b05b869a9848ee5b2aab", "9ee4efc1d1597c6422664e0cfef8a6b9") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Every table uses rowId as an AUTOINCREMENT primary key. IF NOT EXISTS lets the statement
        // run against a file that already has the table without failing. In Keyword, only orderBy
        // is NOT NULL besides rowId.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Keyword` (`text` TEXT, `isSubscribe` INTEGER, `orderBy` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Bookmark` (`media` TEXT, `title` TEXT, `description` TEXT, `pubDate` TEXT, `image` TEXT, `link` TEXT, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `WidgetKeywordNews` (`media` TEXT, `title` TEXT, `description` TEXT, `pubDate` TEXT, `image` TEXT, `link` TEXT, `appWidgetId` INTEGER, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Unlike the other tables, Popular makes title and pubDate NOT NULL, so inserting a row
        // without either fails.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Popular` (`title` TEXT NOT NULL, `approxTraffic` TEXT, `description` TEXT, `picture` TEXT, `pubDate` TEXT NOT NULL, `news` TEXT, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the one identity row instead of adding a second one on
        // repeated runs.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '515d67869817b05b869a9848ee5b2aab')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Drops only the four entity tables; room_master_table is left in place.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Keyword`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Bookmark`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `WidgetKeywordNews`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Popular`");
      }

      // No further work runs after the tables are created.
      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Starts change tracking on this connection for the tables named in
        // createInvalidationTracker.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Runs before any migration step and removes FTS sync triggers through DBUtil.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Each table's expected columns are compared with its live layout. The first mismatch
        // returns false with expected and found text, and later tables are not checked. In each
        // column, the boolean mirrors NOT NULL in createAllTables and the number after it is the
        // primary-key position: 1 marks rowId, the only primary key. Map capacity equals the
        // column count, 4 here.
        final HashMap<String, TableInfo.Column> _columnsKeyword = new HashMap<String, TableInfo.Column>(4);
        _columnsKeyword.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeyword.put("isSubscribe", new TableInfo.Column("isSubscribe", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeyword.put("orderBy", new TableInfo.Column("orderBy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeyword.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets: the expected Keyword layout declares no foreign keys and no indices, and the
        // same holds for the other three tables.
        final HashSet _foreignKeysKeyword = new HashSet(0);
        final HashSet _indicesKeyword = new HashSet(0);
        final TableInfo _infoKeyword = new TableInfo("Keyword", _columnsKeyword, _foreignKeysKeyword, _indicesKeyword);
        // Reads the live Keyword layout from this connection, which the equals check then compares
        // with the expected one.
        final TableInfo _existingKeyword = TableInfo.read(connection, "Keyword");
        if (!_infoKeyword.equals(_existingKeyword)) {
          // The failure text names the table with its entity class, then the expected and found
          // layouts. Room reports this as a failed validation.
          return new RoomOpenDelegate.ValidationResult(false, "Keyword(com.zalnetix.NewsMore.room.Keyword).\n"
                  + " Expected:\n" + _infoKeyword + "\n"
                  + " Found:\n" + _existingKeyword);
        }
        // Bookmark has seven columns, hence capacity 7; all six data columns are nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsBookmark = new HashMap<String, TableInfo.Column>(7);
        _columnsBookmark.put("media", new TableInfo.Column("media", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("pubDate", new TableInfo.Column("pubDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysBookmark = new HashSet(0);
        final HashSet _indicesBookmark = new HashSet(0);
        final TableInfo _infoBookmark = new TableInfo("Bookmark", _columnsBookmark, _foreignKeysBookmark, _indicesBookmark);
        final TableInfo _existingBookmark = TableInfo.read(connection, "Bookmark");
        if (!_infoBookmark.equals(_existingBookmark)) {
          return new RoomOpenDelegate.ValidationResult(false, "Bookmark(com.zalnetix.NewsMore.room.Bookmark).\n"
                  + " Expected:\n" + _infoBookmark + "\n"
                  + " Found:\n" + _existingBookmark);
        }
        // WidgetKeywordNews adds a nullable INTEGER appWidgetId to Bookmark's six data columns,
        // giving eight with rowId.
        final HashMap<String, TableInfo.Column> _columnsWidgetKeywordNews = new HashMap<String, TableInfo.Column>(8);
        _columnsWidgetKeywordNews.put("media", new TableInfo.Column("media", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetKeywordNews.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetKeywordNews.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetKeywordNews.put("pubDate", new TableInfo.Column("pubDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetKeywordNews.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetKeywordNews.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetKeywordNews.put("appWidgetId", new TableInfo.Column("appWidgetId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetKeywordNews.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysWidgetKeywordNews = new HashSet(0);
        final HashSet _indicesWidgetKeywordNews = new HashSet(0);
        final TableInfo _infoWidgetKeywordNews = new TableInfo("WidgetKeywordNews", _columnsWidgetKeywordNews, _foreignKeysWidgetKeywordNews, _indicesWidgetKeywordNews);
        final TableInfo _existingWidgetKeywordNews = TableInfo.read(connection, "WidgetKeywordNews");
        if (!_infoWidgetKeywordNews.equals(_existingWidgetKeywordNews)) {
          return new RoomOpenDelegate.ValidationResult(false, "WidgetKeywordNews(com.zalnetix.NewsMore.room.WidgetKeywordNews).\n"
                  + " Expected:\n" + _infoWidgetKeywordNews + "\n"
                  + " Found:\n" + _existingWidgetKeywordNews);
        }
        final HashMap<String, TableInfo.Column> _columnsPopular = new HashMap<String, TableInfo.Column>(7);
        // title and pubDate carry true here, matching their NOT NULL in createAllTables; every
        // other Popular column carries false.
        _columnsPopular.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPopular.put("approxTraffic", new TableInfo.Column("approxTraffic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPopular.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPopular.put("picture", new TableInfo.Column("picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPopular.put("pubDate", new TableInfo.Column("pubDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPopular.put("news", new TableInfo.Column("news", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPopular.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysPopular = new HashSet(0);
        final HashSet _indicesPopular = new HashSet(0);
        final TableInfo _infoPopular = new TableInfo("Popular", _columnsPopular, _foreignKeysPopular, _indicesPopular);
        final TableInfo _existingPopular = TableInfo.read(connection, "Popular");
        if (!_infoPopular.equals(_existingPopular)) {
          return new RoomOpenDelegate.ValidationResult(false, "Popular(com.zalnetix.NewsMore.room.Popular).\n"
                  + " Expected:\n" + _infoPopular + "\n"
                  + " Found:\n" + _existingPopular);
        }
        // Reached only when all four tables matched.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // With no FTS shadow tables and no views, both maps are empty, and the tracker watches the
    // four entity tables by name.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Keyword","Bookmark","WidgetKeywordNews","Popular");
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // One migration, from version 1 to 2, matching the autoMigrations entry on AppDatabase. It
    // needs no spec, so getRequiredAutoMigrationSpecs returns an empty set.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    _autoMigrations.add(new AppDatabase_AutoMigration_1_2_Impl());
    return _autoMigrations;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecs;
  }

  @Override
  public void clearAllTables() {
    // Deletes the rows of all four entity tables; the table list must match the one in
    // createAllTables.
    super.performClear(false, "Keyword", "Bookmark", "WidgetKeywordNews", "Popular");
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO maps to an empty list, so none of the four requires a provided converter instance.
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(KeywordDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(BookmarkDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(WidgetKeywordNewsDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(PopularDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public BookmarkDao bookmarkDao() {
    // The volatile read skips locking once the DAO exists. The second check under the lock stops
    // two first callers from each creating a BookmarkDao_Impl, so both get the same instance.
    if (_bookmarkDao != null) {
      return _bookmarkDao;
    } else {
      synchronized(this) {
        if(_bookmarkDao == null) {
          _bookmarkDao = new BookmarkDao_Impl(this);
        }
        return _bookmarkDao;
      }
    }
  }

  @Override
  public KeywordDao keywordDao() {
    // Same lazy, locked creation as bookmarkDao, caching a KeywordDao_Impl.
    if (_keywordDao != null) {
      return _keywordDao;
    } else {
      synchronized(this) {
        if(_keywordDao == null) {
          _keywordDao = new KeywordDao_Impl(this);
        }
        return _keywordDao;
      }
    }
  }

  @Override
  public WidgetKeywordNewsDao widgetKeywordNewsDao() {
    // Same pattern, caching a WidgetKeywordNewsDao_Impl.
    if (_widgetKeywordNewsDao != null) {
      return _widgetKeywordNewsDao;
    } else {
      synchronized(this) {
        if(_widgetKeywordNewsDao == null) {
          _widgetKeywordNewsDao = new WidgetKeywordNewsDao_Impl(this);
        }
        return _widgetKeywordNewsDao;
      }
    }
  }

  @Override
  public PopularDao popularDao() {
    // Same pattern, caching a PopularDao_Impl.
    if (_popularDao != null) {
      return _popularDao;
    } else {
      synchronized(this) {
        if(_popularDao == null) {
          _popularDao = new PopularDao_Impl(this);
        }
        return _popularDao;
      }
    }
  }
}
