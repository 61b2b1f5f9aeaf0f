package com.app.ui.main.slider;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.app.appbase.AppBaseFragment;
import com.app.model.webresponsemodel.SliderResponseModel;
import com.app.ui.main.slider.adapter.ViewPagerAdapter;
import com.medy.retrofitwrapper.WebRequest;
import com.bramero.R;

import java.util.ArrayList;

/**
 * The banner images at the top of a sport's home, from the server; the main container that holds
 * the slider is hidden while there is no image to show.
 */
public class SliderFragment extends AppBaseFragment {

    private View mainContainer;
    private ViewPager vp_slider;

    public void setMainContainer(View mainContainer) {
        this.mainContainer = mainContainer;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        vp_slider = getView().findViewById(R.id.vp_slider);
        getWebRequestHelper().getSliderImages(this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (isFinishing()) return;
        SliderResponseModel pojo = webRequest.getResponsePojo(SliderResponseModel.class);
        if (pojo == null || pojo.isError()) return;
        ArrayList<String> images = new ArrayList<>(pojo.getData());
        vp_slider.setAdapter(new ViewPagerAdapter(getActivity(), images));
        if (mainContainer != null) {
            mainContainer.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_slider;
    }
}
