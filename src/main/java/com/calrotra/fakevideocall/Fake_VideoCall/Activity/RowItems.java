package com.calrotra.fakevideocall.Fake_VideoCall.Activity;

/**
 * One saved fake caller; photo and video are kept as Uri strings.
 */
public class RowItems {

    /**
     * path is the photo's Uri string and videoPath the video's. All fields are set once, in the
     * constructor.
     */
    private String name, number, path, videoPath;

    public RowItems(String name, String number, String path, String videoPath) {
        this.name = name;
        this.number = number;
        this.path = path;
        this.videoPath = videoPath;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getPath() {
        return path;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
