/*
 * Holds one user's record as plain mutable fields, with a getter and setter for each field and a
 * toString that prints them all. Nothing is checked or derived: each setter stores its argument as
 * given and each getter returns the stored value, so an unset String reads as null and an unset
 * number as 0. In the category screen and its presenter, the session user is cast to this type and
 * only getId is read, to send as the userId of list and history requests.
 */
package com.telsanex.tiantianbiting.bean;

/**
 * 小程序 userInfo
 */

public class UserInfo {
    /**
     * The open-id strings in this class are separate fields with no link between them, so setting
     * one leaves every other one unchanged.
     */
    private String androidOpenId;
    /**
     * balance, commission and disPrice are doubles, so sums and comparisons on them carry binary
     * floating-point rounding; for example, 0.1 + 0.2 gives 0.30000000000000004 rather than 0.3.
     */
    private double balance;
    private String channel;
    private double commission;
    /**
     * createTimeStr and createtime are two independent strings; nothing here keeps them in step or
     * parses either one as a time.
     */
    private String createTimeStr;
    private String createtime;
    private double disPrice;
    private int followOfficialNum;
    private int followWXNum;
    private String gzhOpenid;
    /**
     * Stays 0 until set. CategoryPresenterImpl also falls back to 0 when the session holds no
     * user, so a request carrying userId 0 can come from either case.
     */
    private int id;
    private String iosOpenid;
    private String name;
    private String platSource;
    private int platform;
    private int shareUserId;
    /**
     * signIn and signInTime are stored separately, and neither setter touches the other field.
     */
    private int signIn;
    private String signInTime;
    private String updatetime;
    private String verCode;
    private int vip;
    private String wxAvatarUrl;
    private String wxCity;
    private String wxEncryptedData;
    private String wxGender;
    private String wxIv;
    private String wxNickname;
    private String wxOpenId;
    private String wxProvince;
    private String wxUnionId;
    private int bandMobile;

    public String getAndroidOpenId() {
        return androidOpenId;
    }

    public void setAndroidOpenId(String androidOpenId) {
        this.androidOpenId = androidOpenId;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public double getDisPrice() {
        return disPrice;
    }

    public void setDisPrice(double disPrice) {
        this.disPrice = disPrice;
    }

    public int getFollowOfficialNum() {
        return followOfficialNum;
    }

    public void setFollowOfficialNum(int followOfficialNum) {
        this.followOfficialNum = followOfficialNum;
    }

    public int getFollowWXNum() {
        return followWXNum;
    }

    public void setFollowWXNum(int followWXNum) {
        this.followWXNum = followWXNum;
    }

    public String getGzhOpenid() {
        return gzhOpenid;
    }

    public void setGzhOpenid(String gzhOpenid) {
        this.gzhOpenid = gzhOpenid;
    }

    /**
     * CategoryPresenterImpl reads this once in its constructor as the list-request userId, and
     * CategoryActivity reads it again for each history post.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIosOpenid() {
        return iosOpenid;
    }

    public void setIosOpenid(String iosOpenid) {
        this.iosOpenid = iosOpenid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlatSource() {
        return platSource;
    }

    public void setPlatSource(String platSource) {
        this.platSource = platSource;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getShareUserId() {
        return shareUserId;
    }

    public void setShareUserId(int shareUserId) {
        this.shareUserId = shareUserId;
    }

    public int getSignIn() {
        return signIn;
    }

    public void setSignIn(int signIn) {
        this.signIn = signIn;
    }

    public String getSignInTime() {
        return signInTime;
    }

    public void setSignInTime(String signInTime) {
        this.signInTime = signInTime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getVerCode() {
        return verCode;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getWxAvatarUrl() {
        return wxAvatarUrl;
    }

    public void setWxAvatarUrl(String wxAvatarUrl) {
        this.wxAvatarUrl = wxAvatarUrl;
    }

    public String getWxCity() {
        return wxCity;
    }

    public void setWxCity(String wxCity) {
        this.wxCity = wxCity;
    }

    public String getWxEncryptedData() {
        return wxEncryptedData;
    }

    public void setWxEncryptedData(String wxEncryptedData) {
        this.wxEncryptedData = wxEncryptedData;
    }

    public String getWxGender() {
        return wxGender;
    }

    public void setWxGender(String wxGender) {
        this.wxGender = wxGender;
    }

    public String getWxIv() {
        return wxIv;
    }

    public void setWxIv(String wxIv) {
        this.wxIv = wxIv;
    }

    public String getWxNickname() {
        return wxNickname;
    }

    public void setWxNickname(String wxNickname) {
        this.wxNickname = wxNickname;
    }

    public String getWxOpenId() {
        return wxOpenId;
    }

    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }

    public String getWxProvince() {
        return wxProvince;
    }

    public void setWxProvince(String wxProvince) {
        this.wxProvince = wxProvince;
    }

    public String getWxUnionId() {
        return wxUnionId;
    }

    public void setWxUnionId(String wxUnionId) {
        this.wxUnionId = wxUnionId;
    }

    public int getBandMobile() {
        return bandMobile;
    }

    /**
     * Like every other setter here, this one accepts any int without checking its range.
     */
    public void setBandMobile(int bandMobile) {
        this.bandMobile = bandMobile;
    }

    @Override
    public String toString() {
        // Concatenates all 31 fields in declaration order. String values are wrapped in single
        // quotes, so a null field prints as 'null', which looks the same as the literal text null.
        // Logging an instance writes every value in full, including wxEncryptedData and wxIv.
        return "UserInfo{" +
                "androidOpenId='" + androidOpenId + '\'' +
                ", balance=" + balance +
                ", channel='" + channel + '\'' +
                ", commission=" + commission +
                ", createTimeStr='" + createTimeStr + '\'' +
                ", createtime='" + createtime + '\'' +
                ", disPrice=" + disPrice +
                ", followOfficialNum=" + followOfficialNum +
                ", followWXNum=" + followWXNum +
                ", gzhOpenid='" + gzhOpenid + '\'' +
                ", id=" + id +
                ", iosOpenid='" + iosOpenid + '\'' +
                ", name='" + name + '\'' +
                ", platSource='" + platSource + '\'' +
                ", platform=" + platform +
                ", shareUserId=" + shareUserId +
                ", signIn=" + signIn +
                ", signInTime='" + signInTime + '\'' +
                ", updatetime='" + updatetime + '\'' +
                ", verCode='" + verCode + '\'' +
                ", vip=" + vip +
                ", wxAvatarUrl='" + wxAvatarUrl + '\'' +
                ", wxCity='" + wxCity + '\'' +
                ", wxEncryptedData='" + wxEncryptedData + '\'' +
                ", wxGender='" + wxGender + '\'' +
                ", wxIv='" + wxIv + '\'' +
                ", wxNickname='" + wxNickname + '\'' +
                ", wxOpenId='" + wxOpenId + '\'' +
                ", wxProvince='" + wxProvince + '\'' +
                ", wxUnionId='" + wxUnionId + '\'' +
                ", bandMobile='" + bandMobile + '\'' +
                '}';
    }
}
