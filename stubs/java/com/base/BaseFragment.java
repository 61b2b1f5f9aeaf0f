/*
 * Stand-in for the UI base library com.base: a fragment that inflates its layout, then calls
 * initializeComponent once its view exists. It is a DialogFragment, so the same base serves
 * screens added to a container and dialogs shown with show().
 */
package com.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public abstract class BaseFragment extends DialogFragment implements View.OnClickListener {

    public abstract int getLayoutResourceId();

    /**
     * The container child fragments of this one are placed in; 0 when it has none.
     */
    public abstract int getFragmentContainerResourceId(BaseFragment baseFragment);

    public void initializeComponent() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResourceId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeComponent();
    }

    @Override
    public void onClick(View v) {
    }

    public FragmentManager getFm() {
        return getFragmentManager();
    }

    public FragmentManager getChildFm() {
        return getChildFragmentManager();
    }
}
