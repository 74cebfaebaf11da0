/*
 * Animation styles; a chosen value travels in a Bundle as a Serializable extra.
 */
package com.cn.welvalor.ledshow.dream;

public enum AnimType {
    /**
     * 霓虹灯
     */
    NEON,
    /**
     * 打字机
     */
    INPUT,
    /**
     * 频闪
     */
    FLICKER
}
