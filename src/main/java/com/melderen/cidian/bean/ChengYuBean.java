/*
 * One idiom as the database holds it: its text and sections, remark1 = 1 once it has been read and
 * remark2 = 1 while it is collected.
 */
package com.melderen.cidian.bean;

/**
 * DBManager.queryList fills every field, one per column of the chengyu table. Nothing else in this
 * class checks or converts values.
 */
public class ChengYuBean {
    /**
     * The idiom text is the key DBManager uses to look up, mark, collect and record history. The
     * table declares it UNIQUE.
     */
    private String chengyu;
    private String pinyin;
    private String zhuyin;
    private String meaning;
    /**
     * Each field from jinyi to bianshi holds a same-named text column. ShiYiFragment shows a
     * section only when its field is non-empty.
     */
    private String jinyi;
    private String fanyi;
    private String cankao;
    private String dianyuan;
    private String diangu;
    private String shuzheng;
    private String yongfa;
    private String bianshi;
    /**
     * Both remark fields default to 0 here and in the table. Readers compare with 1 exactly, so
     * any other value counts as unset.
     */
    private int remark1;
    /**
     * DBManager.updateCollect and moveCollect set this. getListByCollect selects rows where it is
     * 1, and ChengyuAdapter shows the icon for them.
     */
    private int remark2;

    public String getChengyu() {
        return chengyu;
    }

    public void setChengyu(String chengyu) {
        this.chengyu = chengyu;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getZhuyin() {
        return zhuyin;
    }

    public void setZhuyin(String zhuyin) {
        this.zhuyin = zhuyin;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getJinyi() {
        return jinyi;
    }

    public void setJinyi(String jinyi) {
        this.jinyi = jinyi;
    }

    public String getFanyi() {
        return fanyi;
    }

    public void setFanyi(String fanyi) {
        this.fanyi = fanyi;
    }

    public String getCankao() {
        return cankao;
    }

    public void setCankao(String cankao) {
        this.cankao = cankao;
    }

    public String getDianyuan() {
        return dianyuan;
    }

    public void setDianyuan(String dianyuan) {
        this.dianyuan = dianyuan;
    }

    public String getDiangu() {
        return diangu;
    }

    public void setDiangu(String diangu) {
        this.diangu = diangu;
    }

    public String getShuzheng() {
        return shuzheng;
    }

    public void setShuzheng(String shuzheng) {
        this.shuzheng = shuzheng;
    }

    public String getYongfa() {
        return yongfa;
    }

    public void setYongfa(String yongfa) {
        this.yongfa = yongfa;
    }

    public String getBianshi() {
        return bianshi;
    }

    public void setBianshi(String bianshi) {
        this.bianshi = bianshi;
    }

    public int getRemark1() {
        return remark1;
    }

    public void setRemark1(int remark1) {
        this.remark1 = remark1;
    }

    public int getRemark2() {
        return remark2;
    }

    public void setRemark2(int remark2) {
        this.remark2 = remark2;
    }
}
