/*
 * Holds one mail template: its id, display name and content. InternalMailManager fills it from
 * server JSON. getMailTemplateList produces one per list element, and getMailTemplatInfo produces
 * one for a single requested template.
 */
package com.oa8000.internalmail.model;

/**
 * 邮件模板
 */
public class InternalMailTemplateModel {

    /**
     * 模板ID
     */
    private String mailTemplateId;

    /**
     * 模板名称
     */
    private String templateName;

    /**
     * 模板内容（编码后的HTML）
     */
    private String templateContent;

    public String getMailTemplateId() {
        return mailTemplateId;
    }

    public void setMailTemplateId(String mailTemplateId) {
        this.mailTemplateId = mailTemplateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getTemplateContent() {
        return templateContent;
    }

    public void setTemplateContent(String templateContent) {
        this.templateContent = templateContent;
    }
}
