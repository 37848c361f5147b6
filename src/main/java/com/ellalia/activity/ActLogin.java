/*
 * Runs the technician login screen: it checks email and password, sends them through encrypt to
 * the login endpoint with Retrofit, decrypts the reply and saves the technician profile in
 * App.sharePreference. A successful login then queues the device-token, key and notification-count
 * calls and opens ActMain in a new task. A biometric prompt can replay the saved credentials by
 * putting them back into the text fields, because asyncLogin always reads the fields. lat and lng
 * are shared state, refreshed by updateLocation on every resume and pause and sent with each
 * login. onCreate must call Initialization before it wires the listeners, since the view fields
 * are assigned there.
 */
package com.ellalia.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.entire.sammalik.samlocationandgeocoding.SamLocationRequestService;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.ellalia.ActBase;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.encoder.Encoder;
import com.ellalia.encoder.methods.AES;
import com.ellalia.model.CommonResponse;
import com.ellalia.rest.ApiClient;
import com.ellalia.rest.ApiInterface;
import com.ellalia.utils.GPSTracker;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * Title: Login Module
 * Description: This is the Class used for Login Module.
 */

public class ActLogin extends AppCompatActivity
{
    /**
     * Runtime permissions that checkPermissions asks for when the screen is created; only those
     * not yet granted are requested.
     */
    String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    /**
     * Last notification count read by asyncNotificationCount; it is also saved under the
     * "NotificationCount" preference.
     */
    String strNotificationCount;
    /**
     * Request code passed to requestPermissions for the single grouped permission request.
     */
    public final static int MULTIPLE_PERMISSIONS = 10;
    /**
     * Request code passed to startResolutionForResult when location settings need the user's
     * consent.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Request code for the system biometric enrollment screen that triggerBiometric opens.
     */
    private static final int REQUEST_ENROLL = 1001;
    /**
     * Time in milliseconds of the last back press, 0 before the first one; onBackPressed compares
     * it with the current time for its double-press window.
     */
    long back_pressed;
    EditText etEmail;
    EditText etPassword;
    TextView txtLogin;
    ImageView txtLoginBiometric;
    LinearLayout linearLayoutOR;
    /**
     * Hidden together with txtLoginBiometric and linearLayoutOR when the device cannot
     * authenticate.
     */
    TextView txtview_face_id_login;

    GPSTracker tracker;
    String sAblyAPIKey;

    /**
     * Spinner shown while asyncLogin waits. It cannot be cancelled, so every response, failure and
     * exception path calls dismissWithTryCatch.
     */
    ProgressDialog dialog;
    /**
     * Coordinates kept as strings. They stay empty until the first location update, so a login
     * before a fix sends empty strings through encrypt.
     */
    String lat = "";
    String lng = "";

    /**
     * Credentials saved by the last successful login, read again from preferences in
     * Initialization, onCreate and the biometric success callback.
     */
    String savedEmail, savedPassword;

    // Biometric
    private BiometricPrompt biometricPrompt;
    /**
     * Built once in onCreate and reused for each biometricPrompt.authenticate call.
     */
    private BiometricPrompt.PromptInfo promptInfo;

    /**
     * Hold the last output of encrypt and decrypt; each call overwrites them.
     */
    String encryptText;
    String decryptText;

    /**
     * Recursively removes the app cache directory through deleteDir. Any exception is printed and
     * swallowed, so callers never see a failure. It runs after every manual login tap and after
     * every successful biometric check.
     */
    public static void deleteCache(Context context)
    {
        try
        {
            File dir = context.getCacheDir();
            deleteDir(dir);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth-first: children go first, then the directory itself. It stops and returns
     * false at the first child that fails, leaving later siblings and the directory in place. A
     * null or missing path returns false. Example: a directory holding files a and b deletes a,
     * then b, then itself; if a fails, b is never tried.
     */
    public static boolean deleteDir(File dir)
    {
        if (dir != null && dir.isDirectory())
        {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++)
            {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success)
                {
                    return false;
                }
            }
            return dir.delete();
        }
        else if (dir != null && dir.isFile())
        {
            return dir.delete();
        }
        else
        {
            return false;
        }
    }

    private static boolean isValidEmail(CharSequence target)
    {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry and resizes the layout when it opens; onResume
        // applies the same mode again.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.act_login);

        // The permission request is asynchronous, so onCreate carries on with setup whatever the
        // user answers.
        checkPermissions();
        try
        {
            // Assigns every view field used below, so it must run before any listener is attached.
            Initialization();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Hide biometric login when it cannot be used on this device
        BiometricManager biometricManager = BiometricManager.from(this);
        // Uses the same authenticator mask as triggerBiometric, so the biometric controls are
        // hidden exactly when triggerBiometric would not reach authenticate.
        int authStatus = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG | BiometricManager.Authenticators.DEVICE_CREDENTIAL);
        if (authStatus != BiometricManager.BIOMETRIC_SUCCESS && txtLoginBiometric != null)
        {
            txtLoginBiometric.setVisibility(View.GONE);
            linearLayoutOR.setVisibility(View.GONE);
            txtview_face_id_login.setVisibility(View.GONE);
        }

        txtLogin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                App.hideSoftKeyboard(ActLogin.this);
                // Validates the trimmed field text. deleteCache runs as soon as Validator returns,
                // while any login call it queued is still pending.
                Validator(etEmail.getText().toString().trim(), etPassword.getText().toString().trim());
                deleteCache(ActLogin.this);
            }
        });

        // The main executor runs the callbacks on the UI thread, where they show toasts and set
        // text.
        Executor executor = ContextCompat.getMainExecutor(this);
        biometricPrompt = new BiometricPrompt(ActLogin.this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // Both kinds of cancellation share one message and lockout gets its own; any other
                // code shows the system error string.
                switch (errorCode) {
                    case BiometricPrompt.ERROR_USER_CANCELED:
                    case BiometricPrompt.ERROR_CANCELED:
                        Toast.makeText(getApplicationContext(), "Biometric cancelled", Toast.LENGTH_SHORT).show();
                        break;
                    case BiometricPrompt.ERROR_LOCKOUT:
                        Toast.makeText(getApplicationContext(), "Too many attempts. Try again later.", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        Toast.makeText(getApplicationContext(), "Error: " + errString, Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);

                App.hideSoftKeyboard(ActLogin.this);

                savedEmail = App.sharePreference.getPref("loginEmail");
                savedPassword = App.sharePreference.getPref("loginPassword");

                // Saved credentials are written into the fields before Validator runs, because
                // asyncLogin encrypts the field text rather than Validator's arguments.
                if (!TextUtils.isEmpty(savedEmail) && !TextUtils.isEmpty(savedPassword)) {
                    etEmail.setText(savedEmail);
                    etPassword.setText(savedPassword);
                    Validator(savedEmail, savedPassword);
                } else {
                    // Try manual fields if stored ones are empty
                    String inputEmail = etEmail.getText().toString().trim();
                    String inputPassword = etPassword.getText().toString().trim();
                    // With nothing saved, the typed fields are used; if either is empty, the user
                    // is told to log in manually.
                    if (!TextUtils.isEmpty(inputEmail) && !TextUtils.isEmpty(inputPassword)) {
                        Validator(inputEmail, inputPassword);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActLogin.this);
                        builder.setTitle("Login Error");
                        builder.setMessage("No credentials found. Please login manually first.");

                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }

                // The cache is cleared after every successful biometric check, whichever branch
                // ran.
                deleteCache(ActLogin.this);
            }

            @Override
            public void onAuthenticationFailed() {
                // Called for a biometric that does not match; the prompt stays open, so only a
                // toast is shown.
                super.onAuthenticationFailed();
                Toast.makeText(getApplicationContext(), "Biometric not recognized. Try again.", Toast.LENGTH_SHORT).show();
            }
        });

        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Biometric login")
                .setSubtitle("Use your face or fingerprint to login")
                .setNegativeButtonText("Cancel")
                .build();

        // Each tap checks availability again instead of relying on the check made at startup.
        txtLoginBiometric.setOnClickListener(v -> triggerBiometric());

        boolean biometricEnabled;
        // Only the exact stored string "true" enables auto-prompt; null or any other value leaves
        // it off. asyncLoginSuccessBiometric sets it and clearBiometricData resets it.
        if (App.sharePreference.getPref("biometricEnabled") != null && App.sharePreference.getPref("biometricEnabled").equals("true")) {
            biometricEnabled = true;
        } else {
            biometricEnabled = false;
        }

        savedEmail = App.sharePreference.getPref("loginEmail");
        savedPassword = App.sharePreference.getPref("loginPassword");

        // Auto-prompts only when the flag is on and both credentials are present. post queues the
        // prompt on the main thread so it opens after onCreate returns.
        if (biometricEnabled && !TextUtils.isEmpty(savedEmail) && !TextUtils.isEmpty(savedPassword)) {
            txtLoginBiometric.post(this::triggerBiometric);
        }
    }

    /**
     * Shows the prompt only for BIOMETRIC_SUCCESS. With nothing enrolled it opens system
     * enrollment with the same authenticator mask, and if that intent cannot start, the exception
     * is caught and a toast is shown. Every other status produces only a toast.
     */
    private void triggerBiometric() {
        BiometricManager biometricManager = BiometricManager.from(this);
        switch (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG | BiometricManager.Authenticators.DEVICE_CREDENTIAL)) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                // Proceed with authentication
                biometricPrompt.authenticate(promptInfo);
                break;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                Toast.makeText(this, "Biometric unavailable. Try later.", Toast.LENGTH_LONG).show();
                break;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                try {
                    Intent enrollIntent = new Intent(Settings.ACTION_BIOMETRIC_ENROLL);
                    enrollIntent.putExtra(Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,
                            BiometricManager.Authenticators.BIOMETRIC_STRONG | BiometricManager.Authenticators.DEVICE_CREDENTIAL);
                    startActivityForResult(enrollIntent, REQUEST_ENROLL);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(this, "Biometric not supported or No biometric enrolled", Toast.LENGTH_SHORT).show();
                }
                break;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                Toast.makeText(this, "No biometric hardware found", Toast.LENGTH_LONG).show();
                break;
            default:
                Toast.makeText(this, "Biometric not supported", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Collects the permissions not yet granted and requests them together under
     * MULTIPLE_PERMISSIONS. When all are granted the list is empty and no dialog appears.
     */
    public void checkPermissions()
    {
        List<String> permissionsNeeded = new ArrayList<String>();
        for (String permission : permissions)
        {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
            {
                permissionsNeeded.add(permission);
            }
        }
        if (!permissionsNeeded.isEmpty())
        {
            ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Starts a settings check and a fresh location fix each time the screen returns to the
        // foreground.
        updateLocation();
    }

    /*
     * Used to call view Initializations here
     */
    public void Initialization()
    {
        // Styled with R.style.MyTheme; cancelling is disabled so the spinner stays until the login
        // call ends.
        dialog = new ProgressDialog(ActLogin.this, R.style.MyTheme);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);

        etEmail = (EditText) findViewById(R.id.etEmail);
        App.fonts.editFontRegular(etEmail);
        // The same App.commonFilterText filter is applied to the email and password fields.
        etEmail.setFilters(new InputFilter[]{App.commonFilterText()});

        etPassword = (EditText) findViewById(R.id.etPassword);
        App.fonts.editFontRegular(etPassword);
        etPassword.setFilters(new InputFilter[]{App.commonFilterText()});

        txtLogin = (TextView) findViewById(R.id.txtLogin);
        App.fonts.textFontSemiBold(txtLogin);
        txtLoginBiometric = (ImageView) findViewById(R.id.txtLoginBiometric);
        linearLayoutOR = (LinearLayout) findViewById(R.id.linearOR);
        txtview_face_id_login = (TextView) findViewById(R.id.txtview_face_id_login);

        tracker = new GPSTracker(ActLogin.this);

        // Prefills the fields from the last successful login; each field is filled only when its
        // saved value is not empty.
        savedEmail = App.sharePreference.getPref("loginEmail");
        savedPassword = App.sharePreference.getPref("loginPassword");

        // Autofill saved credentials if available (for manual login convenience)
        if (!TextUtils.isEmpty(savedEmail)) {
            etEmail.setText(savedEmail);
        }
        if (!TextUtils.isEmpty(savedPassword)) {
            etPassword.setText(savedPassword);
        }
    }

    /*
     * Used to call edittext validations here
     */
    public void Validator(String email, String password)
    {
        // Checks run in order and the first failure shows its message and stops. asyncLogin runs
        // only when all checks pass and App.isInternetAvilable returns true.
        if (email == null || email.length() == 0)
        {
            Toast.makeText(ActLogin.this, getResources().getString(R.string.msgEmail1), Toast.LENGTH_LONG).show();
        }
        else if (!isValidEmail(email))
        {
            Toast.makeText(ActLogin.this, getResources().getString(R.string.msgEmail2), Toast.LENGTH_LONG).show();
        }
        else if (password == null || password.length() == 0)
        {
            Toast.makeText(ActLogin.this, getResources().getString(R.string.msgPassword), Toast.LENGTH_LONG).show();
        }
        else
        {
            if (App.isInternetAvilable(ActLogin.this))
            {
                asyncLogin();
            }
            else
            {
                Toast.makeText(ActLogin.this, getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
            }
        }
    }

    /*
     * Used to call login Api Call
     */
    public void asyncLogin()
    {
        dialog.show();

        // Each argument goes through encrypt one by one, which returns "" on failure, including
        // for a null preference. The deviceUUID preference fills three argument slots, and lat/lng
        // carry whatever the last location update stored.
        Call<CommonResponse> call = ApiClient.getClient().create(ApiInterface.class).asyncLogin(encrypt(etEmail.getText().toString().trim()),
                encrypt(etPassword.getText().toString().trim()), encrypt(App.DEVICE_TYPE),
                encrypt("1.0.45"), encrypt(App.sharePreference.getPref("deviceUUID")),encrypt("1"),
                encrypt(App.sharePreference.getPref("deviceUUID")),encrypt(App.sharePreference.getPref("deviceUUID")),
                encrypt(lat),encrypt(lng));

        call.enqueue(new Callback<CommonResponse>()
        {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response)
            {
                try
                {
                    String strData;
                    if (response.body() != null)
                    {
                        // The payload is the response string of the first ZEDResponse entry. If
                        // decrypt fails it returns "", the JSONObject constructor throws, and the
                        // catch shows msgSomething.
                        strData = decrypt(response.body().ZEDResponse.get(0).response);
                        Log.d("Decrypted", strData);
                        JSONObject jsonObject = new JSONObject(strData).getJSONObject("Technician Login");
                        String logiStatus = jsonObject.getString("status");
                        Log.d("Login Response", jsonObject.toString());

                        // Only the exact status "0" counts as a rejection and shows the server
                        // message; any other value takes the success branch.
                        if (logiStatus != null && logiStatus.length() > 0 && logiStatus.equals("0"))
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActLogin.this);
                            builder.setTitle("Login Error");
                            builder.setMessage(jsonObject.getString("message"));

                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                        else
                        {
                            // Each getString throws if its key is missing, which stops this
                            // sequence partway. Preferences written before the missing key stay
                            // written, and the catch shows msgSomething.
                            App.sharePreference.setPref("techId", jsonObject.getString("id"));
                            App.sharePreference.setPref("technicianID", jsonObject.getString("technicianID"));
                            App.sharePreference.setPref("technicianName", jsonObject.getString("technicianName"));
                            App.sharePreference.setPref("technicianType", jsonObject.getString("technicianType"));
                            App.sharePreference.setPref("serviceTeam", jsonObject.getString("serviceTeam"));
                            App.sharePreference.setPref("techStatus", jsonObject.getString("techStatus"));
                            App.sharePreference.setPref("teamId", jsonObject.getString("serviceTeamID"));
                            App.sharePreference.setPref("region", jsonObject.getString("region"));
                            App.sharePreference.setPref("nationality", jsonObject.getString("nationality"));
                            App.sharePreference.setPref("area", jsonObject.getString("area"));
                            App.sharePreference.setPref("mobileNumber", jsonObject.getString("mobileNumber"));
                            App.sharePreference.setPref("role", jsonObject.getString("role"));
                            App.sharePreference.setPref("allow_post_to_oracle", jsonObject.getString("allow_post_to_oracle"));
                            App.sharePreference.setPref("email", jsonObject.getString("email"));
                            App.sharePreference.setPref("channel", jsonObject.getString("channel"));
                            App.sharePreference.setPref("techPhoto", jsonObject.getString("photo"));
                            App.sharePreference.setPref("mobileNumber", jsonObject.getString("mobileNumber"));
                            App.sharePreference.setPref("vat_percentage", jsonObject.getString("vat_percentage"));
                            App.sharePreference.setPref("language","EN");

                            // Saves the field text as the stored credentials. The call below
                            // writes the same values again and sets the flag that turns on
                            // biometric auto-prompt at the next launch.
                            App.sharePreference.setPref("loginEmail", etEmail.getText().toString().trim());
                            App.sharePreference.setPref("loginPassword", etPassword.getText().toString().trim());

                            // Biometrics Login Success
                            asyncLoginSuccessBiometric();

                            // Areas are stored twice: as the whole JSON array text, and one name
                            // per index under keys such as "areas0" and "areas1" for a two-element
                            // array.
                            JSONArray mainJsArray = jsonObject.getJSONArray("areas");
                            App.sharePreference.setPref("areas", mainJsArray.toString());

                            JSONArray jsArray = jsonObject.getJSONArray("areas");
                            if (jsArray != null && jsArray.length() > 0)
                            {
                                for (int i = 0; i < jsArray.length(); i++)
                                {
                                    JSONObject object = jsArray.getJSONObject(i);
                                    App.sharePreference.setPref("areas" +i, object.getString("area_name"));
                                }
                            }
                            // api to getAblyAPIKey
                            asyncGetAblyKey();
                            asyncUpdateDeviceToken();
                            asyncNotificationCount();

                            Intent intent = new Intent(ActLogin.this, ActMain.class);
                            // Clearing the task means back from ActMain does not return to this
                            // screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                        // Runs after either branch; in the success branch the activity is already
                        // finishing.
                        dismissWithTryCatch(dialog);
                    }
                    else
                    {
                        Toast.makeText(ActLogin.this, getResources().getString(R.string.msgData), Toast.LENGTH_LONG).show();
                        dismissWithTryCatch(dialog);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(ActLogin.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
                    dismissWithTryCatch(dialog);
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t)
            {
                Toast.makeText(ActLogin.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
                dismissWithTryCatch(dialog);
            }
        });
    }

    /*
     * Used to update device token
     */
    public void asyncUpdateDeviceToken()
    {
        // Sends techId, regId, deviceId and region from preferences, each through ActBase.encrypt,
        // together with App.DEVICE_TYPE.
        Call<CommonResponse> call = ApiClient.getClient().create(ApiInterface.class).asyncUpdateDeviceToken(ActBase.encrypt(App.sharePreference.getPref("techId")), ActBase.encrypt(App.sharePreference.getPref("regId")), ActBase.encrypt(App.DEVICE_TYPE), ActBase.encrypt(App.sharePreference.getPref("deviceId")), ActBase.encrypt(App.sharePreference.getPref("region")));
        call.enqueue(new Callback<CommonResponse>()
        {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response)
            {
                try
                {
                    String strData;
                    if (response.body() != null)
                    {
                        strData = ActBase.decrypt(response.body().ZEDResponse.get(0).response);
                        JSONObject jsonObject = new JSONObject(strData).getJSONObject("technicianDeviceToken");
                        String status = jsonObject.getString("status");

                        // Only status "0" is shown to the user; any other value is silent, and a
                        // network failure is ignored.
                        if (status != null && status.length() > 0 && status.equals("0"))
                        {
                            Toast.makeText(ActLogin.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(ActLogin.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t)
            {
            }
        });
    }

    /**
     * Used to encrypt the actual strings
     */
    public String encrypt(String strToEncode)
    {
        // Trims the input, then encrypts it with AES in ECB mode with PKCS7 padding using
        // App.ENCRYPT_DECRYPT_KEY at 128-bit size. Any exception returns "", so a null input gives
        // an empty string instead of a crash.
        try
        {
            strToEncode = strToEncode.trim();
            encryptText = Encoder
                    .BuilderAES()
                    .message(strToEncode)
                    .method(AES.Method.AES_ECB_PKCS7PADDING)
                    .key(App.ENCRYPT_DECRYPT_KEY)
                    .keySize(AES.Key.SIZE_128)
                    .encrypt();
            // Replaces every '+' in the output with '-', so "ab+c=" becomes "ab-c="; decrypt swaps
            // them back before decrypting.
            encryptText = encryptText.replaceAll("\\+", "-");
            encryptText = encryptText.trim();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }
        return encryptText;
    }

    /**
     * Used to decrypt the encrypted strings
     */
    public String decrypt(String strToDecode)
    {
        try
        {
            strToDecode = strToDecode.trim();
            // Reverses encrypt's substitution, so "ab-c=" becomes "ab+c=" again before decryption.
            strToDecode = strToDecode.replaceAll("-", "\\+");
            if (Build.VERSION.SDK_INT >= 33)
            {
                URLDecoder.decode(strToDecode.trim(), StandardCharsets.UTF_8);
            }
            // Uses the same method, key and key size as encrypt; any failure returns "" instead of
            // throwing.
            decryptText = Encoder
                    .BuilderAES()
                    .message(strToDecode)
                    .method(AES.Method.AES_ECB_PKCS7PADDING)
                    .key(App.ENCRYPT_DECRYPT_KEY)
                    .keySize(AES.Key.SIZE_128)
                    .decrypt();
            decryptText = decryptText.trim();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }
        return decryptText;
    }

    /*
     * Used to validate backpress
     */
    @Override
    public void onBackPressed()
    {
        // A second press within 1000 ms exits. The timestamp is updated on every press, so presses
        // at 5000 and 5800 exit, while a press at 6200 instead shows msgPress and starts a new
        // window.
        if (back_pressed + 1000 > System.currentTimeMillis())
        {
            super.onBackPressed();
        }
        else
        {
            Toast.makeText(ActLogin.this, getResources().getString(R.string.msgPress), Toast.LENGTH_LONG).show();
        }
        back_pressed = System.currentTimeMillis();

    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    /*
     * Used to asyncGetAblyKey
     */
    public void asyncGetAblyKey()
    {
        // Requests the key with the encrypted literal "TECH". A "success" value of "0" shows the
        // server message; otherwise the key is stored under "AblyAPIKey".
        Call<CommonResponse> call = ApiClient.getClient().create(ApiInterface.class).getAblyAPIKeyFromServer(ActBase.encrypt("TECH"));

        call.enqueue(new Callback<CommonResponse>()
        {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response)
            {

                try
                {
                    String strData;
                    if (response.body() != null)
                    {

                        strData = ActBase.decrypt(response.body().ZEDResponse.get(0).response);
                        if (strData != null && strData.length() > 0)
                        {
                            JSONObject jsonObject = new JSONObject(strData).getJSONObject("Ably API Key");
                            // Empty objects, empty decrypted text and null bodies all show
                            // msgData; exceptions are only printed.
                            if (jsonObject != null && jsonObject.length() > 0)
                            {
                                if (jsonObject.getString("success") != null && jsonObject.getString("success").equals("0"))
                                {
                                    Toast.makeText(ActLogin.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    sAblyAPIKey = jsonObject.getString("apikey");
                                    App.sharePreference.setPref("AblyAPIKey", sAblyAPIKey);
                                }
                            }
                            else
                            {
                                Toast.makeText(ActLogin.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(ActLogin.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(ActLogin.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t)
            {
                Toast.makeText(ActLogin.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
     * Used to asyncNotificationCount
     */
    public void asyncNotificationCount()
    {
        // Reads techId written by the login success branch, so it must be called after those
        // preference writes.
        Call<CommonResponse> call = ApiClient.getClient().create(ApiInterface.class).getNotificationCount(ActBase.encrypt(App.sharePreference.getPref("techId")));

        Log.d("TECHIDFromLogin: ",App.sharePreference.getPref("techId"));

        call.enqueue(new Callback<CommonResponse>()
        {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response)
            {

                try
                {
                    String strData;
                    if (response.body() != null)
                    {

                        strData = ActBase.decrypt(response.body().ZEDResponse.get(0).response);
                        if (strData != null && strData.length() > 0)
                        {
                            JSONObject jsonObject = new JSONObject(strData).getJSONObject("Get_Tech_App_Push_Notifications_Count");

                            Log.d("TECHIDResFromLogin: ",jsonObject.toString());

                            if (jsonObject != null && jsonObject.length() > 0)
                            {
                                // Both branches store the same notification_count, so the count is
                                // saved whatever "success" holds.
                                if (jsonObject.getString("success") != null && jsonObject.getString("success").equals("0"))
                                {
                                    strNotificationCount = jsonObject.getString("notification_count");
                                    App.sharePreference.setPref("NotificationCount", strNotificationCount);
                                    Log.d("NotificationCount",strNotificationCount);
                                }
                                else
                                {
                                     strNotificationCount = jsonObject.getString("notification_count");
                                    App.sharePreference.setPref("NotificationCount", strNotificationCount);
                                    Log.d("NotificationCount",strNotificationCount);
                                }
                            }
                            else
                            {
                                Toast.makeText(ActLogin.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(ActLogin.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(ActLogin.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t)
            {
                Toast.makeText(ActLogin.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Swallows any exception from dismiss, so dismissing a dialog whose window is already gone
     * does not crash the callback.
     */
    public void dismissWithTryCatch(Dialog dialog)
    {
        try
        {
            dialog.dismiss();
        }
        catch (final Exception e)
        {
            // Do nothing.
        }
        finally
        {
            dialog = null;
        }
    }

    /*
     * used to Update Current Location
     */
    public void updateLocation()
    {
        // First asks Google Play services to check location settings, which may open a system
        // dialog, then requests a fix whose listener stores lat and lng.
        displayLocationSettingsRequest(ActLogin.this);

        try
        {
            SamLocationRequestService samLocationRequestService = new SamLocationRequestService(ActLogin.this);
            samLocationRequestService.executeService(new SamLocationRequestService.SamLocationListener() {
                @Override
                public void onLocationUpdate(Location location, Address address) {

                    // A null location is ignored, so lat and lng keep their previous values.
                    if (location != null)
                    {
                        // Handle the location.
                        String latitude = String.valueOf(location.getLatitude());
                        String longitude = String.valueOf(location.getLongitude());
                        lat = latitude;
                        lng = longitude;
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Pausing also starts another settings check and location request.
        updateLocation();
    }

    public void displayLocationSettingsRequest(Context context)
    {
        // A new client is built and connected on each call; the result callback disconnects it.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Asks for high accuracy with a 10 s update interval and 5 s fastest interval.
        // setAlwaysShow shows the settings dialog without a "never" option.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>()
        {
            @Override
            public void onResult(LocationSettingsResult result)
            {
                final Status status = result.getStatus();
                googleApiClient.disconnect();
                // SUCCESS does nothing and SETTINGS_CHANGE_UNAVAILABLE is only logged.
                // RESOLUTION_REQUIRED opens the system dialog and reports back with
                // REQUEST_CHECK_SETTINGS.
                switch (status.getStatusCode())
                {
                    case LocationSettingsStatusCodes.SUCCESS:

                        break;

                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try
                        {
                            // Show the dialog by calling startResolutionForResult(), and check the result
                            // in onActivityResult().
                            status.startResolutionForResult(ActLogin.this, REQUEST_CHECK_SETTINGS);
                        }
                        catch (IntentSender.SendIntentException e)
                        {
                            Log.i("Came", "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                        Log.i("Came", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        break;
                }
            }
        });
    }

    /**
     * Makes no network call: it saves the field credentials and sets "biometricEnabled" to "true".
     */
    private void asyncLoginSuccessBiometric() {
        App.sharePreference.setPref("loginEmail", etEmail.getText().toString().trim());
        App.sharePreference.setPref("loginPassword", etPassword.getText().toString().trim());
        App.sharePreference.setPref("biometricEnabled", "true");
    }

    /**
     * Static, so it can run without an instance. It blanks both credentials and sets the flag to
     * "false", so onCreate stops auto-prompting and a biometric success falls back to the typed
     * fields.
     */
    public static void clearBiometricData() {
        App.sharePreference.setPref("loginEmail", "");
        App.sharePreference.setPref("loginPassword", "");
        App.sharePreference.setPref("biometricEnabled", "false");
    }
}
