/*
 * Callback an adapter uses for a tap on an ad row, with that row's model and position.
 */
package com.cn.welvalor.joke.listener;

import com.cn.welvalor.joke.bean.NativeADModel;

/**
 * Told when an ad row of a joke list is tapped.
 */
public interface ItemClickListener {
    void onItemClick(NativeADModel model, int position);
}
