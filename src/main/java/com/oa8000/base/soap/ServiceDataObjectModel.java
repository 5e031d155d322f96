package com.oa8000.base.soap;

public class ServiceDataObjectModel {

    private String fieldName;

    // 类型； 0：String；1：int；2：byte[]；3：boolean
    private int type;

    private String stringFieldValue;

    private int intFieldValue;

    private byte[] byteFieldValue;

    private boolean boolFieldValue;

    /**
     * 构造函数
     */
    public ServiceDataObjectModel() {

    }

    /**
     * 构造函数
     * 
     * @param fieldName
     *            字段名称
     */
    public ServiceDataObjectModel(String fieldName) {
        setFieldName(fieldName);
    }

    /**
     * 构造函数
     * 
     * @param fieldName
     *            字段名称
     * @param fieldValue
     *            字段值
     */
    public ServiceDataObjectModel(String fieldName, int fieldValue) {
        this(fieldName);
        setFieldValue(fieldValue);
    }

    /**
     * 构造函数
     * 
     * @param fieldName
     *            字段名称
     * @param fieldValue
     *            字段值
     */
    public ServiceDataObjectModel(String fieldName, String fieldValue) {
        this(fieldName);
        setFieldValue(fieldValue);
    }

    /**
     * 构造函数
     * 
     * @param fieldName
     *            字段名称
     * @param fieldValue
     *            字段值
     */
    public ServiceDataObjectModel(String fieldName, boolean fieldValue) {
        this(fieldName);
        setFieldValue(fieldValue);
    }

    /**
     * 构造函数
     * 
     * @param fieldName
     *            字段名称
     * @param fieldValue
     *            字段值
     */
    public ServiceDataObjectModel(String fieldName, byte[] fieldValue) {
        this(fieldName);
        setFieldValue(fieldValue);
    }

    /**
     * 获取PropertyInfo栏位值
     * 
     * @return FieldValue
     */
    public Object getFieldValue() {
        switch (type) {
        case 0:
            return stringFieldValue;
        case 1:
            return intFieldValue;
        case 2:
            return byteFieldValue;
        case 3:
            return boolFieldValue;
        default:
            return stringFieldValue;
        }
    }

    /**
     * 设置栏位值
     * 
     * @param fieldValue
     *            FieldValue
     */
    public void setFieldValue(String fieldValue) {
        stringFieldValue = fieldValue;

        type = 0;
    }

    /**
     * 设置栏位值
     * 
     * @param fieldValue
     *            FieldValue
     */
    public void setFieldValue(int fieldValue) {
        intFieldValue = fieldValue;

        type = 1;
    }

    /**
     * 设置栏位值
     * 
     * @param fieldValue
     *            FieldValue
     */
    public void setFieldValue(boolean fieldValue) {
        boolFieldValue = fieldValue;

        type = 3;
    }

    /**
     * 设置栏位值
     * 
     * @param fieldValue
     *            FieldValue
     */
    public void setFieldValue(byte[] fieldValue) {
        byteFieldValue = fieldValue;

        type = 2;
    }

    /**
     * 设置栏位名称
     * 
     * @param fieldName
     *            FieldName
     */
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * 获取PropertyInfo栏位名称
     * 
     * @return FieldName
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * 获取PropertyInfo类型
     * 
     * @return ValueType
     */
    public int getPropertyType() {
        switch (type) {
        case 0:
            return 0;
        case 1:
            return 1;
        case 2:
            return 4;
        case 3:
            return 3;
        default:
            return 0;
        }

    }
}
