/*
 * Serializable data holder with 25 private fields, each with a getter and a setter, and a toString
 * that lists them all. Setters store values as given with no checks, so null Strings and any int
 * value are accepted. Fields never set keep Java defaults: 0, 0L, 0.0 or null.
 */
package com.telsanex.tiantianbiting.bean;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the runtime computes one from the class structure, so adding,
 * removing or retyping a field makes previously serialized objects fail to deserialize.
 */
public class ProgramDetailBean implements Serializable{
    private int id;
    private String title;
    private String describe;
    /**
     * status is a plain int; unlike SubProgramBean there is no statusStr text beside it.
     */
    private int status;
    private int totalSeason;
    /**
     * imageUrl, shareImageUrl, detailImageUrl and playUrl are separate Strings, as is h5Url below;
     * none is checked for format or null.
     */
    private String imageUrl;
    private String shareImageUrl;
    private String detailImageUrl;
    private String playUrl;
    private int category;
    private int listenNum;
    /**
     * shareStatus, shareTotal and deadline are kept as text, so any numeric or date meaning is
     * left to whoever reads them.
     */
    private String shareStatus;
    private String shareTotal;
    private String deadline;
    /**
     * survivalTime and createtime are long, so values above 2,147,483,647 fit without overflow.
     */
    private long survivalTime;
    private long createtime;
    private int groupStatus;
    /**
     * useMockData, useH5 and the other switch-like fields are ints, not booleans, so any value can
     * be stored, not just 0 or 1.
     */
    private int useMockData;
    private int mockTotalUser;
    private int sort;
    private int flag;
    private int useH5;
    private String h5Url;
    /**
     * A double, so toString prints a count of 12 as totalCount=12.0.
     */
    private double totalCount;
    private int everySeasonBuy;


    /**
     * Getters return the stored value or reference directly; for String fields that is the same
     * immutable object the setter received.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotalSeason() {
        return totalSeason;
    }

    public void setTotalSeason(int totalSeason) {
        this.totalSeason = totalSeason;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public String getDetailImageUrl() {
        return detailImageUrl;
    }

    public void setDetailImageUrl(String detailImageUrl) {
        this.detailImageUrl = detailImageUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getListenNum() {
        return listenNum;
    }

    public void setListenNum(int listenNum) {
        this.listenNum = listenNum;
    }

    public String getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(String shareStatus) {
        this.shareStatus = shareStatus;
    }

    public String getShareTotal() {
        return shareTotal;
    }

    public void setShareTotal(String shareTotal) {
        this.shareTotal = shareTotal;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public long getSurvivalTime() {
        return survivalTime;
    }

    public void setSurvivalTime(long survivalTime) {
        this.survivalTime = survivalTime;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public int getUseMockData() {
        return useMockData;
    }

    public void setUseMockData(int useMockData) {
        this.useMockData = useMockData;
    }

    public int getMockTotalUser() {
        return mockTotalUser;
    }

    public void setMockTotalUser(int mockTotalUser) {
        this.mockTotalUser = mockTotalUser;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getUseH5() {
        return useH5;
    }

    public void setUseH5(int useH5) {
        this.useH5 = useH5;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public double getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(double totalCount) {
        this.totalCount = totalCount;
    }

    public int getEverySeasonBuy() {
        return everySeasonBuy;
    }

    public void setEverySeasonBuy(int everySeasonBuy) {
        this.everySeasonBuy = everySeasonBuy;
    }

    /**
     * Lists every field in declaration order with String fields quoted, so a title of "A" prints
     * as title='A' while a null title prints as title='null', the same as the text "null". A new
     * field appears here only if added by hand.
     */
    @Override
    public String toString() {
        return "ProgramDetailBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", describe='" + describe + '\'' +
                ", status=" + status +
                ", totalSeason=" + totalSeason +
                ", imageUrl='" + imageUrl + '\'' +
                ", shareImageUrl='" + shareImageUrl + '\'' +
                ", detailImageUrl='" + detailImageUrl + '\'' +
                ", playUrl='" + playUrl + '\'' +
                ", category=" + category +
                ", listenNum=" + listenNum +
                ", shareStatus='" + shareStatus + '\'' +
                ", shareTotal='" + shareTotal + '\'' +
                ", deadline='" + deadline + '\'' +
                ", survivalTime=" + survivalTime +
                ", createtime=" + createtime +
                ", groupStatus=" + groupStatus +
                ", useMockData=" + useMockData +
                ", mockTotalUser=" + mockTotalUser +
                ", sort=" + sort +
                ", flag=" + flag +
                ", useH5=" + useH5 +
                ", h5Url='" + h5Url + '\'' +
                ", totalCount=" + totalCount +
                ", everySeasonBuy=" + everySeasonBuy +
                '}';
    }
}
