/*
 * Holds one mail signature as a single content string behind a getter and setter.
 */
package com.oa8000.internalmail.model;

/**
 * 邮件签名
 */
public class InternalMailSign {

    /**
     * 签名内容（编码后的HTML）
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
