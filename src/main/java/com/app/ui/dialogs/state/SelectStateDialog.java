package com.app.ui.dialogs.state;

import com.app.model.StateModel;
import com.app.ui.dialogs.selection.DataDialog;

/**
 * State picker: lists the states handed to setDataList by name. The caller fetches and caches the
 * list; the picked position indexes that same list.
 */
public class SelectStateDialog extends DataDialog<StateModel> {

    @Override
    public String getItemText(StateModel item) {
        return item.getName();
    }
}
