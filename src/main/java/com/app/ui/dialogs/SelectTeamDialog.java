/*
 * Reuses DataDialog's selection behaviour for TeamModel items, adding a fixed title and its own
 * window sizing.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.app.model.TeamModel;
import com.app.ui.dialogs.selection.DataDialog;
import com.utilities.DeviceScreenUtil;

public class SelectTeamDialog extends DataDialog<TeamModel> {

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
        param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Width comes from DeviceScreenUtil with the factor .9f, while height wraps the content
        // and the backdrop is dimmed to 0.8.
        param.width = DeviceScreenUtil.getInstance().getWidth(.9f);
        param.dimAmount = .8f;
    }

    public SelectTeamDialog() {
        // Set in the constructor, so the title is already in place before setupDialog or any later
        // lifecycle call runs.
        setTitle("SWITCH TEAM FOR");
    }
}
