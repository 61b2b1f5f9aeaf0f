/*
 * Shows winner slabs in a centred dialog over a dimmed screen. Callers build it with getInstance,
 * then set the slab list, the selected position and an optional listener before it is shown,
 * because initializeComponent hands the list and position to BreakUpAdapter once. Each row tap
 * closes the dialog first and then reports through the listener.
 */
package com.app.ui.main.cricket.privateContests.prizebreakup.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.appbase.AppBaseDialogFragment;
import com.app.model.WinnerLavelModel;
import com.app.ui.main.cricket.privateContests.prizebreakup.dialog.adpater.BreakUpAdapter;
import com.base.BaseFragment;
import com.bramero.R;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.List;

/**
 * Lists the winner slabs with their ranks, the current one marked. A tap on a slab (or on one of
 * its ranks) dismisses the dialog and hands that slab and its position to the listener.
 */
public class PrizeBreakDialog extends AppBaseDialogFragment {

    RecyclerView recycler_view;
    BreakUpAdapter adapter;
    List<WinnerLavelModel> winnerLavelModel;
    int selectedPosition;
    PrizeBreakDialogListener prizeBreakDialogListener;

    /**
     * The bundle becomes the fragment arguments, which Android keeps when it recreates the
     * fragment; the list, position and listener set through the setters are plain fields and are
     * not kept that way.
     */
    public static PrizeBreakDialog getInstance(Bundle bundle) {
        PrizeBreakDialog dialog = new PrizeBreakDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setWinnerLavelModel(List<WinnerLavelModel> winnerLavelModel) {
        this.winnerLavelModel = winnerLavelModel;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setPrizeBreakDialogListener(PrizeBreakDialogListener prizeBreakDialogListener) {
        this.prizeBreakDialogListener = prizeBreakDialogListener;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width is 90 percent of the screen width and the height follows the content.
        wmlp.width = DeviceScreenUtil.getInstance().getWidth(.90f);
        // 0.8 darkens the activity behind strongly; 0 would leave it undimmed.
        wmlp.dimAmount = 0.8f;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = getView().findViewById(R.id.recycler_view);
        adapter = new BreakUpAdapter(getActivity(), winnerLavelModel, selectedPosition);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                dismiss();
                // The row position indexes winnerLavelModel directly, so the adapter's rows must
                // match that list one to one; with no listener the tap only closes the dialog.
                if (prizeBreakDialogListener != null)
                    prizeBreakDialogListener.onPositionSelect(position, winnerLavelModel.get(position));
            }
        });
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_prize_break;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    public interface PrizeBreakDialogListener {
        void onPositionSelect(int position, WinnerLavelModel winnerLavelModel);
    }
}
