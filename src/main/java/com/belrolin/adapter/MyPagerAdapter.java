package com.belrolin.adapter;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belrolin.R;
import com.belrolin.fragment.ServiceListFragment;
import com.belrolin.model.common.ServiceType;
import com.belrolin.util.customview.MyLinearLayout;

import java.util.ArrayList;

/**
 * The type My pager.
 */
public class MyPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.PageTransformer {

    /**
     * The constant DIFF_SCALE.
     */
    public static final float DIFF_SCALE = 0.3f;
    /**
     * The constant BIG_SCALE.
     */
    public static final float BIG_SCALE = 1.0f;
    /**
     * The constant SMALL_SCALE.
     */
    public static final float SMALL_SCALE = BIG_SCALE - DIFF_SCALE;
    private FragmentManager fm;
    /**
     * The Context.
     */
    private Context context;
    private ArrayList<ServiceType> mServiceTypes;
    private int mGoogleETAInSecs = 0;
    private int mSharedMinTimeInMins = 0;
    private int mRoutingETAInMins=0;

    private float scale;
    /**
     * The Fragments.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Instantiates a new My pager.
     *
     * @param context            the context
     * @param fm                 the fm
     * @param serviceTypes       the service types
     * @param googleETAInSecs    the google eta in secs
     * @param sharedMinTimeInMin the shared min time in min
     * @param routingETAInMin    the routing eta in min
     */
    public MyPagerAdapter(Context context, FragmentManager fm, ArrayList<ServiceType> serviceTypes, int googleETAInSecs,
                          int sharedMinTimeInMin, int routingETAInMin) {
        super(fm);
        this.fm = fm;
        this.context = context;
        this.mServiceTypes = serviceTypes;
        this.mGoogleETAInSecs = googleETAInSecs;
        this.mSharedMinTimeInMins = sharedMinTimeInMin;
        this.mRoutingETAInMins = routingETAInMin;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            scale = BIG_SCALE;
        } else {
            scale = SMALL_SCALE;
        }
        position = position % mServiceTypes.size();
        Fragment fragment = ServiceListFragment.newInstance(context, position, scale, mServiceTypes.get(position),
                mGoogleETAInSecs, mSharedMinTimeInMins, mRoutingETAInMins);
        while (this.fragments.size() <= position) this.fragments.add(null);
        this.fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return mServiceTypes.size();
    }

    @Override
    public void transformPage(View page, float position) {
        MyLinearLayout myLinearLayout = page.findViewById(R.id.root);
        float scale = BIG_SCALE;
        if (position > 0) {
            scale = scale - position * DIFF_SCALE;
        } else {
            scale = scale + position * DIFF_SCALE;
        }
        if (scale < 0) {
            scale = 0;
        }
        myLinearLayout.setScaleBoth(scale);
    }

    /**
     * Gets fragments.
     *
     * @return the fragments
     */
    public ArrayList<Fragment> getFragments() {
        return fragments;
    }
}
