/*
 * Bean for an update prompt: message text, a link and an int isforce flag, each with a getter and
 * setter. isforce is 0 until it is set.
 */
package com.calribex.model;

/**
 * 版本更新提示内容。
 */
public class UpdateData {

    private String content;
    private String url;
    private int isforce;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsforce() {
        return isforce;
    }

    public void setIsforce(int isforce) {
        this.isforce = isforce;
    }
}
