#!/bin/sh
# Starts the app under Robolectric, its host here: the feed stand-in (FeedServer.java) with the sample
# folder, then MainActivity; prints the text of the visible screen and writes a PNG screenshot
# (StartApp in src/test/java; README "Feeds").
#   stubs/feeds/start.sh [keyword]      keyword: MainActivity's launch extra "keyword" (search tab)
#   FEEDS=<input folder>                another input folder than stubs/feeds/sample
#   SCREEN=<file.png>                   where the screenshot goes (default app/target/screen.png)
set -e
root=$(cd "$(dirname "$0")/../.." && pwd)
feeds=${FEEDS:+$(cd "$FEEDS" && pwd)}
screen=${SCREEN:-$root/app/target/screen.png}
case $screen in /*) ;; *) screen=$PWD/$screen ;; esac
cd "$root"
exec mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
    "-Dnewsmore.keyword=${1:-}" "-Dnewsmore.feeds.folder=$feeds" "-Dnewsmore.screenshot=$screen"
