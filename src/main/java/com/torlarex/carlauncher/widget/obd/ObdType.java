/*
 * Lists the supported OBD protocols, each with a display name for the settings dialog and a
 * numeric id that is stored in shared preferences.
 */
package com.torlarex.carlauncher.widget.obd;

import com.torlarex.carlauncher.widget.Constants;
import com.torlarex.carlauncher.widget.SharedPreUtil;
import com.torlarex.carlauncher.widget.common.CommonUtil;
import com.torlarex.carlauncher.widget.common.set.SetItemDeclare;

public enum ObdType implements SetItemDeclare {
    DUDU("嘟嘟OBD", 0),
    LS("梁山OBD", 1),;

    private final String name;
    private final Integer id;

    ObdType(String name, Integer id) {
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

    public static ObdType getById(Integer id) {
        for (ObdType item : ObdType.values()) {
            if (CommonUtil.equals(id, item.id)) {
                return item;
            }
        }
        // Any id that matches no constant falls back to DUDU.
        return DUDU;
    }

    /**
     * 从配置中读取 设备类型
     */
    public static ObdType getBySp() {
        // LS's id is passed as the fallback value, so with nothing saved the result is LS, not the
        // DUDU fallback of getById.
        return getById(SharedPreUtil.getInteger(Constants.SDATA_OBD_TYPE, LS.getId()));
    }

    /**
     * 保存 设备类型 到配置中保存
     */
    public static void saveBySp(ObdType setType) {
        SharedPreUtil.saveInteger(Constants.SDATA_OBD_TYPE, setType.getId());
    }
}
