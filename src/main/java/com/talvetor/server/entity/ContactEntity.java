/*
 * Carries one contact's identity, contact details, address ids and flags between server replies
 * and screens. Every field is read and written through plain accessors with no checks. The one
 * exception is the default flag, which is kept as its integer code and read either raw or as a
 * boolean.
 */
package com.talvetor.server.entity;

import java.io.Serializable;

/**
 * A contact (就诊人) of the user: a person the user books for. Screens pass it in intents.
 * Some values are read under more than one name; each is kept once, in the field named below.
 */
public class ContactEntity implements Serializable {

    /**
     * Kept fixed so that a contact serialized into an intent reads back into this class. The
     * relation is serialized by its constant name, not by its code, so renaming SELF or FAMILY
     * changes what is written.
     */
    private static final long serialVersionUID = 2786956241459640793L;

    /**
     * 就诊人id，也是预约、报告、处方、就诊卡查询所用的病人id
     */
    private String id;

    /**
     * 姓名
     */
    private String name;

    /**
     * 手机号码
     */
    private String mobile;

    /**
     * 身份证号码
     */
    private String cardNo;

    /**
     * 性别
     */
    private Gender sex;

    /**
     * 与用户的关系
     */
    private ContactRelation relation;

    /**
     * 出生日期
     */
    private String birthday;

    /**
     * 年龄
     */
    private int age;

    /**
     * 省id
     */
    private String provinceId;

    /**
     * 市id
     */
    private String cityId;

    /**
     * 区id
     */
    private String areaId;

    /**
     * 地址
     */
    private String address;

    /**
     * 健康卡号
     */
    private String healthCard;

    /**
     * 是否默认就诊人：1表示默认
     */
    private int isDefault;

    /**
     * 手机号是否已验证
     */
    private boolean verified;

    /**
     * 是否需要验证手机号
     */
    private boolean verifyRequired;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public Gender getSex() {
        return sex;
    }

    public void setSex(Gender sex) {
        this.sex = sex;
    }

    public ContactRelation getRelation() {
        return relation;
    }

    public void setRelation(ContactRelation relation) {
        this.relation = relation;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Stored as set, not worked out from birthday; nothing here keeps the two in step, and an
     * unset age reads 0.
     */
    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHealthCard() {
        return healthCard;
    }

    public void setHealthCard(String healthCard) {
        this.healthCard = healthCard;
    }

    /**
     * Takes the code as is, and there is no boolean setter, so isDefault() is true only after this
     * is given 1.
     */
    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * Independent of isVerified: both are plain flags and stay false until set.
     */
    public boolean isVerifyRequired() {
        return verifyRequired;
    }

    public void setVerifyRequired(boolean verifyRequired) {
        this.verifyRequired = verifyRequired;
    }

    /**
     * The default flag as its code: 1 for the default contact, 0 otherwise.
     */
    public int getDefaultFlag() {
        // Returns whatever code was set, so a value such as 2 comes back unchanged here while
        // isDefault() reports false for it.
        return isDefault;
    }

    /**
     * Whether this is the default contact (flag 1).
     */
    public boolean isDefault() {
        // Only the code 1 counts; 0, which is the value before any setter runs, and every other
        // code give false.
        return isDefault == 1;
    }
}
