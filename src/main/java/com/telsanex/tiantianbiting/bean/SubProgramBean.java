/*
 * Serializable data holder with the same 25 properties as ProgramDetailBean plus statusStr,
 * markStatus, currentSeason, listen and seasonId, each with a getter and a setter. Neither class
 * extends the other, so a change to a shared field has to be made in both by hand. Setters store
 * values unchecked, and fields never set keep Java defaults, so listen is false and seasonId is 0
 * until set.
 */
package com.telsanex.tiantianbiting.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape and any field
 * change breaks reading objects serialized before it.
 */
public class SubProgramBean implements Serializable{
    private int id;
    private String title;
    private String describe;
    /**
     * statusStr holds text and status an int; they are set separately, so nothing keeps them in
     * step.
     */
    private String statusStr;
    private int status;
    private int totalSeason;
    /**
     * imageUrl, shareImageUrl, detailImageUrl and playUrl are independent Strings; none is checked
     * for format or null.
     */
    private String imageUrl;
    private String shareImageUrl;
    private String detailImageUrl;
    private String playUrl;
    private int category;
    private int listenNum;
    /**
     * shareStatus, shareTotal and deadline are Strings, so no numeric or date parsing happens in
     * this class.
     */
    private String shareStatus;
    private String shareTotal;
    private String deadline;
    /**
     * survivalTime and createtime are long, so a value such as 3,000,000,000 fits where an int
     * would overflow.
     */
    private long survivalTime;
    /**
     * An int like the other flags; no value range is enforced.
     */
    private int markStatus;
    private long createtime;
    /**
     * currentSeason and totalSeason are independent ints; nothing stops currentSeason from
     * exceeding totalSeason or going negative.
     */
    private int currentSeason;
    private int groupStatus;
    /**
     * useMockData and useH5 are ints, so any value can be stored, not only 0 or 1.
     */
    private int useMockData;
    private int mockTotalUser;
    private int sort;
    private int flag;
    private int useH5;
    private String h5Url;
    /**
     * A double, so toString shows a count of 7 as totalCount=7.0.
     */
    private double totalCount;
    private int everySeasonBuy;

    /**
     * A primitive boolean, so isListen returns false rather than null when the value was never
     * set.
     */
    private boolean listen;  // 是否已听
    private int seasonId;    // 专辑id


    /**
     * Getters hand back the stored value or String reference as is; no copy or default
     * substitution happens.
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

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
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

    public int getMarkStatus() {
        return markStatus;
    }

    public void setMarkStatus(int markStatus) {
        this.markStatus = markStatus;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public int getCurrentSeason() {
        return currentSeason;
    }

    public void setCurrentSeason(int currentSeason) {
        this.currentSeason = currentSeason;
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
     * The getter uses the is prefix, so bean-style tools see a property named listen.
     */
    public boolean isListen() {
        return listen;
    }

    /**
     * Changes only this object; nothing else is notified of the new value.
     */
    public void setListen(boolean listen) {
        this.listen = listen;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    /**
     * Prints all 30 fields in declaration order, the five extra ones included; Strings are quoted,
     * so a statusStr of "x" prints statusStr='x' and a null one statusStr='null'. New fields must
     * be appended here by hand.
     */
    @Override
    public String toString() {
        return "SubProgramBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", describe='" + describe + '\'' +
                ", statusStr='" + statusStr + '\'' +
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
                ", markStatus=" + markStatus +
                ", createtime=" + createtime +
                ", currentSeason=" + currentSeason +
                ", groupStatus=" + groupStatus +
                ", useMockData=" + useMockData +
                ", mockTotalUser=" + mockTotalUser +
                ", sort=" + sort +
                ", flag=" + flag +
                ", useH5=" + useH5 +
                ", h5Url='" + h5Url + '\'' +
                ", totalCount=" + totalCount +
                ", everySeasonBuy=" + everySeasonBuy +
                ", listen=" + listen +
                ", seasonId=" + seasonId +
                '}';
    }
}
