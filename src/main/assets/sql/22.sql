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
CREATE TABLE IF NOT EXISTS chat_contact (
    friend_id TEXT, friend_avatar TEXT, friend_name TEXT, me_id TEXT, me_avatar TEXT, me_name TEXT, content TEXT,
    content_type INTEGER, chat_time INTEGER, unread_msg_count INTEGER, user_badges TEXT, flag TEXT,
    PRIMARY KEY (friend_id, me_id)
);
CREATE TABLE IF NOT EXISTS chat_content (
    id TEXT, me_id TEXT, content TEXT, content_type TEXT, content_time INTEGER, source INTEGER, message_status INTEGER,
    is_show_time INTEGER, duration INTEGER
);
CREATE TABLE IF NOT EXISTS impressions (
    feed_id TEXT PRIMARY KEY, category TEXT, tag_id TEXT, _position INTEGER, _pos TEXT, refreshId TEXT, data_from TEXT
);
CREATE TABLE IF NOT EXISTS impressions2 (
    feed_id TEXT PRIMARY KEY, category TEXT, tag_id TEXT, _position INTEGER, _pos TEXT, refreshId TEXT, data_from TEXT
);
