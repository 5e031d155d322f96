/*
 * Holds the detail fields of one contact as plain getters and setters with no logic; each field
 * stays null, or false for the flag, until it is set.
 */
package com.oa8000.contacts.model;

/**
 * 联系人详情（addressService.getAddressInfo 的结果）
 */
public class ContactDetailModel {

    /** 人员id */
    private String id;
    /** 姓名 */
    private String name;
    /** 部门，带括号 */
    private String depart;
    /** 手机 */
    private String phone;
    /** 单位 */
    private String company;
    /** 办公电话 */
    private String wire;
    /** 是否常用联系人 */
    private boolean frequentContacts;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDepart() {
        return depart;
    }

    /**
     * Stored as given; the parentheses noted on the field are neither added nor removed here.
     */
    public void setDepart(String depart) {
        this.depart = depart;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getWire() {
        return wire;
    }

    public void setWire(String wire) {
        this.wire = wire;
    }

    public boolean isFrequentContacts() {
        return frequentContacts;
    }

    public void setFrequentContacts(boolean frequentContacts) {
        this.frequentContacts = frequentContacts;
    }


}
