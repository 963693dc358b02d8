/*
 * Contract for objects that report a name through getName.
 */
package com.torlarex.carlauncher.widget.common.set;

public interface SetItemDeclare {
    String getName();
}
