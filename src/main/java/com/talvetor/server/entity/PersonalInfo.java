package com.talvetor.server.entity;

import java.io.Serializable;

/**
 * The user's own profile. An update sends only what is set on a new instance. Some values are
 * read under more than one name; each is kept once, in the field named below.
 */
public class PersonalInfo implements Serializable {

    private static final long serialVersionUID = 7907068296697343352L;

    /**
     * 姓名
     */
    private String name;

    /**
     * 手机号码，也是登录账号
     */
    private String mobile;

    /**
     * 身份证号码
     */
    private String identityNo;

    /**
     * 性别编码：1男，2女，0未填
     */
    private int sex;

    /**
     * 实名认证状态：1表示已认证
     */
    private int realNameStatus;

    /**
     * 账号创建时间
     */
    private String createTime;

    /**
     * 修改姓名的提示
     */
    private String userNameTip;

    /**
     * 修改手机号的提示
     */
    private String mobileTip;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * This number is also the login account, so changing it changes how the user signs in.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    /**
     * Uses the Gender codes, with 0 meaning not filled in. Gender.fromCode(0) returns null, so
     * check the result before displaying it.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Only 1 means verified; any other value, 0 included, counts as not verified.
     */
    public int getRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(int realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUserNameTip() {
        return userNameTip;
    }

    public void setUserNameTip(String userNameTip) {
        this.userNameTip = userNameTip;
    }

    public String getMobileTip() {
        return mobileTip;
    }

    public void setMobileTip(String mobileTip) {
        this.mobileTip = mobileTip;
    }

}
