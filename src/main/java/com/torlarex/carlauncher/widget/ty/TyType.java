/*
 * Lists the supported tyre-pressure protocols and persists the chosen one in shared preferences by
 * its numeric id.
 */
package com.torlarex.carlauncher.widget.ty;

import com.torlarex.carlauncher.widget.Constants;
import com.torlarex.carlauncher.widget.SharedPreUtil;
import com.torlarex.carlauncher.widget.common.CommonUtil;
import com.torlarex.carlauncher.widget.common.set.SetItemDeclare;

/**
 * 轮胎协议
 */
public enum TyType implements SetItemDeclare {
    LS("梁山胎压", 0);

    private final String name;
    private final Integer id;

    TyType(String name, Integer id) {
        this.name = name;
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Linear search using CommonUtil.equals; an unmatched id falls back to LS instead of returning
     * null.
     */
    public static TyType getById(Integer id) {
        for (TyType value : TyType.values()) {
            if (CommonUtil.equals(id, value.id)) {
                return value;
            }
        }
        return TyType.LS;
    }

    /**
     * Reads the stored id, defaulting to LS's id 0 when none is saved, and always resolves to a
     * constant through getById.
     */
    public static TyType getBySp() {
        return TyType.getById(SharedPreUtil.getInteger(Constants.SDATA_TY_TYPE, TyType.LS.getId()));
    }

    /**
     * Only the id is stored, and type must be non-null because getId is called on it.
     */
    public static void saveBySp(TyType type) {
        SharedPreUtil.saveInteger(Constants.SDATA_TY_TYPE, type.getId());
    }
}
