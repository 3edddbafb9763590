package com.zalnetix.NewsMore.room;

import androidx.room.RoomDatabase;
import androidx.work.impl.OperationImpl;

import io.grpc.Attributes$Builder;

import org.jsoup.parser.ParseError;
import org.jsoup.parser.TokenData;

public abstract class AppDatabase extends RoomDatabase {
    /**
     * Nothing in this class sets it. It stays null until a caller assigns it.
     */
    public static AppDatabase instance;

    public abstract TokenData keywordDao();

    public abstract ParseError bookmarkDao();

    public abstract Attributes$Builder widgetKeywordNewsDao();

    public abstract OperationImpl popularDao();
}
