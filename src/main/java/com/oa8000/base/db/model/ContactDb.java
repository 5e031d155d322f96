/*
 * Extends the shared user summary with company, sex, two e-mail addresses, an address, an office
 * phone and a mobile number, all plain Strings with no validation. It declares no constructor, so
 * only the implicit no-argument one exists; passing a contact to the parent's copy constructor
 * copies just the inherited fields. The parent's toString also leaves all of these added fields
 * out.
 */
package com.oa8000.base.db.model;

import com.oa8000.base.model.SimpleUserUser;

/**
 * 通讯录联系人（表 contact），userId、userName、deptName、headImg 在父类
 */
public class ContactDb extends SimpleUserUser {

    /**
     * Each added field starts as null and is only changed through its setter.
     */
    private String personnelCompany;
    private String sex;
    private String businessEmail;
    private String personalEmail;
    private String personalAddress;
    private String businessTel;
    private String personnelMobile;

    public String getPersonnelCompany() {
        return personnelCompany;
    }

    public void setPersonnelCompany(String personnelCompany) {
        this.personnelCompany = personnelCompany;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBusinessEmail() {
        return businessEmail;
    }

    public void setBusinessEmail(String businessEmail) {
        this.businessEmail = businessEmail;
    }

    public String getPersonalEmail() {
        return personalEmail;
    }

    public void setPersonalEmail(String personalEmail) {
        this.personalEmail = personalEmail;
    }

    public String getPersonalAddress() {
        return personalAddress;
    }

    public void setPersonalAddress(String personalAddress) {
        this.personalAddress = personalAddress;
    }

    public String getBusinessTel() {
        return businessTel;
    }

    public void setBusinessTel(String businessTel) {
        this.businessTel = businessTel;
    }

    public String getPersonnelMobile() {
        return personnelMobile;
    }

    public void setPersonnelMobile(String personnelMobile) {
        this.personnelMobile = personnelMobile;
    }
}
