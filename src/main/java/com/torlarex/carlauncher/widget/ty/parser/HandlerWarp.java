/*
 * Callback that receives the SingleTyInfo readings a parser decodes.
 */
package com.torlarex.carlauncher.widget.ty.parser;

import com.torlarex.carlauncher.widget.ty.SingleTyInfo;

public interface HandlerWarp {

    void receiveWarp(SingleTyInfo tyInfo);


}
