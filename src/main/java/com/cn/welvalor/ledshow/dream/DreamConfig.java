/*
 * Static settings: eight codes, eight titles, a query URL that can be reassigned at runtime, and a
 * default set to the first code.
 */
package com.cn.welvalor.ledshow.dream;

public class DreamConfig {
    public final static String[] codes = {"skcs","kxkj","jbdg","jzxk","csqq","lmxx","srlz","wmlm"};
    public final static String[] titles = {"时空穿梭", "酷炫科技", "劲爆动感", "极致炫酷", "彩色气球", "浪漫心形", "生日蜡烛", "唯美浪漫"};
    public static String apiUrl = "http://v.juhe.cn/dream/query?key=YOUR_API_KEY";
    public static final String defaultCode = codes[0];
}
