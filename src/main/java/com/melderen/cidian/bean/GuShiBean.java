/*
 * One row of the story index: a letter header has only a title, a story has the idiom and the
 * asset file that holds its text.
 */
package com.melderen.cidian.bean;

public class GuShiBean {
    private String title;
    private String chengyu;
    private String file;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChengyu() {
        return chengyu;
    }

    public void setChengyu(String chengyu) {
        this.chengyu = chengyu;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
