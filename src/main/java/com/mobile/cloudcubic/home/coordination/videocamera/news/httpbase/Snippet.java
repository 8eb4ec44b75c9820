/*
 * Plain holder for one recording segment's start and end, in seconds; either bound may be null.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news.httpbase;

/**
 * 录像片段（秒）
 */
public class Snippet {
    private Integer start;
    private Integer end;

    public Integer getStart() {
        return start;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public Integer getEnd() {
        return end;
    }

    public void setEnd(Integer end) {
        this.end = end;
    }
}
