/*
 * Read-only section data; when subProgram is null, ProgramAdapter hides all three program slots.
 */
package com.telsanex.tiantianbiting.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页栏目及其节目
 */
public class ProgramBean implements Serializable {
    private int id;
    private String title;
    private List<ProgramDetailBean> subProgram;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<ProgramDetailBean> getSubProgram() {
        return subProgram;
    }
}
