/*
 * Shows the technician's profile as a read-only form filled from App.sharePreference values while
 * the view is created. Initialization binds each field, applies the regular fonts, fills it from a
 * preference key and disables editing. The status text and switch follow whether "techStatus" is
 * exactly "1", and the photo is loaded with Glide from "techPhoto" unless that value is empty or
 * "No image". The address fields are first filled from "areas0" to "areas3" and then overwritten
 * from the JSON array stored under "areas".
 */
package com.ellalia.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.ellalia.App;
import com.ellalia.R;

import org.json.JSONArray;
import org.json.JSONException;

public class MyProfileFragment extends Fragment {

    View view;
    /**
     * Labels only: each one gets the regular font and nothing else.
     */
    TextView txtProfileNote1, txtAvailable, txtTechnicianName, txtTechnicianType, txtServiceTeam, txtStatus, txtRole, txtContactEmail,
            txtContactPhone, txtZone, txtAddress, txtWorkingHours, txtAttachFiles;
    /**
     * Value fields: all are disabled in Initialization, so the form is display only.
     */
    EditText etTechnicianName, etTechnicianType, etServiceTeam, etStatus, etRole, etAllowPostToOracle, etContactEmail, etContactPhone, etZone, etAddress1,
            etAddress2, etAddress3, etAddress4, etWorkingHours;
    ConstraintLayout constraintLayout;
    ImageView imgProfile;
    Switch switchProfile;
    ProgressDialog dialog;

    public MyProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with the visibility hint false; the override below only passes the value on to
        // super.
        setUserVisibleHint(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_my_profile, container, false);
        // Initialization reads from view, so it has to come after the inflate above.
        Initialization();
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    /**
     * Fills every field from the stored preferences as they are when the view is created; a value
     * changed later appears only when the view is rebuilt.
     */
    public void Initialization() {

        constraintLayout = (ConstraintLayout) view.findViewById(R.id.mainConstraint);

        dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);

        txtProfileNote1 = (TextView) view.findViewById(R.id.txtProfileNote1);
        App.fonts.textFontRegular(txtProfileNote1);

        txtAvailable = (TextView) view.findViewById(R.id.txtAvailable);
        App.fonts.textFontRegular(txtAvailable);

        txtTechnicianName = (TextView) view.findViewById(R.id.txtTechnicianName);
        App.fonts.textFontRegular(txtTechnicianName);

        txtTechnicianType = (TextView) view.findViewById(R.id.txtTechnicianType);
        App.fonts.textFontRegular(txtTechnicianType);

        txtServiceTeam = (TextView) view.findViewById(R.id.txtServiceTeam);
        App.fonts.textFontRegular(txtServiceTeam);

        txtStatus = (TextView) view.findViewById(R.id.txtStatus);
        App.fonts.textFontRegular(txtStatus);

        txtRole = (TextView) view.findViewById(R.id.txtRole);
        App.fonts.textFontRegular(txtRole);

        txtContactEmail = (TextView) view.findViewById(R.id.txtContactEmail);
        App.fonts.textFontRegular(txtContactEmail);

        txtContactPhone = (TextView) view.findViewById(R.id.txtContactPhone);
        App.fonts.textFontRegular(txtContactPhone);

        txtZone = (TextView) view.findViewById(R.id.txtZone);
        App.fonts.textFontRegular(txtZone);

        txtAddress = (TextView) view.findViewById(R.id.txtAddress);
        App.fonts.textFontRegular(txtAddress);

        txtWorkingHours = (TextView) view.findViewById(R.id.txtWorkingHours);
        App.fonts.textFontRegular(txtWorkingHours);

        txtAttachFiles = (TextView) view.findViewById(R.id.txtAttachFiles);
        App.fonts.textFontRegular(txtAttachFiles);

        etTechnicianName = (EditText) view.findViewById(R.id.etTechnicianName);
        App.fonts.editFontRegular(etTechnicianName);
        // Disabling here and on each field below makes the form display only.
        etTechnicianName.setEnabled(false);
        etTechnicianName.setText(App.sharePreference.getPref("technicianName"));

        etTechnicianType = (EditText) view.findViewById(R.id.etTechnicianType);
        App.fonts.editFontRegular(etTechnicianType);
        etTechnicianType.setText(App.sharePreference.getPref("technicianType"));
        etTechnicianType.setEnabled(false);

        etServiceTeam = (EditText) view.findViewById(R.id.etServiceTeam);
        App.fonts.editFontRegular(etServiceTeam);
        etServiceTeam.setText(App.sharePreference.getPref("serviceTeam"));
        etServiceTeam.setEnabled(false);

        etStatus = (EditText) view.findViewById(R.id.etStatus);
        App.fonts.editFontRegular(etStatus);
        // Left without text here; the techStatus check below fills it.
        etStatus.setEnabled(false);

        etRole = (EditText) view.findViewById(R.id.etRole);
        App.fonts.editFontRegular(etRole);
        etRole.setText(App.sharePreference.getPref("role"));
        etRole.setEnabled(false);

        etAllowPostToOracle = (EditText) view.findViewById(R.id.etAllowPostToOracle);
        App.fonts.editFontRegular(etAllowPostToOracle);
        etAllowPostToOracle.setText(App.sharePreference.getPref("allow_post_to_oracle"));
        etAllowPostToOracle.setEnabled(false);

        etContactEmail = (EditText) view.findViewById(R.id.etContactEmail);
        App.fonts.editFontRegular(etContactEmail);
        etContactEmail.setText(App.sharePreference.getPref("email"));
        etContactEmail.setEnabled(false);

        etContactPhone = (EditText) view.findViewById(R.id.etContactPhone);
        App.fonts.editFontRegular(etContactPhone);
        etContactPhone.setText(App.sharePreference.getPref("mobileNumber"));
        etContactPhone.setEnabled(false);

        etZone = (EditText) view.findViewById(R.id.etZone);
        App.fonts.editFontRegular(etZone);
        etZone.setText(App.sharePreference.getPref("area"));
        etZone.setEnabled(false);

        etAddress1 = (EditText) view.findViewById(R.id.etAddress1);
        App.fonts.editFontRegular(etAddress1);
        etAddress1.setText(App.sharePreference.getPref("areas0"));
        etAddress1.setEnabled(false);

        etAddress2 = (EditText) view.findViewById(R.id.etAddress2);
        App.fonts.editFontRegular(etAddress2);
        etAddress2.setText(App.sharePreference.getPref("areas1"));
        etAddress2.setEnabled(false);

        etAddress3 = (EditText) view.findViewById(R.id.etAddress3);
        App.fonts.editFontRegular(etAddress3);
        etAddress3.setText(App.sharePreference.getPref("areas2"));
        etAddress3.setEnabled(false);

        etAddress4 = (EditText) view.findViewById(R.id.etAddress4);
        App.fonts.editFontRegular(etAddress4);
        etAddress4.setText(App.sharePreference.getPref("areas3"));
        etAddress4.setEnabled(false);

        etWorkingHours = (EditText) view.findViewById(R.id.etWorkingHours);
        App.fonts.editFontRegular(etWorkingHours);
        // A fixed string, not read from the preferences.
        etWorkingHours.setText("7:00 AM TO 7:00 PM");
        etWorkingHours.setEnabled(false);


        imgProfile = (ImageView) view.findViewById(R.id.imgProfile);
        switchProfile = (Switch) view.findViewById(R.id.switchProfile);
        String techStatus = App.sharePreference.getPref("techStatus");
        // Only the exact value "1" counts as available: "1" gives strAvailable with the switch on,
        // while null, empty, "0" or any other value gives strUnAvailable with the switch off.
        if (techStatus != null && techStatus.length() > 0 && techStatus.equals("1")) {
            etStatus.setText(R.string.strAvailable);
            switchProfile.setChecked(true);
        } else {
            etStatus.setText(R.string.strUnAvailable);
            switchProfile.setChecked(false);
        }

        String techImage = App.sharePreference.getPref("techPhoto");
        // equalsIgnoreCase means "no image" in any letter case also falls back to the
        // feedback_banner drawable; any other non-empty value is passed to Glide as the load
        // source.
        if (techImage != null && techImage.length() > 0 && !techImage.equalsIgnoreCase("No image")) {
            Glide.with(getActivity()).load(techImage).into(imgProfile);
        } else {
            imgProfile.setImageResource(R.drawable.feedback_banner);
        }

        // Reads the same key with the same test as above, so the switch ends in the same state it
        // was already set to.
        String techStatus1 = App.sharePreference.getPref("techStatus");
        if (techStatus1 != null && techStatus1.length() > 0 && techStatus1.equals("1")) {
            switchProfile.setChecked(true);
        } else {
            switchProfile.setChecked(false);
        }

        // Each element's "area_name" overwrites the address fields in order: with two elements,
        // etAddress1 and etAddress2 are replaced and etAddress3 and etAddress4 keep their "areas2"
        // and "areas3" values. An empty array or one longer than four matches no branch and leaves
        // all four unchanged. A JSONException is only logged, and any fields already set before it
        // keep their new text.
        try {

            JSONArray jsonArray = new JSONArray(App.sharePreference.getPref("areas"));
            if (jsonArray.length() > 0) {

                if (jsonArray.length() == 1) {

                    etAddress1.setText(jsonArray.getJSONObject(0).getString("area_name"));
                } else if (jsonArray.length() == 2) {

                    etAddress1.setText(jsonArray.getJSONObject(0).getString("area_name"));
                    etAddress2.setText(jsonArray.getJSONObject(1).getString("area_name"));
                } else if (jsonArray.length() == 3) {

                    etAddress1.setText(jsonArray.getJSONObject(0).getString("area_name"));
                    etAddress2.setText(jsonArray.getJSONObject(1).getString("area_name"));
                    etAddress3.setText(jsonArray.getJSONObject(2).getString("area_name"));
                } else if (jsonArray.length() == 4) {

                    etAddress1.setText(jsonArray.getJSONObject(0).getString("area_name"));
                    etAddress2.setText(jsonArray.getJSONObject(1).getString("area_name"));
                    etAddress3.setText(jsonArray.getJSONObject(2).getString("area_name"));
                    etAddress4.setText(jsonArray.getJSONObject(3).getString("area_name"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
