-- Tables of the app's database (version 22), one per DAO; columns in the order the DAOs read them.
-- The feed part's tables: feeds and check-in cards, categories and hot tags, posted files, camera stickers and frames.
CREATE TABLE IF NOT EXISTS feeds (
    id TEXT PRIMARY KEY, title TEXT, category TEXT, type TEXT, url TEXT, share_count INTEGER, comment_count INTEGER,
    like_count INTEGER, shareable INTEGER, commentable INTEGER, creator_id TEXT, f_group INTEGER, group_index INTEGER,
    lang TEXT, top_img TEXT, liked INTEGER, favorited INTEGER, view_count INTEGER, reported INTEGER, cate_json TEXT,
    trending INTEGER, refresh_time TEXT, seq_id INTEGER, refresh_id TEXT, share_url TEXT, format TEXT, width INTEGER,
    height INTEGER, check_card_template TEXT, feed_source TEXT, user_action TEXT, distance TEXT, city TEXT,
    follow_feed_id TEXT, data_from TEXT, added_sticker INTEGER, share_content TEXT, segmental INTEGER, file_size INTEGER,
    photo_frame TEXT, audio_duration INTEGER, disliked INTEGER, audio_bg_url TEXT
);
CREATE TABLE IF NOT EXISTS check_in_feed (
    id TEXT PRIMARY KEY, title TEXT, category TEXT, type TEXT, url TEXT, share_count INTEGER, comment_count INTEGER,
    like_count INTEGER, shareable INTEGER, commentable INTEGER, creator_id TEXT, f_group INTEGER, group_index INTEGER,
    lang TEXT, top_img TEXT, liked INTEGER, favorited INTEGER, view_count INTEGER, reported INTEGER, cate_json TEXT,
    trending INTEGER, refresh_time TEXT, seq_id INTEGER, refresh_id TEXT, share_url TEXT, format TEXT, width INTEGER,
    height INTEGER, check_card_template TEXT, feed_source TEXT, user_action TEXT, distance TEXT, city TEXT,
    follow_feed_id TEXT, data_from TEXT, added_sticker INTEGER, share_content TEXT, segmental INTEGER, file_size INTEGER,
    photo_frame TEXT, audio_duration INTEGER, disliked INTEGER, audio_bg_url TEXT
);
CREATE TABLE IF NOT EXISTS categories (
    id TEXT, title TEXT, bg_color TEXT, icon TEXT, lang TEXT, _order INTEGER, tags TEXT, for_feed_type TEXT,
    PRIMARY KEY (id, lang)
);
CREATE TABLE IF NOT EXISTS hot_tags (
    id TEXT, title TEXT, bg_color TEXT, icon TEXT, lang TEXT, _order INTEGER, tags TEXT, for_feed_type TEXT,
    PRIMARY KEY (id, lang)
);
CREATE TABLE IF NOT EXISTS posted_record (file_url TEXT PRIMARY KEY, feed_id TEXT, post_time TEXT);
CREATE TABLE IF NOT EXISTS stickers (
    id TEXT, url TEXT, width INTEGER, height INTEGER, _order INTEGER, lang TEXT, PRIMARY KEY (id, lang)
);
CREATE TABLE IF NOT EXISTS camera_borders (
    id TEXT, url TEXT, width INTEGER, height INTEGER, _order INTEGER, lang TEXT, PRIMARY KEY (id, lang)
);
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
    is_show_time INTEGER, duration INTEGER, PRIMARY KEY (id, me_id, content_time, content)
);
CREATE TABLE IF NOT EXISTS impressions (
    feed_id TEXT PRIMARY KEY, category TEXT, tag_id TEXT, _position INTEGER, _pos TEXT, refreshId TEXT, data_from TEXT
);
CREATE TABLE IF NOT EXISTS impressions2 (
    feed_id TEXT PRIMARY KEY, category TEXT, tag_id TEXT, _position INTEGER, _pos TEXT, refreshId TEXT, data_from TEXT
);
CREATE TABLE IF NOT EXISTS logs (
    id INTEGER PRIMARY KEY AUTOINCREMENT, session_id TEXT, log_json TEXT, type TEXT, serial_num TEXT, host_type INTEGER,
    UNIQUE (session_id, serial_num) ON CONFLICT REPLACE
);
CREATE TABLE IF NOT EXISTS posted_record (file_url TEXT PRIMARY KEY, feed_id TEXT, post_time TEXT);
