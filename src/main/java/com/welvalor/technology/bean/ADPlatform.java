/*
 * Holds one entry of the ad platform policy list, with a flag for whether it is enabled and the
 * platform type string that SplashAdLoader switches on.
 */
package com.welvalor.technology.bean;

/**
 * 获取广告平台以及顺序
 */
public class ADPlatform {

    /**
     * There are no setters; Gson fills these fields by name when SplashAdLoader parses the stored
     * policy JSON.
     */
    private boolean adIsOpen;// 是否启用该广告
    private String adSupportType; //广告平台 字符串
    private String adExtendData;
    private String adType; //广告类型
    private String adVid; //支持广告的id

    public boolean isAdIsOpen() {
        return adIsOpen;
    }

    public String getAdSupportType() {
        return adSupportType;
    }

    @Override
    public String toString() {
        return "ADPlatform{" +
                "adIsOpen=" + adIsOpen +
                ", adSupportType='" + adSupportType + '\'' +
                ", adExtendData='" + adExtendData + '\'' +
                ", adType='" + adType + '\'' +
                ", adVid='" + adVid + '\'' +
                '}';
    }
}
