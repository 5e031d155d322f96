package com.oa8000.base.model;

/**
 * 聊天设置（DoLogin 返回的 chatSetup，客户端只保存不读取其中的项）
 */
public class ChatSetup {
}
