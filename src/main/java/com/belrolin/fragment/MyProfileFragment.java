/*
 * Shows the signed-in user's profile from the locally stored user detail and lets the user edit
 * name, phone and photo, switch the app language, and list or add corporate accounts. setData
 * reads CommonData, fills the views, sets which fields can be edited and then fetches the
 * corporate list. Because of this, every successful save or add ends by calling setData again to
 * redraw from the refreshed store. Each network call sends the access token read in setData, and
 * its success handler writes the server's answer back into CommonData before the screen is
 * updated. The edit icon drives a two-step cycle: the first tap unlocks the fields, and the second
 * validates and uploads.
 */
package com.belrolin.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.belrolin.R;
import com.belrolin.activity.ChangePasswordActivity;
import com.belrolin.activity.DashboardActivity;
import com.belrolin.activity.OTPActivity;
import com.belrolin.activity.SplashActivity;
import com.belrolin.adapter.CorporateNameAdapter;
import com.belrolin.database.CommonData;
import com.belrolin.model.addcorporateaccount.AddCorporateAccountMain;
import com.belrolin.model.addcorporateaccount.AddCorporateData;
import com.belrolin.model.authdetails.AuthDetailsMain;
import com.belrolin.model.authdetails.CorporateDetailsDatum;
import com.belrolin.model.updatelang.UpdateLangMain;
import com.belrolin.model.userdetail.UserDatum;
import com.belrolin.model.userdetail.UserDetailMain;
import com.belrolin.retrofit.APIError;
import com.belrolin.retrofit.CommonParams;
import com.belrolin.retrofit.MultipartParams;
import com.belrolin.retrofit.ResponseResolver;
import com.belrolin.retrofit.RestClient;
import com.belrolin.util.LocaleHelper;
import com.belrolin.util.ValidateEditText;
import com.belrolin.util.dialog.ChooseLanguageDialog;
import com.belrolin.util.imagepicker.ImageCompressor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MyProfileFragment extends BaseFragment {

    private static final String[] PERMISSION_CAMERA_READ_WRITE = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Host context stored in onAttach, which runs before onCreateView, so init and the API
     * callbacks can use it. The profile-update callback also casts it to DashboardActivity.
     */
    private Context mContext;

    /**
     * Snapshot of the stored user detail, refreshed on every setData call. apiCallCorporateAccount
     * reads the customer id from it.
     */
    private UserDatum userData;
    private String accessToken;

    private RelativeLayout rlNext;
    private EditText etFirstName;
    private EditText etLastName;
    private TextView tvEmail;
    private TextView tvChooseLanguage;
    private TextView tvCountryCode;
    private EditText etPhoneNumber;
    private ImageView ivProfile;
    private ImageView ivCamera;
    private ImageView ivEdit;
    private RelativeLayout rlPhoto;

    /**
     * Photo chosen in onActivityResult. When it is non-null it is sent as profile_pic with the
     * next profile update, and the compressor callback may later replace it with the compressed
     * copy.
     */
    private File profilePicFile;
    private TextView tvFavouriteDriver, tvNoDataFound;
    private RelativeLayout rlSaveCorporateAccount;
    private EditText etAddCorporateAccount;
    /**
     * Created only when the fetched corporate list is non-empty. onActivityResult forwards request
     * code 202 to it.
     */
    private CorporateNameAdapter corporateNameAdapter;
    /**
     * Kept so that opening the dialog again dismisses the previous instance first.
     */
    private ChooseLanguageDialog chooseLanguageDialog;
    /**
     * Corporate contracts from the last successful fetch, handed to the adapter together with
     * request code 202.
     */
    private List<CorporateDetailsDatum> authDataList;
    private RecyclerView rvCorporateName;
    /**
     * Language code from the stored user detail: 0 shows the English label and 1 the Spanish one.
     * Any other value leaves the label as it was.
     */
    private Integer language;

    public MyProfileFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_profile, container, false);
        init(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Binds the views and gives the corporate list a vertical layout manager. setListener then
     * wires the clicks and calls setData(false), so the screen always opens read-only and starts
     * the corporate fetch.
     */
    private void init(View view) {
        rlNext = view.findViewById(R.id.rlNext);
        etFirstName = view.findViewById(R.id.etFirstName);
        etLastName = view.findViewById(R.id.etLastName);
        tvEmail = view.findViewById(R.id.tvEmail);
        tvChooseLanguage = view.findViewById(R.id.tvChooseLanguage);
        tvCountryCode = view.findViewById(R.id.tvCountryCode);
        etPhoneNumber = view.findViewById(R.id.etPhoneNumber);
        tvFavouriteDriver = view.findViewById(R.id.tvFavouriteDriver);
        tvNoDataFound = view.findViewById(R.id.tvNoDataFound);
        ivProfile = view.findViewById(R.id.ivProfile);
        ivCamera = view.findViewById(R.id.ivCamera);
        ivEdit = view.findViewById(R.id.ivEdit);
        rlPhoto = view.findViewById(R.id.rlPhoto);
        rlSaveCorporateAccount = view.findViewById(R.id.rlSaveCorporateAccount);
        etAddCorporateAccount = view.findViewById(R.id.etAddCorporateAccount);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rvCorporateName = view.findViewById(R.id.rvCorporateName);
        rvCorporateName.setLayoutManager(layoutManager);

        setListener();

    }

    private void setListener() {
        rlNext.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
        rlSaveCorporateAccount.setOnClickListener(this);
        rlPhoto.setOnClickListener(this);
        tvFavouriteDriver.setOnClickListener(this);
        tvChooseLanguage.setOnClickListener(this);
        setData(false);

    }

    /**
     * Rebuilds the screen from CommonData. isEdit enables or disables the name, phone and photo
     * controls and shows the camera badge only while editing. onClick later reads that badge to
     * tell view mode from edit mode. An exception while filling the views is printed and skips the
     * remaining steps, including the corporate fetch.
     */
    private void setData(boolean isEdit) {
        // The country-code label is always set to the same value here. Only etPhoneNumber holds
        // the editable part of the number.
        tvCountryCode.setText("+56");
        language = CommonData.getUserDetail().getData().getLang();

        if (language == 0) {
            tvChooseLanguage.setText(R.string.string_english);
        } else if (language == 1) {
            tvChooseLanguage.setText(R.string.string_spanish);
        }
        // Re-read from the store on every call. Every API request in this class sends this value.
        accessToken = CommonData.getAccessToken();
        userData = CommonData.getUserDetail().getData();
        etPhoneNumber.setEnabled(isEdit);
        etFirstName.setEnabled(isEdit);
        etLastName.setEnabled(isEdit);
        ivProfile.setEnabled(isEdit);
        rlPhoto.setEnabled(isEdit);
        if (isEdit) {
            ivCamera.setVisibility(View.VISIBLE);
        } else {
            ivCamera.setVisibility(View.GONE);
        }
        try {

            // A null or empty thumbnail URL falls back to the default user drawable instead of
            // asking Glide to load nothing.
            String imageUrl = userData.getProfilePicThumb();
            if (imageUrl != null && !imageUrl.isEmpty()) {
                Glide.with(mContext)
                        .load(imageUrl)
                        .centerCrop()
                        .into(ivProfile);
            } else {
                ivProfile.setImageResource(R.drawable.ic_user);
            }

            etFirstName.setText(userData.getFirstName());
            etLastName.setText(userData.getLastName());
            tvEmail.setText(userData.getEmail());
            etPhoneNumber.setText(userData.getPhoneNumber());

            // Runs on every setData, so saving the profile or adding a corporate account also
            // reloads the corporate list.
            apiCallCorporateAccount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rlNext:
                Intent intentChangePass = new Intent(mContext, ChangePasswordActivity.class);
                startActivity(intentChangePass);
                break;
            // The camera badge's visibility is the mode flag. GONE means read-only, so the first
            // tap unlocks the fields and swaps the icon to done. While the badge is visible, a tap
            // validates and submits, and a failed validation keeps edit mode on.
            case R.id.ivEdit:
                if (ivCamera.getVisibility() == View.GONE) {
                    setData(true);
                    ivEdit.setImageResource(R.drawable.done);
                } else {
                    if (validate()) {
                        apiCallEditProfile();
                    }
                }
                break;
            case R.id.tvChooseLanguage:
                openChooseLanguageDialog();
                break;
            case R.id.rlSaveCorporateAccount:
                // The add request is sent only when ValidateEditText.genericEmpty returns true for
                // the unique-code field.
                if (ValidateEditText.genericEmpty(etAddCorporateAccount, getString(R.string.error_corporate_account_unique_field_empty))) {
                    apiCallAddCorporateAccount();
                }
                break;
            // Reachable only while editing, because setData disables rlPhoto outside edit mode.
            case R.id.rlPhoto:
                pickAnImage();
                break;
            default:
                break;
        }
    }

    /**
     * Checks first name, last name and phone in that order and stops at the first failure, so
     * later fields are not checked. The boolean passed to checkName differs between the two name
     * fields.
     */
    private boolean validate() {
        if (ValidateEditText.checkName(etFirstName, true)) {
            if (ValidateEditText.checkName(etLastName, false)) {
                if (ValidateEditText.checkPhoneNumber(etPhoneNumber)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Sends the typed unique code. On success the returned auth details and contract details are
     * merged into the stored user detail and saved. The screen is then redrawn read-only, which
     * also refetches the corporate list. The failure handler does nothing here.
     */
    private void apiCallAddCorporateAccount() {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", accessToken)
                .add("uniquecode", etAddCorporateAccount.getText().toString());
        CommonParams params = builder.build();

        RestClient.getApiInterface(false).postAttachedCorporateContacts(params.getMap())
                .enqueue(new ResponseResolver<AddCorporateAccountMain>(mContext, true, true) {
                    @Override
                    public void success(AddCorporateAccountMain addCorporateAccountMain) {
                        try {
                            AddCorporateData addCorporateData = addCorporateAccountMain.getData();
                            UserDetailMain userDetailMain = CommonData.getUserDetail();
                            userDetailMain.getData().setExtraData(addCorporateData.getAuthDetails());
                            userDetailMain.getData().setContractDetails(addCorporateData.getContractDetails());
                            CommonData.setUserDetail(userDetailMain);
                            setData(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    private void apiCallEditProfile() {
        MultipartParams.Builder builder = new MultipartParams.Builder();
        builder.add("access_token", accessToken)
                .add("last_name", etLastName.getText())
                .add("first_name", etFirstName.getText());

        builder.add("phone_number", etPhoneNumber.getText().toString());
        // profilePicFile stays null until a photo is picked, so a text-only update sends no file
        // part.
        if (profilePicFile != null) {
            builder.addFile("profile_pic", profilePicFile);
        }
        MultipartParams params = builder.build();
        RestClient.getApiInterface(false).postUpdateProfile(params.getMap())
                .enqueue(new ResponseResolver<UserDetailMain>(mContext, true, true) {
                    @Override
                    public void success(final UserDetailMain data) {
                        // Copies only the name, phone and picture fields from the response into
                        // the stored record. All other stored fields, such as language and
                        // corporate data, are kept as they were.
                        try {
                            UserDatum userDatum = data.getData();
                            UserDetailMain userDetailMain = CommonData.getUserDetail();
                            UserDatum userData = userDetailMain.getData();
                            userData.setFirstName(userDatum.getFirstName());
                            userData.setLastName(userDatum.getLastName());
                            userData.setPhoneNumber(userDatum.getPhoneNumber());
                            userData.setProfilePicOriginal(userDatum.getProfilePicOriginal());
                            userData.setProfilePicThumb(userDatum.getProfilePicThumb());
                            CommonData.setUserDetail(userDetailMain);

                            // When the response's otp-verified value is 0, the new number is saved
                            // and the OTP screen replaces the whole task. Otherwise the host
                            // dashboard is refreshed, the screen returns to read-only and the edit
                            // icon is restored.
                            if (userDatum.getOtpVerified() == 0) {
                                CommonData.setPhoneNumber(userDatum.getPhoneNumber());
                                Intent intentOtp = new Intent(mContext, OTPActivity.class);
                                intentOtp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intentOtp);
                            } else {
                                ((DashboardActivity) mContext).setData();
                                setData(false);
                                ivEdit.setImageResource(R.drawable.edit);
                            }
                            Toast.makeText(mContext, data.getMessage(), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 202 is the request code given to CorporateNameAdapter, so those results go back to the
        // adapter. Every other result is offered to the image picker.
        if (requestCode == 202) {
            corporateNameAdapter.onActivityResult(requestCode, resultCode, data);
        } else if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            // The picker runs in single mode, so the first image is the chosen one, and its path
            // becomes the pending upload file.
            Image image = ImagePicker.getFirstImageOrNull(data);
            profilePicFile = new File(image.getPath());
            // When the compressor calls onDone, the first compressed file replaces profilePicFile.
            // apiCallEditProfile sends whichever file is set at the time the user taps done.
            new ImageCompressor.Builder(mContext)
                    .setFile(profilePicFile)
                    .setCallback(new ImageCompressor.OnCompressionDone() {
                        @Override
                        public void onDone(ArrayList<File> compressedFiles) {
                            profilePicFile = compressedFiles.get(0);
                        }

                        @Override
                        public void onError(String message) {

                        }
                    })
                    .build();
            // The preview is loaded from profilePicFile as it stands when this line runs.
            Glide.with(mContext)
                    .load(Uri.fromFile(profilePicFile))
                    .centerCrop()
                    .into(ivProfile);
        }
    }

    private void pickAnImage() {
        // Starts the picker attached to this fragment, so its result arrives in this fragment's
        // onActivityResult.
        ImagePicker.create(this)
                .returnMode(ReturnMode.ALL) // set whether pick action or camera action should return immediate result or not. Only works in single mode for image picker
                .folderMode(true) // folder mode (false by default)
                .toolbarFolderTitle("Select an Image") // folder selection title
                .toolbarImageTitle("Tap to select") // image selection title
                .toolbarArrowColor(Color.WHITE) // Toolbar 'up' arrow color
                .includeVideo(false) // Show video on image picker
                .single() // single mode
                .showCamera(true) // show camera or not (true by default)
                .imageDirectory("Camera")   // directory name for captured image  ("Camera" folder by default)
                .enableLog(false) // disabling log
                .start(); // start image picker activity
    }

    /**
     * Compares the URI's authority with the Downloads documents provider authority. A null
     * authority gives false.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * Dismisses any dialog still held before building a new one, so repeated taps do not leave the
     * earlier dialog open. The chosen language code is passed straight to apiCallUpdateLanguage.
     */
    private void openChooseLanguageDialog() {
        try {
            if (chooseLanguageDialog != null) {
                chooseLanguageDialog.dismiss();
                chooseLanguageDialog = null;
            }
            chooseLanguageDialog = new ChooseLanguageDialog(mContext) {
                @Override
                public void onSuccessLanguage(int language) {
                    apiCallUpdateLanguage(language);
                }
            };
            chooseLanguageDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the chosen code. On success the stored locale and the user detail's language are
     * updated and the locale is applied. SplashActivity is then relaunched in a fresh task and the
     * current activity is finished, so every screen is rebuilt in the new language.
     */
    private void apiCallUpdateLanguage(int language) {


        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", accessToken)
                .add("language", language);
        CommonParams params = builder.build();

        RestClient.getApiInterface(false).postUpdateLanguage(params.getMap())
                .enqueue(new ResponseResolver<UpdateLangMain>(mContext, true, true) {
                    @Override
                    public void success(UpdateLangMain updateLangMain) {
                        try {
                            // Uses the code returned by the server, not the one sent. The server
                            // code 0 maps to "en" and 1 to "es"; any other code leaves the stored
                            // language string unchanged.
                            int langId = updateLangMain.getData().getLang();
                            if (langId == 0) {
                                CommonData.setLanguage("en");
                            } else if (langId == 1) {
                                CommonData.setLanguage("es");
                            }

                            UserDetailMain userDetailMain = CommonData.getUserDetail();
                            userDetailMain.getData().setLang(updateLangMain.getData().getLang());
                            CommonData.setUserDetail(userDetailMain);

                            LocaleHelper.setLocale(getContext());

                            Intent intent = new Intent(getContext(), SplashActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            Objects.requireNonNull(getActivity()).finish();


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    /**
     * Fetches the corporate contracts attached to the stored customer id. A non-empty list gets a
     * new adapter and hides the empty label. An empty list or a failed call shows the empty label
     * and hides the list instead.
     */
    private void apiCallCorporateAccount() {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", accessToken)
                .add("customer_id", userData.getCustomerId());
        CommonParams params = builder.build();

        RestClient.getApiInterface(false).getAllAttachedCorporate(params.getMap())
                .enqueue(new ResponseResolver<AuthDetailsMain>(mContext, true, false) {
                    @Override
                    public void success(AuthDetailsMain authDetailsMain) {
                        try {
                            authDataList = authDetailsMain.getData().getContracts();
                            if (authDataList.size() != 0) {
                                corporateNameAdapter = new CorporateNameAdapter(MyProfileFragment.this, authDataList, 202);
                                rvCorporateName.setAdapter(corporateNameAdapter);
                                tvNoDataFound.setVisibility(View.GONE);
                                rvCorporateName.setVisibility(View.VISIBLE);
                            } else {
                                tvNoDataFound.setVisibility(View.VISIBLE);
                                rvCorporateName.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        tvNoDataFound.setVisibility(View.VISIBLE);
                        rvCorporateName.setVisibility(View.GONE);
                    }
                });
    }
}
