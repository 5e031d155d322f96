/*
 * Opens the app's two SQLite files: a shared one for saved accounts and other user-independent
 * data, and a per-user one for chat, conversations, contacts and message categories. Each factory
 * method builds a new helper on every call and chooses the file path. The userDb flag then decides
 * which table set onCreate creates. Both files are at version 1, and the DAOs reach the tables
 * through the package-private name constants.
 */
package com.oa8000.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oa8000.App;
import com.oa8000.base.common.FileUtil;

import java.io.File;

/**
 * 本地数据库：
 * 公共库（与登录用户无关）：account（保存的帐号）、switch_id（旧版切换身份记录）、system_title_list（服务器标题）；
 * 用户库（每个服务器、每个用户一个）：chat、chat_new、contact、msg_main。
 */
public class OaDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this calls onUpgrade, which does nothing, so existing files would keep their current
     * tables.
     */
    private static final int DB_VERSION = 1;
    private static final String BASE_DB_NAME = "oa_base.db";
    private static final String USER_DB_NAME = "oa_user.db";

    static final String TABLE_ACCOUNT = "account";
    static final String TABLE_SWITCH_ID = "switch_id";
    static final String TABLE_SYSTEM_TITLE_LIST = "system_title_list";
    static final String TABLE_CHAT = "chat";
    static final String TABLE_CHAT_NEW = "chat_new";
    static final String TABLE_CONTACT = "contact";
    static final String TABLE_MSG_MAIN = "msg_main";

    /**
     * Set by the factory method and read only in onCreate.
     */
    private final boolean userDb;

    private OaDbHelper(Context context, String name, boolean userDb) {
        super(context, name, null, DB_VERSION);
        this.userDb = userDb;
    }

    /**
     * 公共库
     */
    public static OaDbHelper getBaseHelper(Context context) {
        // The shared file goes in FileUtil's directory without a server address; if that directory
        // is null or cannot be created, dbPath falls back to the bare name.
        return new OaDbHelper(context, dbPath(FileUtil.getDbDirWithoutIp(context), BASE_DB_NAME), false);
    }

    /**
     * 当前用户的库（没有 SD 卡时放在应用的数据库目录，按服务器和用户区分）
     */
    public static OaDbHelper getUserHelper(Context context) {
        // context 为 null（例如 Fragment 的字段在 attach 之前创建的 ContactDbManager）时不查 SD 卡目录
        String dir = App.userInfo == null || context == null ? null : FileUtil.getDbDownloadDir(context);
        // FileUtil keeps the folder of the user it was first asked for (a logout logs the saved account in again
        // and fills it); another user's login gets its own folder
        if (dir != null && App.userInfo.getAppUser() != null
                && !new File(dir).getName().equals(App.userInfo.getAppUser().getUserId())) {
            FileUtil.clearDbPath();
            dir = FileUtil.getDbDownloadDir(context);
        }
        // A folder that neither exists nor can be created sends the database to the app's own
        // database directory instead.
        if (dir != null && !new File(dir).exists() && !new File(dir).mkdirs()) {
            dir = null;
        }
        String name = USER_DB_NAME;
        // In that fallback the file name carries App.BASE_KEY and the user id, so users do not
        // share a file there; with no logged-in user the plain oa_user.db name is used.
        if (dir == null && App.userInfo != null && App.userInfo.getAppUser() != null) {
            name = App.BASE_KEY + "_" + App.userInfo.getAppUser().getUserId() + "_" + USER_DB_NAME;
        }
        return new OaDbHelper(context, dbPath(dir, name), true);
    }

    /**
     * 数据库文件：文件夹可用时为其中的绝对路径，否则为应用数据库目录中的名字
     */
    private static String dbPath(String dir, String name) {
        if (dir == null) {
            return name;
        }
        File folder = new File(dir);
        // Creation is tried again here, so a failure still falls back to the bare name rather than
        // returning a path whose folder cannot be created.
        if (!folder.exists() && !folder.mkdirs()) {
            return name;
        }
        return new File(folder, name).getAbsolutePath();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the file is first created, so a table added here never reaches
        // an existing file without a version change.
        if (userDb) {
            db.execSQL("CREATE TABLE " + TABLE_CHAT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id TEXT,"
                    + " sender TEXT, receiver TEXT, sender_name TEXT, receiver_name TEXT, chat_time TEXT,"
                    + " create_time TEXT, message TEXT, group_id TEXT, img_path TEXT, voice_path TEXT,"
                    + " voice_length TEXT, client_id TEXT, receiver_state TEXT, read_state TEXT, download_path TEXT,"
                    + " html_message TEXT, type TEXT, reserve1 TEXT, reserve2 TEXT, reserve3 TEXT, reserve4 TEXT,"
                    + " reserve5 TEXT, chat_latitude TEXT, group_type TEXT)");
            // uncheck_num is TEXT, which is why ChatNewDao casts it before comparing.
            db.execSQL("CREATE TABLE " + TABLE_CHAT_NEW + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " message_id TEXT, sender TEXT, sender_name TEXT, type_flg TEXT, group_id TEXT, group_name TEXT,"
                    + " create_time TEXT, content TEXT, send_time TEXT, update_time TEXT, uncheck_num TEXT,"
                    + " user_id TEXT, image_path TEXT, group_type TEXT)");
            // The UNIQUE user_id is what lets ContactDao replace a contact instead of duplicating
            // it.
            db.execSQL("CREATE TABLE " + TABLE_CONTACT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " user_id TEXT UNIQUE, user_name TEXT, dept_name TEXT, head_img TEXT, personnel_company TEXT,"
                    + " sex TEXT, business_email TEXT, personal_email TEXT, personal_address TEXT, business_tel TEXT,"
                    + " personnel_mobile TEXT)");
            // class_type is UNIQUE, giving one row per category; create_time holds INTEGER
            // milliseconds, unlike the TEXT times in the chat tables.
            db.execSQL("CREATE TABLE " + TABLE_MSG_MAIN + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " class_type TEXT UNIQUE, title TEXT, content TEXT, create_time INTEGER, un_read_num INTEGER,"
                    + " custom_msg INTEGER, is_delete_flag INTEGER DEFAULT 0)");
        } else {
            db.execSQL("CREATE TABLE " + TABLE_ACCOUNT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT,"
                    + " user_name TEXT, user_password TEXT, user_ip TEXT, head_img TEXT, remark TEXT)");
            db.execSQL("CREATE TABLE " + TABLE_SWITCH_ID + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT,"
                    + " user_name TEXT, user_password TEXT, user_ip TEXT, head_img TEXT, remark TEXT)");
            db.execSQL("CREATE TABLE " + TABLE_SYSTEM_TITLE_LIST + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " item_name TEXT, item_value_cn TEXT, item_value_en TEXT, item_value_jp TEXT, item_value_kn TEXT,"
                    + " item_value_tw TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 目前只有第 1 版
    }
}
