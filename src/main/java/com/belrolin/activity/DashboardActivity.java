/*
 * Hosts the main signed-in screen, made of a navigation drawer and one fragment container whose
 * content startFragment swaps. On creation it reads notification and booking extras from the
 * launching intent. checkForCurrentView then picks the first fragment from those extras and the
 * cached user detail, and setData fills the drawer header and menu. Drawer rows, header links and
 * the toolbar button go through onItemClick and onClick to other fragments, a profile-type dialog
 * or a logout dialog. A payment result returned to onActivityResult is posted to the server, and
 * on success the bookings screen opens. currentFragment records which fragment is showing and
 * drives back handling.
 */
package com.belrolin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.belrolin.R;
import com.belrolin.adapter.DrawerAdapter;
import com.belrolin.callback.DrawerOnItemClickCallback;
import com.belrolin.database.CommonData;
import com.belrolin.fragment.ApprovalOfTripFragment;
import com.belrolin.fragment.HelpFragment;
import com.belrolin.fragment.HomeFragment;
import com.belrolin.fragment.ManagePaymentFragment;
import com.belrolin.fragment.MyBookingFragment;
import com.belrolin.fragment.MyProfileFragment;
import com.belrolin.fragment.NotificationFragment;
import com.belrolin.fragment.ReferFragment;
import com.belrolin.fragment.TrackingFragment;
import com.belrolin.model.IonixPayment;
import com.belrolin.model.common.DrawerModel;
import com.belrolin.model.updateprofile.UpdateProfileMain;
import com.belrolin.model.userdetail.UserDatum;
import com.belrolin.model.userdetail.UserDetailMain;
import com.belrolin.retrofit.APIError;
import com.belrolin.retrofit.CommonParams;
import com.belrolin.retrofit.CommonResponse;
import com.belrolin.retrofit.ResponseResolver;
import com.belrolin.retrofit.RestClient;
import com.belrolin.util.LocaleHelper;
import com.belrolin.util.customview.ProgressDialog;
import com.belrolin.util.dialog.CustomAlertDialog;
import com.belrolin.util.dialog.ProfileTypeDialog;

import java.util.ArrayList;

public class DashboardActivity extends BaseActivity implements DrawerOnItemClickCallback {

    /**
     * Read from CommonData in setData and sent with the logout and profile-update requests, so it
     * only holds a value once setData has run.
     */
    private String accessToken;

    //Local Instants
    private TextView tvBack, tvHeader, tvEmergencyContacts, tvNotifications, tvHelp, tvVersion, tvLogout;
    private DrawerLayout drawerLayout;
    private ListView lvDrawer;
    /**
     * Last fragment passed to startFragment or set through setCurrentFragment; startFragment
     * removes it before the next replace, and onBackPressed checks its type.
     */
    private Fragment currentFragment;
    /**
     * Rebuilt as a new list on every setDrawerData call, so entries never pile up across
     * refreshes.
     */
    private ArrayList<DrawerModel> drawerModelList;
    private DrawerAdapter drawerAdapter;
    private TextView tvName, tvAgreementName, tvEditProfile;
    private ImageView ivProfile, ivLogo;
    /**
     * Boolean extra key that asks for the bookings list to open first; read in getIntentData.
     */
    public static final String INTENT_IS_BOOKINGS_NEED_TO_OPEN = "intent_is_bookings_need_to_open";
    /**
     * isFromDrawer is set to true only when drawer position 0 opens a home fragment, and nothing
     * here resets it; mIsBookingsNeedToOpen mirrors the intent extra and is forced true after a
     * successful payment update.
     */
    public boolean isFromDrawer, mIsBookingsNeedToOpen = false;
    /**
     * Kept so a dialog already showing can be dismissed before a new one is built, and so the
     * dialog's own callbacks can dismiss it.
     */
    private ProfileTypeDialog mProfileTypeDialog;
    private UserDatum userData;
    /**
     * Shared by the logout and exit dialogs; each one dismisses any instance already showing
     * first, so only one is on screen.
     */
    private AlertDialog mDialog;
    /**
     * Stays -1 when the intent carries no flag, which skips every flag test in
     * checkForCurrentView.
     */
    private int mNotificationFlag = -1;
    /**
     * Job id and message from the notification, passed to HomeFragment.newInstance only for flags
     * 20 and 28.
     */
    private String mJobId, mNotificationMessage = "";
    /**
     * One payment model, reused: onActivityResult fills it and updatePayment sends it, and its
     * payment_status also picks the toast shown after the server answers.
     */
    private IonixPayment mIonixPayment = new IonixPayment();

    @Override
    protected void onNewIntent(Intent intent) {
        // Only refreshes the drawer header and menu from CommonData; the new intent is not stored,
        // so getIntent and the notification fields keep their launch values and no fragment is
        // switched.
        super.onNewIntent(intent);
        setData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Extras must be read before checkForCurrentView, which branches on them; init must run
        // before setListener and checkForCurrentView, because both use the views it looks up,
        // including those setData fills.
        getIntentData();
        setToolBar();
        init();
        setListener();
        checkForCurrentView();
    }

    /**
     * Set Toolbar back button, title and visibility
     */
    private void setToolBar() {
        tvBack = findViewById(R.id.tvBack);
        tvHeader = findViewById(R.id.toolbar_tv_text);
        ivLogo = findViewById(R.id.toolbar_iv_logo);
        // Empty back text is what onClick and onBackPressed treat as menu mode, where the button
        // toggles the drawer instead of going back.
        tvBack.setText("");
        tvHeader.setVisibility(View.GONE);
        ivLogo.setVisibility(View.VISIBLE);
        tvBack.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.icon_menu), null, null, null);
        // Clicks arrive in onClick, which first passes them on to BaseActivity.
        tvBack.setOnClickListener(this);
    }

    /**
     * @desc Initialize all views
     */
    private void init() {
        lvDrawer = findViewById(R.id.lvDrawer);
        drawerLayout = findViewById(R.id.drawerLayout);
        tvEmergencyContacts = findViewById(R.id.tvEmergencyContacts);
        tvNotifications = findViewById(R.id.tvNotifications);
        tvHelp = findViewById(R.id.tvHelp);
        tvVersion = findViewById(R.id.drawer_tv_version);
        tvLogout = findViewById(R.id.tvLogout);
        tvName = findViewById(R.id.tvName);
        tvAgreementName = findViewById(R.id.tvAgreementName);
        ivProfile = findViewById(R.id.ivProfile);
        tvEditProfile = findViewById(R.id.tvEditProfile);
    }

    private void getIntentData() {
        // Missing extras give -1, null and false, which leave checkForCurrentView with its
        // tracking check or the default home fragment.
        mNotificationFlag = getIntent().getIntExtra("intent_notification_flag", -1);
        mJobId = getIntent().getStringExtra("job_id");
        mNotificationMessage = getIntent().getStringExtra("intent_notification_message");
        mIsBookingsNeedToOpen = getIntent().getBooleanExtra(INTENT_IS_BOOKINGS_NEED_TO_OPEN, false);
    }

    /**
     * Set drawer click listener
     */
    private void setListener() {
        tvEmergencyContacts.setOnClickListener(this);
        tvNotifications.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        tvEditProfile.setOnClickListener(this);
    }

    /**
     * @desc Pick the first screen according to the push notification flag, the bookings intent extra
     * and the current booking status
     */
    private void checkForCurrentView() {
        // Branches are tried in order, so flag 30 wins even when the bookings extra is set. For
        // example, flag 16 opens MyBookingFragment, while flag -1 reaches isTrackingNeedToOpen
        // and, if that returns false, a plain HomeFragment.
        if (mNotificationFlag == 30)
            startFragment(new ApprovalOfTripFragment());
        else if (mIsBookingsNeedToOpen || mNotificationFlag == 16 || mNotificationFlag == 25)
            startFragment(new MyBookingFragment());
        else if (mNotificationFlag == 20 || mNotificationFlag == 28)
            startFragment(new HomeFragment().newInstance(mJobId, mNotificationFlag, mNotificationMessage));
        else if (isTrackingNeedToOpen() || mNotificationFlag == 29)
            startFragment(new TrackingFragment());
        else
            startFragment(new HomeFragment());
        // The drawer header and menu are refreshed on every call, including the one made after a
        // payment update.
        setData();
    }

    private boolean isTrackingNeedToOpen() {
        // A null or empty job id counts as no current booking, so the booking status is not read
        // at all.
        if (CommonData.getUserDetail().getData().getJobId() == null || CommonData.getUserDetail().getData().getJobId().isEmpty())
            return false;
        else {
            int bookingStatus = CommonData.getUserDetail().getData().getBookingStatus();
            // Tracking opens only for status 0, 1, 4, 7 or 15. Any other status, such as 2,
            // returns false, and the caller falls back to a home fragment unless the flag is 29.
            return bookingStatus == 0 ||
                    bookingStatus == 1 ||
                    bookingStatus == 4 ||
                    bookingStatus == 7 ||
                    bookingStatus == 15;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 103 is handled; other codes and cancelled results are
        // ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 103) {
                // The status extra defaults to false, so a missing extra is recorded as payment
                // status 0 with an error text and is still sent to the server.
                boolean isPaid = data.getBooleanExtra("status", false);
                if (isPaid) {
                    mIonixPayment.setPayment_status(1);
                    mIonixPayment.setIonix_status("Success");
                } else {
                    mIonixPayment.setPayment_status(0);
                    mIonixPayment.setIonix_status("Error");
                }
                updatePayment();
            }
        }
    }

    private void updatePayment() {
        // The progress dialog is dismissed in both callbacks, so it closes whichever way the
        // request ends.
        ProgressDialog.showProgressDialog(DashboardActivity.this);
        RestClient.getApiInterface(false).updateIonixPayment(mIonixPayment).enqueue(new ResponseResolver<CommonResponse>(this, false, true) {
            @Override public void success(CommonResponse commonResponse) {
                ProgressDialog.dismissProgressDialog();
                // The toast depends on the status stored before the call, not on anything in the
                // server response.
                if (mIonixPayment.getPayment_status() == 0) {
                    Toast.makeText(DashboardActivity.this, getString(R.string.payment_failed), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DashboardActivity.this, R.string.payent_done, Toast.LENGTH_SHORT).show();
                }
                // Clearing the flag and setting the bookings marker makes checkForCurrentView open
                // MyBookingFragment, whatever notification first launched the activity.
                mNotificationFlag = -1;
                mIsBookingsNeedToOpen = true;
                checkForCurrentView();
            }

            @Override public void failure(APIError error) {
                ProgressDialog.dismissProgressDialog();
                // On failure the current screen stays as it was and the stored payment status is
                // kept.
                Toast.makeText(DashboardActivity.this, getString(R.string.payment_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Set username and user image
     */
    public void setData() {
        accessToken = CommonData.getAccessToken();
        // Takes a snapshot of the cached user data; setDrawerData and the profile dialog later
        // read this same userData.
        userData = CommonData.getUserDetail().getData();
        tvName.setText(userData.getFirstName() + " " + userData.getLastName());

        String strContractName = CommonData.getContractName();
        // A corporate flag of 0 shows the personal label; any other value shows the stored
        // contract name.
        if (CommonData.getUserDetail().getData().getIsCorporateProfile() == 0) {
            tvAgreementName.setText(getString(R.string.string_personal));
        } else {
            tvAgreementName.setText(strContractName);
        }

        String imageUrl = userData.getProfilePicThumb();
        // A null or empty thumbnail URL shows the bundled placeholder instead of starting a Glide
        // load.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Glide.with(this)
                    .load(imageUrl)
                    .centerCrop()
                    .into(ivProfile);
        } else {
            ivProfile.setImageResource(R.drawable.ic_user);
        }
        // Builds the drawer menu last because it reads the userData just assigned.
        setDrawerData();
    }

    /**
     * @desc Click listener
     */
    @Override
    public void onClick(View v) {
        // BaseActivity sees every click first; the switch then handles only the ids below, and any
        // other id does nothing more here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvBack:
                // Empty text means menu mode, so the button opens or closes the drawer; text equal
                // to the back string pops a sub screen, and any other text does nothing.
                if (tvBack.getText().toString().isEmpty()) {
                    if (drawerLayout.isDrawerOpen(GravityCompat.START))
                        drawerLayout.closeDrawer(GravityCompat.START);
                    else
                        drawerLayout.openDrawer(GravityCompat.START);
                } else {
                    if (tvBack.getText().equals(getString(R.string.string_back)))
                        screenBack();
                }
                break;
            case R.id.tvEditProfile:
                drawerLayout.closeDrawer(GravityCompat.START);
                // Screens opened from the header links show a text title and hide the logo, while
                // most drawer rows do the reverse.
                tvHeader.setText(R.string.string_my_profile);
                tvHeader.setVisibility(View.VISIBLE);
                ivLogo.setVisibility(View.GONE);
                startFragment(new MyProfileFragment());
                break;
            case R.id.tvHelp:
                drawerLayout.closeDrawer(GravityCompat.START);
                tvHeader.setText(getString(R.string.string_help));
                tvHeader.setVisibility(View.VISIBLE);
                ivLogo.setVisibility(View.GONE);
                startFragment(new HelpFragment());
                break;
            case R.id.tvLogout:
                drawerLayout.closeDrawer(GravityCompat.START);
                showLogoutDialog();
                break;
            case R.id.tvNotifications:
                drawerLayout.closeDrawer(GravityCompat.START);
                tvHeader.setText(getString(R.string.string_notifications));
                tvHeader.setVisibility(View.VISIBLE);
                ivLogo.setVisibility(View.GONE);
                startFragment(new NotificationFragment());
                break;
        }
    }

    /**
     * Pop up dialog to logout application
     */
    private void showLogoutDialog() {
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();

        // Labels sit in swapped slots: the negative button reads yes and starts the logout, and
        // the positive button reads no and only dismisses.
        mDialog = new CustomAlertDialog.Builder(this).setMessage(getString(R.string.string_are_you_sure_you_want_to_logout))
                .setTitle(getString(R.string.string_logout).toUpperCase())
                .setNegativeButton(R.string.string_yes, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                    @Override
                    public void onClick() {
                        // Only starts the request; the resolver handles the response later, after
                        // the dialog has already closed.
                        apiCallLogout();
                        mDialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.string_no, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                    @Override
                    public void onClick() {
                        mDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Server call logout api
     */
    private void apiCallLogout() {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", accessToken);

        RestClient.getApiInterface(false).postLogout(builder.build().getMap()).enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                try {
                    // Local data is cleared only after the server confirms. The clear-task flags
                    // then leave SplashActivity alone in a fresh task, and finish closes this
                    // activity.
                    CommonData.clearData();
                    Intent intent = new Intent(DashboardActivity.this, SplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed logout leaves the user signed in, and nothing more happens here.
            @Override
            public void failure(APIError error) {
            }
        });
    }

    /**
     * Format drawer menu
     */
    private void setDrawerData() {
        tvVersion.setText(String.format(getString(R.string.string_tv_version), "1.7.9"));
        DrawerModel drawerModel;
        drawerModelList = new ArrayList<>();

        // Each row carries a fixed id from 0 to 4.
        drawerModel = new DrawerModel(getString(R.string.string_request_your_transvip), 0);
        drawerModelList.add(drawerModel);

        drawerModel = new DrawerModel(getString(R.string.string_my_bookings), 1);
        drawerModelList.add(drawerModel);

        // The approval row, id 2, is added only when the corporate flag is exactly 1.
        if (userData.getIsCorporateProfile() == 1) {
            drawerModel = new DrawerModel(getString(R.string.string_approval_of_trip), 2);
            drawerModelList.add(drawerModel);
        }

        drawerModel = new DrawerModel(getString(R.string.string_account), 3);
        drawerModelList.add(drawerModel);

        drawerModel = new DrawerModel(getString(R.string.string_manage_payment_method), 4);
        drawerModelList.add(drawerModel);

        // The adapter is given this activity, which implements DrawerOnItemClickCallback.
        drawerAdapter = new DrawerAdapter(this, R.layout.row_drawer_layout, drawerModelList);
        lvDrawer.setAdapter(drawerAdapter);
    }

    /**
     * Puts the given fragment in the flFragment container and records it as currentFragment. In
     * the first branch the previous fragment is removed before replace, which also clears that
     * container, so both branches end with only the new fragment. commitAllowingStateLoss lets
     * this run from network callbacks after state is saved, but then the change may not be
     * restored. No back-stack entry is added, so onBackPressed does the back handling.
     */
    public void startFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            fragmentTransaction.remove(currentFragment);
            fragmentTransaction.replace(R.id.flFragment, fragment);
        } else {
            fragmentTransaction.replace(R.id.flFragment, fragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        // Positions 0, 1, 2, 4 and 8 show logo screens; 6 and 7 show titled screens; 3 opens the
        // profile dialog and no fragment; any other position falls back to a home fragment.
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (position) {
            case 0:
                isFromDrawer = true;
                tvHeader.setVisibility(View.GONE);
                ivLogo.setVisibility(View.VISIBLE);
                startFragment(new HomeFragment());
                break;
            case 1:
                tvHeader.setVisibility(View.GONE);
                ivLogo.setVisibility(View.VISIBLE);
                startFragment(new MyBookingFragment());
                break;
            case 2:
                tvHeader.setVisibility(View.GONE);
                ivLogo.setVisibility(View.VISIBLE);
                startFragment(new ApprovalOfTripFragment());
                break;
            case 4:
                tvHeader.setVisibility(View.GONE);
                ivLogo.setVisibility(View.VISIBLE);
                startFragment(new ManagePaymentFragment());
                break;
            case 3:
                openProfileTypeDialog();
                break;
            case 7:
                tvHeader.setText(getString(R.string.string_help));
                tvHeader.setVisibility(View.VISIBLE);
                ivLogo.setVisibility(View.GONE);
                startFragment(new HelpFragment());
                break;
            case 8:
                tvHeader.setVisibility(View.GONE);
                ivLogo.setVisibility(View.VISIBLE);
                startFragment(new ReferFragment());
                break;
            case 6:
                tvHeader.setText(getString(R.string.string_notifications));
                tvHeader.setVisibility(View.VISIBLE);
                ivLogo.setVisibility(View.GONE);
                startFragment(new NotificationFragment());
                break;
            default:
                tvHeader.setVisibility(View.GONE);
                ivLogo.setVisibility(View.VISIBLE);
                startFragment(new HomeFragment());
                break;
        }
    }

    /**
     * @desc open profile type selection dialog
     */
    private void openProfileTypeDialog() {
        try {
            // A dialog already showing is dismissed and cleared first, so two never stack.
            if (mProfileTypeDialog != null && mProfileTypeDialog.isShowing()) {
                mProfileTypeDialog.dismiss();
                mProfileTypeDialog = null;
            }
            // The dialog's last argument is true when the current profile is not corporate, that
            // is, when the flag is anything but 1.
            boolean isBusinessProfile = userData.getIsCorporateProfile() == 1;
            mProfileTypeDialog = new ProfileTypeDialog(this, getString(R.string.string_pick_a_profile), getString(R.string.string_personal), getString(R.string.string_business), getString(R.string.string_choose_profile), !isBusinessProfile) {
                @Override
                public void onBusinessSelected() {
                    // Choosing business only opens CorporateContactsActivity; this method makes no
                    // profile change itself.
                    mProfileTypeDialog.dismiss();
                    mProfileTypeDialog = null;
                    Intent intent = new Intent(DashboardActivity.this, CorporateContactsActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onPersonalSelected() {
                    mProfileTypeDialog.dismiss();
                    mProfileTypeDialog = null;
                    updateProfileToPersonal();
                }
            };
            mProfileTypeDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @desc Update profile type to personal
     */
    private void updateProfileToPersonal() {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", accessToken);
        // Asks the server to set the profile type to personal, sent as flag 0.
        builder.add("is_corporate_profile", 0);
        RestClient.getApiInterface(false).postUpdateBookingProfile(builder.build().getMap()).enqueue(new ResponseResolver<UpdateProfileMain>(this, true, true) {
            @Override
            public void success(UpdateProfileMain updateProfileMain) {
                UserDetailMain userDetail = CommonData.getUserDetail();
                // The cached user detail takes the flag the server returned, not the 0 that was
                // requested, and is saved back before any navigation.
                userDetail.getData().setIsCorporateProfile(updateProfileMain.getData().getIsCorporateProfile());
                CommonData.setUserDetail(userDetail);

                try {
                    // If the server still reports 1, the corporate contacts screen opens.
                    // Otherwise this activity restarts with its own intent, so onCreate runs again
                    // with the original extras and picks the first screen anew.
                    if (updateProfileMain.getData().getIsCorporateProfile() == 1) {
                        Intent intent = new Intent(DashboardActivity.this, CorporateContactsActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // A failed update leaves the cached profile and the screen unchanged.
            @Override
            public void failure(APIError error) {

            }
        });
    }

    /**
     * Lets other code read which fragment back handling treats as current.
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Changes only which fragment back handling treats as current, not what is shown in the
     * container.
     */
    public void setCurrentFragment(Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Uses the same menu-mode test as the toolbar button. An open drawer is closed first; home
        // and tracking screens ask before leaving the app; any other screen returns to a new
        // HomeFragment.
        if (tvBack.getText().toString().isEmpty()) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                if (currentFragment instanceof HomeFragment || currentFragment instanceof TrackingFragment) {
                    moveOutOffAppDialog();
                } else {
                    tvHeader.setVisibility(View.GONE);
                    ivLogo.setVisibility(View.VISIBLE);
                    startFragment(new HomeFragment());
                }
            }
        } else {
            if (tvBack.getText().equals(getString(R.string.string_back)))
                screenBack();
        }
    }

    /**
     * Move user out off application or to background
     */
    private void moveOutOffAppDialog() {
        try {
            if (mDialog != null && mDialog.isShowing())
                mDialog.dismiss();
            // Confirming moves the whole task to the background without finishing the activity, so
            // it resumes where it left off.
            mDialog = new CustomAlertDialog.Builder(this).setMessage(getString(R.string.string_are_you_sure_you_want_to_exit))
                    .setNegativeButton(R.string.string_yes, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                        @Override
                        public void onClick() {
                            mDialog.dismiss();
                            moveTaskToBack(true);
                        }
                    })
                    .setPositiveButton(R.string.string_no, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                        @Override
                        public void onClick() {
                            mDialog.dismiss();
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Remove current sub fragment and return to previous screen
     */
    public void screenBack() {
        // Puts the toolbar back in menu mode with empty text and the menu icon, then asks the
        // fragment in flFragment, cast to HomeFragment, to remove its sub screen.
        tvBack.setText("");
        tvBack.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.icon_menu), null, null, null);
        ((HomeFragment) getSupportFragmentManager().findFragmentById(R.id.flFragment)).removeSubFragment();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with LocaleHelper before attaching it, so this activity's
        // resources load for the locale that helper applies.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
}
