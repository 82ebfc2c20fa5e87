-- Tables of the app's database (version 22), one per DAO; columns in the order the DAOs read them.
CREATE TABLE IF NOT EXISTS authors (
    id TEXT PRIMARY KEY, name TEXT, u_desc TEXT, avatar TEXT, followed INTEGER, account_type TEXT,
    photo_frame TEXT, pulled_black INTEGER, comment_banned INTEGER, pulled_me_black INTEGER,
    comment_forbidden_for_me INTEGER, user_badges TEXT, age INTEGER, user_level INTEGER
);
CREATE TABLE IF NOT EXISTS pushed_news_cache (pushed_id TEXT PRIMARY KEY);
CREATE TABLE IF NOT EXISTS status_impression (status_file_name TEXT PRIMARY KEY);
CREATE TABLE IF NOT EXISTS recent_gifs (
    url TEXT PRIMARY KEY, width INTEGER, height INTEGER, size_of_bytes TEXT, choose_timestamp INTEGER
);
CREATE TABLE IF NOT EXISTS impressions (
    feed_id TEXT PRIMARY KEY, category TEXT, tag_id TEXT, _position INTEGER, _pos TEXT, refreshId TEXT, data_from TEXT
);
CREATE TABLE IF NOT EXISTS impressions2 (
    feed_id TEXT PRIMARY KEY, category TEXT, tag_id TEXT, _position INTEGER, _pos TEXT, refreshId TEXT, data_from TEXT
);
