package com.cn.welvalor.ledshow.dream;

/**
 * okhttp's callback under the app's name, as DreamQuery enqueues it.
 */
public interface Callback extends okhttp3.Callback {
}
