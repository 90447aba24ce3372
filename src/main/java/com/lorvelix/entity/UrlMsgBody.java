package com.lorvelix.entity;

/**
 * A shared web link: the page url, its title and summary, and the local path of its preview image.
 */
public class UrlMsgBody {
    private String url;
    private String title;
    private String content;
    private String path;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
