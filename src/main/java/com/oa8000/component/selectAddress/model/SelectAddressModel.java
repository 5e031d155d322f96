/*
 * Serializable holder for one row of a four-level address tree: community, building, unit and
 * house. Each row carries its own id and name next to those of its ancestors, so a single row is
 * enough to identify its place in the tree. Besides the location fields it holds a display alias,
 * owner name and phone, and the UI state for expansion and selection. The level field tells which
 * of the id and name pairs belong to the row itself and which belong to its parents.
 */
package com.oa8000.component.selectAddress.model;

import java.io.Serializable;

/**
 * 地址(小区/楼宇/单元/门牌)选择 model. 每行带有自己及上级的id, 展开时整行作为参数发给服务器.
 */
public class SelectAddressModel implements Serializable {

    // 小区id
    private String communityId;
    // 小区名称
    private String communityName;
    // 楼宇id
    private String buildingId;
    // 楼号
    private String buildingName;
    // 单元id
    private String unitId;
    // 单元号
    private String unitName;
    // 门牌id
    private String houseId;
    // 门牌
    private String houseName;
    // 显示名称
    private String alias;
    // 业主电话
    private String phone;
    // 业主
    private String customer;
    // 层级 0小区 1楼宇 2单元 3门牌
    private int level;
    // 是否展开
    private boolean open;
    // 是否选中
    private boolean choose;

    /**
     * The community id is the topmost key, shared by every building, unit and house row under the
     * same community.
     */
    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    /**
     * The alias is a separate display value and is not built from the per-level name fields here.
     */
    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    /**
     * Levels run from 0 to 3; for a level-2 unit row, unitId is its own id while communityId and
     * buildingId name its parents.
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Open and choose are plain flags; nothing in this class keeps them in step with the level or
     * the ids.
     */
    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
