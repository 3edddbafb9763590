/*
 * Declares the Room database over four entity tables at schema version 2, with an automatic
 * migration from version 1 and Converters for field types. AppDatabase_Impl implements its
 * abstract DAO accessors.
 */
package com.zalnetix.NewsMore.room;

import androidx.room.AutoMigration;
import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

@Database(entities = {Keyword.class, Bookmark.class, WidgetKeywordNews.class, Popular.class}, version = 2,
        autoMigrations = {@AutoMigration(from = 1, to = 2)})
@TypeConverters({Converters.class})
public abstract class AppDatabase extends RoomDatabase {
    public static AppDatabase instance;

    public abstract KeywordDao keywordDao();

    public abstract BookmarkDao bookmarkDao();

    public abstract WidgetKeywordNewsDao widgetKeywordNewsDao();

    public abstract PopularDao popularDao();
}
