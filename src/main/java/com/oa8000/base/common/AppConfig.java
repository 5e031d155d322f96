/*
 * Holds app-wide settings as static fields. Some are mutable values that other code sets at
 * runtime: push, file-size, chat-push and auto-login. The rest are constant cache limits and the
 * names of local storage folders. All fields are read and written directly, with no
 * synchronization.
 */
package com.oa8000.base.common;

import android.os.Environment;

import com.oa8000.App;

/**
 * 保存系统全局配置的对象.
 */
public class AppConfig {
	/**
	 * Starts as an empty string, while nightPush stays null until some code assigns it.
	 */
	public static String pushSwitch = ""; // 推送状态
	public static String nightPush; // 夜间推送
	/**
	 * An int field, so it reads 0 until assigned.
	 */
	public static int singleFileSize; // 单个文件大小
	/**
	 * Reads false until assigned.
	 */
	public static boolean isChatPush;//Chat消息注册推送标识

	// 文档存储本地路径
	public static final String UPLOAD_PIC_PATH = Environment
			.getExternalStorageDirectory() + "/" + App.APP_DIR_NAME + "/"
			+ App.BASE_KEY + "/camera";
	// 表示应用名的参数
	public static String APP_DIR_NAME = "协同OA系统";

	// -------------------------图片缓存大小---------------------------
	// 文本（包括JSON）的最大缓存大小
	public static final int MAX_CACHE_SIZE_INBYTES = 10 * 1024 * 1024;

	// 图片缓存大小
	public static final int MAX_DISK_USAGE_INBYTES = 10 * 1024 * 1024;

	// 图片缓存过期时间
	public static final int IMAGE_CACHE_EXPIRES_TIME = 10 * 60 * 1000;

	/**
	 * <p>SHARED_PATH:
	 * <p>类型: {@link String}
	 * <p>常量用途: 用户偏好文件夹
	 */
	public static final String SHARED_PATH = "app_share";

	/**
	 * 图片缓存文件夹：Image_loader/cache.
	 */
	public static final String IMAGE_LOADER_CACHE = "image_loader/cache";
	/**
	 * 数据缓存文件夹:CACHE_DIR
	 */
	public static final String CACHE_DIR = "cache";
	/**
	 * 日志文件夹:LOG_DIR
	 */
	public static final String LOG_DIR = "log";
	/**
	 * 数据库文件夹:DB_DIR
	 */
	public static final String DB_DIR = "db";
	/**
	 * 下载的根文件夹:DOWNLOAD_ROOT_DIR
	 */
	public static final String DOWNLOAD_ROOT_DIR = "download";
	/**
	 * 下载的图片:DOWNLOAD_IMAGE_DIR
	 */
	public static final String DOWNLOAD_IMAGE_DIR = "images";
	/**
	 * 下载的文件:DOWNLOAD_FILE_DIR
	 */
	public static final String DOWNLOAD_FILE_DIR = "files";
	// 签章语音文件夹
	public static final String SIGN_AUDIO = "signAudio";
	// 签章全屏图片
	public static final String SIGN_IMG = "signImg";
	// 即时通讯文件夹
	public static final String CHAT = "chat";
	/**
	 * 自动登陆标识
	 */
	public static boolean AUTO_LOGIN = false;
}
