/*
 * Builds one page showing a single ServiceType: its name, icon and an ETA line, with a scale
 * factor applied to the root layout. newInstance packs the service and its timing inputs into the
 * argument Bundle. onAttach keeps the Context that Glide later uses. onCreateView reads the
 * arguments back, picks the ETA formula from the service category and stored route preferences,
 * and fills the views. The ETA and price TextViews are kept in fields so a host can reach them
 * through the two getters once the view exists.
 */
package com.belrolin.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.belrolin.R;
import com.belrolin.database.CommonData;
import com.belrolin.database.Preferences;
import com.belrolin.model.common.ServiceType;
import com.belrolin.util.customview.MyLinearLayout;

import java.text.DecimalFormat;

public class ServiceListFragment extends Fragment {

    private int mGoogleETAInSecs = 0;
    private Context mContext;
    private ServiceType serviceType;
    private int mTotalETAInSecs = 0;
    private int mSharedMinTimeInMins = 0;
    private int mRoutingETAInMins = 0;

    private TextView tvServiceEta;
    private TextView tvServiceAmount;

    /**
     * Values go into the fragment arguments so onCreateView can read them back, and the keys must
     * match those reads. googleETA is in seconds, while the shared minimum time and routing ETA
     * are in minutes.
     */
    public static Fragment newInstance(Context context, int pos, float scale, ServiceType serviceType, int googleETA,int sharedMinTimeInMins,int routingETAInMins) {
        Bundle b = new Bundle();
        b.putInt("pos", pos);
        b.putFloat("scale", scale);
        b.putParcelable("serviceType", serviceType);
        b.putInt("googleEta", googleETA);
        b.putInt("sharedMinTimeInMins", sharedMinTimeInMins);
        b.putInt("intent_onward_routing_eta", routingETAInMins);
        return Fragment.instantiate(context, ServiceListFragment.class.getName(), b);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container no view is built, so the ETA and price fields stay null and
        // the getters return null.
        if (container == null) {
            return null;
        }

        LinearLayout rootLayout = (LinearLayout) inflater.inflate(R.layout.item_vp_service, container, false);
        serviceType = getArguments().getParcelable("serviceType");
        mGoogleETAInSecs = getArguments().getInt("googleEta");
        mSharedMinTimeInMins = getArguments().getInt("sharedMinTimeInMins");
        mRoutingETAInMins = getArguments().getInt("intent_onward_routing_eta");
        // Set only in the category-1 branch when routing is enabled; it makes the display use the
        // routing ETA as given instead of the computed total.
        boolean routing = false;

        TextView tvServiceName = rootLayout.findViewById(R.id.item_tv_service_name);
        tvServiceEta = rootLayout.findViewById(R.id.item_tv_service_eta);
        tvServiceAmount = rootLayout.findViewById(R.id.item_tv_service_price);
        ImageView ivCar = rootLayout.findViewById(R.id.item_iv_car);

        //Set service name
        tvServiceName.setText(serviceType.getServiceName());

        //Load service tab icon
        if (serviceType.getServiceImage() != null) {
            Glide.
                    with(mContext)
                    .load(serviceType.getServiceImage())
                    .into(ivCar);
        }

        // Category 0 adds the pickup travel time (minutes from the booking data) when the route
        // type preference is "R". Category 1 under "R" either switches to the routing ETA or adds
        // the shared minimum time. Category 2 always adds the shared minimum time. Any other
        // category leaves the total at 0, which later blanks the ETA text.
        if(serviceType.getCategory() == 0) {
            if(Preferences.getInstance().getString("prefs_type_of_route","").equals("R")) {
                mTotalETAInSecs = mGoogleETAInSecs + (CommonData.getBookingData().getTravel_time_service_pick_up() * 60);
            } else {
                mTotalETAInSecs = mGoogleETAInSecs;
            }
        }else if(serviceType.getCategory() == 1) {
            if (Preferences.getInstance().getString("prefs_type_of_route", "").equals("R")) {
                if(Preferences.getInstance().getInt("prefs_is_routing_enabled",0)==1) {
                    routing = true;
                }else{
                    mTotalETAInSecs = mGoogleETAInSecs + (mSharedMinTimeInMins * 60);
                }
            } else {
                mTotalETAInSecs = mGoogleETAInSecs;
            }
        }else if (serviceType.getCategory() == 2) {
            mTotalETAInSecs = mGoogleETAInSecs + (mSharedMinTimeInMins * 60);
        }

        // Seconds are truncated to whole minutes and padded to two digits. For example, 450 s plus
        // 5 shared minutes gives 750 s, which is 12 min and is shown as "12 min" plus the suffix,
        // while a 3 s total gives "0 min". A zero total shows an empty line.
        if (mTotalETAInSecs != 0 && !routing) {
            int totalETAInMins = mTotalETAInSecs / 60;
            String strETAInMins;
            if (totalETAInMins > 0) {
                strETAInMins = new DecimalFormat("00").format(totalETAInMins) + " min " + getString(R.string.suffix_eta);
            } else {
                strETAInMins = "0 min " + getString(R.string.suffix_eta);
            }
            tvServiceEta.setText(strETAInMins);
        } else {
            if(routing){
                // The routing ETA is already in minutes and is shown without padding, so 7 reads
                // "7 min" plus the suffix.
                tvServiceEta.setText(mRoutingETAInMins+" "+"min" +" "+ getString(R.string.suffix_eta));
            }else{
                tvServiceEta.setText("");
            }
        }

        rootLayout.<MyLinearLayout>findViewById(R.id.root).setScaleBoth(getArguments().getFloat("scale"));

        return rootLayout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext stays null until this runs, and the Glide icon load in onCreateView uses it.
        if (context != null) {
            mContext = context;
        }
    }

    /**
     * Returns null until onCreateView has built the view.
     */
    public TextView getTvCurrentVisibleETA() {
        return tvServiceEta;
    }

    public TextView getTvCurrentVisibleAmount() {
        return tvServiceAmount;
    }
}
