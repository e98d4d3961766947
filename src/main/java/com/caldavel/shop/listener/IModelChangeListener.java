/*
 * Callback telling views which model changed, plus any extra parameters.
 */
package com.caldavel.shop.listener;

/**
 * 数据源发生变化时，更新视图回调用
 */
public interface IModelChangeListener {

    void onModelChanged(int modelId, Object... params);

}
