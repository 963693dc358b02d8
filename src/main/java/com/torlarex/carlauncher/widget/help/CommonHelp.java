/*
 * Shows a single-choice dialog listing the names of the given setting items, preselecting the one
 * equal to the current value and passing the tapped item to a callback.
 */
package com.torlarex.carlauncher.widget.help;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.torlarex.carlauncher.widget.R;
import com.torlarex.carlauncher.widget.common.CommonUtil;
import com.torlarex.carlauncher.widget.common.set.SetItemDeclare;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommonHelp {
    /**
     * 显示类型 设置的dialog
     */
    public static <T extends SetItemDeclare> void showSetTypeDialog(Activity activity, final SetTypeSelectCallback<T> callback, T[] list, T selectValue, String title) {
        List<T> itemList = new ArrayList<>(Arrays.asList(list));
        String[] nameList = new String[itemList.size()];
        // Stays -1 when nothing matches, which leaves no row checked; if several items match, the
        // last one wins because later matches overwrite the index.
        int selectIndex = -1;
        for (int i = 0; i < nameList.length; i++) {
            T item = itemList.get(i);
            nameList[i] = item.getName();
            if (CommonUtil.equals(item, selectValue)) {
                selectIndex = i;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(title);
        // which is the tapped row index, and it lines up with itemList because nameList was filled
        // in the same order; the dialog closes right after the callback.
        builder.setSingleChoiceItems(nameList, selectIndex, (dialog, which) -> {
            callback.select(itemList.get(which));
            dialog.dismiss();
        });
        builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    public interface SetTypeSelectCallback<T extends SetItemDeclare> {
        void select(T selectValue);
    }
}
