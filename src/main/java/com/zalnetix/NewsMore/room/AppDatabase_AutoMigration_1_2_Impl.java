package com.zalnetix.NewsMore.room;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

/**
 * Brings a version-1 database to the version-2 schema of AppDatabase_Impl.createAllTables. The
 * version-1 layout is not known here, so each table is created only where it is missing; tables
 * already there keep their rows. Room then validates the result against version 2.
 */
final class AppDatabase_AutoMigration_1_2_Impl extends Migration {
  public AppDatabase_AutoMigration_1_2_Impl() {
    super(1, 2);
  }

  @Override
  public void migrate(@NonNull final SQLiteConnection connection) {
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Keyword` (`text` TEXT, `isSubscribe` INTEGER, `orderBy` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Bookmark` (`media` TEXT, `title` TEXT, `description` TEXT, `pubDate` TEXT, `image` TEXT, `link` TEXT, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `WidgetKeywordNews` (`media` TEXT, `title` TEXT, `description` TEXT, `pubDate` TEXT, `image` TEXT, `link` TEXT, `appWidgetId` INTEGER, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Popular` (`title` TEXT NOT NULL, `approxTraffic` TEXT, `description` TEXT, `picture` TEXT, `pubDate` TEXT NOT NULL, `news` TEXT, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
  }
}
