/*
 * Holds both a clickUrl string and an int programId, so callers pick which one to read. isH5 is an
 * int flag rather than a boolean, and target is compared as a string.
 */
package com.telsanex.tiantianbiting.bean;

import java.io.Serializable;

/**
 * 轮播图对象（首页顶部和栏目页）。target 为 program 时 clickUrl 是节目id
 */
public class TopBannerBean implements Serializable {
    private String name;
    private String pic;
    private String imageUrl;
    private String target;
    private String clickUrl;
    private int isH5;
    private int programId;

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTarget() {
        return target;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public int getIsH5() {
        return isH5;
    }

    public int getProgramId() {
        return programId;
    }
}
