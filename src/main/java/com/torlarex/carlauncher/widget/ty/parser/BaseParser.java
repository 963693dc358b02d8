/*
 * Base for parsers that take raw bytes through addData, can drop buffered bytes through clear, and
 * report decoded readings to the HandlerWarp given at construction.
 */
package com.torlarex.carlauncher.widget.ty.parser;

import com.torlarex.carlauncher.widget.ty.TyType;

public abstract class BaseParser {

    protected HandlerWarp handlerWarp;


    public BaseParser(HandlerWarp handlerWarp) {
        this.handlerWarp = handlerWarp;
    }

    /**
     * 添加胎压数据
     */
    public abstract void addData(byte[] data);

    /**
     * 清空缓存数据
     */
    public abstract void clear();

    /**
     * 获取胎压类型
     */
    public abstract TyType getTyType();
}
