/*
 * Turns a list of work orders into ViewPager pages, one card per order, and hands taps on each
 * card back to the caller by position. The constructor stores the list and three click callbacks
 * and reads the GPS position once. instantiateItem inflates a card, attaches it to the pager, and
 * looks up its views into fields. It fills those views from the order at that position, writes
 * edits to the project name back into the same list item, and wires the update, emergency and map
 * taps. destroyItem detaches the card, and isViewFromObject matches pages by identity because the
 * inflated view itself is the page key.
 */
package com.ellalia.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.interfaces.onEmergencyButtonClickListener;
import com.ellalia.interfaces.onMapImageButtonClickListener;
import com.ellalia.interfaces.onUpdateButtonClickListener;
import com.ellalia.model.WorkOrder;
import com.ellalia.utils.GPSTracker;

import java.util.ArrayList;

/**
 * The work-order list is held by reference, so the caller and this adapter see the same items,
 * including any project names typed into a card.
 */
public class WorkOrderPagerAdapter extends PagerAdapter
{

    /**
     * Invoked with the page position when the emergency label on a card is tapped.
     */
    private onEmergencyButtonClickListener onEmergencyButtonClickListner;
    private onMapImageButtonClickListener onMapImageButtonClickListener;
    /**
     * Invoked with the page position when a card's update button is tapped; the edited project
     * name is already on that list item by then.
     */
    private onUpdateButtonClickListener  onUpdateButtonClickListener;
    Dialog                 dialogEmergency;
    /**
     * Replaced with a new spinner dialog each time a page is built.
     */
    ProgressDialog         dialog;
    /**
     * These static fields are reassigned on every instantiateItem call, so they refer to the views
     * of whichever page was built most recently. That page is not necessarily the one on screen,
     * and the fields are shared by every adapter instance.
     */
    public static TextView txtWorkOrderId, txtCaseNo1, txtCreatedDate1   ,txtContactPerson1,txtContactPhone1,
            txtCaseNo2,
            txtCreatedDate2, txtContactPerson2,txtContactPhone2, txtCaseMode,
            txtCustomerEmail1,txtCustomerName1,txtCustomerPhone1, txtEmergency,
            txtCustomerEmail2,txtCustomerName2,txtCustomerPhone2,
            txtTechnician1, txtTechnician2, txtServiceTeam1,                            txtOrderType1, txtDistanceInKm,txtDistanceTime
            ,txtServiceTeam2,                            txtOrderType2;

    public static TextView txtLocation, txtLocation2,txtCustomerDescription1,txtCustomerDescription2,
            txtCustomerSecondaryPhone1,txtCustomerSecondaryPhone2,txtUserLandmark,txtUserLandmark2;
    public static ImageView imgLocation;

    /**
     * Not copied, so a change in its size must be followed by notifyDataSetChanged on this adapter
     * for getCount to stay in step with the pages.
     */
    ArrayList<WorkOrder> arrayWorkOrder;
    Context              mContext;
    LayoutInflater mLayoutInflater;
    /**
     * Both stay empty strings when the tracker cannot get a location in the constructor.
     */
    String lat="",lng="";
    /**
     * Overwritten with the order id of each page as it is built.
     */
    String strWO_ID;
    String strProjectName;
    /**
     * Like strWO_ID, these point at the views of the last page built. The listeners below capture
     * position, not these fields.
     */
    EditText edtProjectName;
    Button btnUpdateProjectName;
    /**
     * Reads the device location only here. Later pages are built with this same position, not a
     * fresh fix.
     */
    public WorkOrderPagerAdapter(Context mContext, ArrayList<WorkOrder> arrayWorkOrder, onEmergencyButtonClickListener onEmergencyButtonClickListner, onMapImageButtonClickListener onMapImageButtonClickListener, onUpdateButtonClickListener onUpdateButtonClickListener)
    {
        this.mContext = mContext;
        this.arrayWorkOrder = arrayWorkOrder;
        this.onEmergencyButtonClickListner = onEmergencyButtonClickListner;
        this.onMapImageButtonClickListener = onMapImageButtonClickListener;
        this.onUpdateButtonClickListener = onUpdateButtonClickListener;
        mLayoutInflater = LayoutInflater.from(mContext);
        GPSTracker trackerGps = new GPSTracker(this.mContext);
        if (trackerGps.canGetLocation()) {
            lat = String.valueOf(trackerGps.getLatitude());
            lng = String.valueOf(trackerGps.getLongitude());
        }
    }

    @Override
    public int getCount()
    {
        // One page per work order; an empty list gives a pager with no pages.
        return arrayWorkOrder.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Identity comparison works because instantiateItem returns the inflated view as the page
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
         final  String strCustomerEmail,strCustomerName,strCustomerPhone;
        // Inflated with attachToRoot false and then added by hand, so the root of row_work_order
        // is what the pager holds and later removes.
        View itemView = mLayoutInflater.inflate(R.layout.row_work_order, container, false);
        container.addView(itemView);
        // Any exception while binding is caught below, and the view stays attached to the
        // container.
        try
        {
            dialog = new ProgressDialog(mContext, R.style.MyTheme);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setCancelable(false);



            txtWorkOrderId = (TextView) itemView.findViewById(R.id.txtWorkOrderId);
            App.fonts.textFontRegular(txtWorkOrderId);

            txtCaseNo1 = (TextView) itemView.findViewById(R.id.txtCaseNo1);
            App.fonts.textFontRegular(txtCaseNo1);

            txtCaseNo2 = (TextView) itemView.findViewById(R.id.txtCaseNo2);
            App.fonts.textFontRegular(txtCaseNo2);

            txtCaseMode = (TextView) itemView.findViewById(R.id.txtCaseMode);
            App.fonts.textFontRegular(txtCaseMode);

            txtCustomerEmail1 = (TextView) itemView.findViewById(R.id.txtCustomerEmail1);
            App.fonts.textFontRegular(txtCustomerEmail1);

            txtCustomerEmail2 = (TextView) itemView.findViewById(R.id.txtCustomerEmail2);
            App.fonts.textFontRegular(txtCustomerEmail2);

            txtCustomerName1 = (TextView) itemView.findViewById(R.id.txtCustomerName1);
            App.fonts.textFontRegular(txtCustomerName1);

            txtCustomerName2 = (TextView) itemView.findViewById(R.id.txtCustomerName2);
            App.fonts.textFontRegular(txtCustomerName2);

            txtCustomerPhone1 = (TextView) itemView.findViewById(R.id.txtCustomerPhone1);
            App.fonts.textFontRegular(txtCustomerPhone1);

            txtCustomerPhone2 = (TextView) itemView.findViewById(R.id.txtCustomerPhone2);
            App.fonts.textFontRegular(txtCustomerPhone2);

            txtServiceTeam1 = (TextView) itemView.findViewById(R.id.txtServiceTeam1);
            App.fonts.textFontRegular(txtServiceTeam1);

            txtServiceTeam2 = (TextView) itemView.findViewById(R.id.txtServiceTeam2);
            App.fonts.textFontRegular(txtServiceTeam2);

            txtOrderType1 = (TextView) itemView.findViewById(R.id.txtOrderType1);
            App.fonts.textFontRegular(txtOrderType1);

            txtOrderType2 = (TextView) itemView.findViewById(R.id.txtOrderType2);
            App.fonts.textFontRegular(txtOrderType2);

            txtEmergency = (TextView) itemView.findViewById(R.id.txtEmergency);
            App.fonts.textFontRegular(txtEmergency);

            txtContactPerson1 = (TextView) itemView.findViewById(R.id.txtContactPerson1);
            App.fonts.textFontRegular(txtContactPerson1);

            txtContactPerson2 = (TextView) itemView.findViewById(R.id.txtContactPerson2);
            App.fonts.textFontRegular(txtContactPerson2);

            txtContactPhone1 = (TextView) itemView.findViewById(R.id.txtContactPhone1);
            App.fonts.textFontRegular(txtContactPhone1);

            txtContactPhone2 = (TextView) itemView.findViewById(R.id.txtContactPhone2);
            App.fonts.textFontRegular(txtContactPhone2);

            txtTechnician1 = (TextView) itemView.findViewById(R.id.txtTechnician1);
            App.fonts.textFontRegular(txtTechnician1);

            txtTechnician2 = (TextView) itemView.findViewById(R.id.txtTechnician2);
            App.fonts.textFontRegular(txtTechnician2);

            txtCreatedDate1 = (TextView) itemView.findViewById(R.id.txtCreatedDate1);
            App.fonts.textFontRegular(txtCreatedDate1);

            txtCreatedDate2 = (TextView) itemView.findViewById(R.id.txtCreatedDate2);
            App.fonts.textFontRegular(txtCreatedDate2);

            txtLocation = (TextView) itemView.findViewById(R.id.txtLocation);
            App.fonts.textFontRegular(txtLocation);

            txtLocation2 = (TextView) itemView.findViewById(R.id.txtLocation2);
            txtLocation2.setSelected(true);
            App.fonts.textFontRegular(txtLocation2);

            txtUserLandmark = (TextView) itemView.findViewById(R.id.txtCustomerLandMark);
            App.fonts.textFontRegular(txtUserLandmark);

            txtUserLandmark2 = (TextView) itemView.findViewById(R.id.txtCustomerLandMark2);

            txtCustomerDescription1 = (TextView) itemView.findViewById(R.id.txtCustomerDescription1);
            App.fonts.textFontRegular(txtCustomerDescription1);

            txtCustomerDescription2 = (TextView) itemView.findViewById(R.id.txtCustomerDescription2);
            App.fonts.textFontRegular(txtCustomerDescription2);

            txtCustomerSecondaryPhone1 = (TextView) itemView.findViewById(R.id.txtCustomerSecondaryPhone1);
            App.fonts.textFontRegular(txtCustomerSecondaryPhone1);

            txtCustomerSecondaryPhone2 = (TextView) itemView.findViewById(R.id.txtCustomerSecondaryPhone2);
            App.fonts.textFontRegular(txtCustomerSecondaryPhone2);

            txtDistanceInKm = (TextView) itemView.findViewById(R.id.txtDistanceInKm);
            App.fonts.textFontRegular(txtDistanceInKm);

            txtDistanceTime = (TextView) itemView.findViewById(R.id.txtDistanceTime);
            App.fonts.textFontRegular(txtDistanceTime);

            edtProjectName = (EditText) itemView.findViewById(R.id.txtProjectName2);
            btnUpdateProjectName = (Button) itemView.findViewById(R.id.btnUpdate);


            imgLocation = (ImageView) itemView.findViewById(R.id.imgLocation);


            // Every field is read afresh through arrayWorkOrder.get(position). A position outside
            // the list throws here, and the catch below leaves the card partly filled.
            txtCaseMode.setText("MODE - "+arrayWorkOrder.get(position).casemode );

            strWO_ID = arrayWorkOrder.get(position).work_order_id;
            txtWorkOrderId.setText("Work Order - "+strWO_ID);

            txtCaseNo2.setText(arrayWorkOrder.get(position).case_id);

            strCustomerEmail = arrayWorkOrder.get(position).customer_email;
            txtCustomerEmail2.setText(strCustomerEmail);

            strCustomerName = arrayWorkOrder.get(position).customer_name;
            txtCustomerName2.setText(strCustomerName);

            strCustomerPhone = arrayWorkOrder.get(position).customer_mobile;
            txtCustomerPhone2.setText(strCustomerPhone);

            txtServiceTeam2.setText(arrayWorkOrder.get(position).service_team);

            // A null case_type leaves the order type blank.
            txtOrderType2.setText(arrayWorkOrder.get(position).case_type == null ? "" : arrayWorkOrder.get(position).case_type.toString().trim());

            txtContactPerson2.setText(arrayWorkOrder.get(position).contact_name);

            txtContactPhone2.setText(arrayWorkOrder.get(position).contact_phone);

            txtDistanceInKm.setText(arrayWorkOrder.get(position).customer_location_km);

            txtDistanceTime.setText(arrayWorkOrder.get(position).customer_location_travel_time);





            strProjectName = arrayWorkOrder.get(position).project_name;

            // A null or empty project name shows an empty field instead of the text "null".
            if (strProjectName!=null&&strProjectName.length() > 0 && !strProjectName.equals(""))
            {
                edtProjectName.setText(strProjectName);
            }
            else
            {
                edtProjectName.setText("");
            }

            // Keep the edited project name on the work order so the update button can send it
            edtProjectName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs on every change, so the list item always holds the full current text of
                    // the field. position is the final parameter captured when the page was built.
                    arrayWorkOrder.get(position).project_name = s.toString();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            String strUserLandmark = arrayWorkOrder.get(position).user_landmark;

            // A missing landmark falls back to the strCustomerLandMark2 string resource. The
            // secondary phone, description and schedule use the same fallback below.
            if (strUserLandmark!=null&&strUserLandmark.length() > 0 && !strUserLandmark.equals(""))
            {
                txtUserLandmark2.setText(strUserLandmark);
            }
            else
                {
                    txtUserLandmark2.setText(R.string.strCustomerLandMark2);
                }


            String strCustomerSecondaryPhone = arrayWorkOrder.get(position).user_secondary_mobile;

            if (strCustomerSecondaryPhone!=null&&strCustomerSecondaryPhone.length() > 0 && !strCustomerSecondaryPhone.equals(""))
            {
                txtCustomerSecondaryPhone2.setText(strCustomerSecondaryPhone);
            }
            else
            {
                txtCustomerSecondaryPhone2.setText(R.string.strCustomerLandMark2);
            }



            String strCustomerDescription = arrayWorkOrder.get(position).case_description;


            if (strCustomerDescription!=null&&strCustomerDescription.length() > 0 && !strCustomerDescription.equals(""))
            {
                txtCustomerDescription2.setText(strCustomerDescription);
            }
            else
            {
                txtCustomerDescription2.setText(R.string.strCustomerLandMark2);
            }

            txtLocation2.setText(arrayWorkOrder.get(position).customer_location);

            txtCreatedDate2.setText(arrayWorkOrder.get(position).created_datetime);


            String strScheduledtime = arrayWorkOrder.get(position).scheduled_date;
            // A null, empty or all-zero date counts as unscheduled. Otherwise the date and
            // scheduled_time are joined with one space and shown in the technician field.
            if (strScheduledtime!=null&&strScheduledtime.length() > 0 && !strScheduledtime.equals("0000-00-00"))
            {
                txtTechnician2.setText(strScheduledtime +" "+arrayWorkOrder.get(position).scheduled_time);
            }
            else
            {
                txtTechnician2.setText(R.string.strCustomerLandMark2);
            }

            // Only the position is passed, so the handler must read the project name from the list
            // item that the TextWatcher keeps current.
            btnUpdateProjectName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onUpdateButtonClickListener.onItemUpdateButtonClick(position);
                }
            });

            txtEmergency.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            onEmergencyButtonClickListner.onItemEmergencyButtonClick(position);
                        }
            }
            );


            imgLocation.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    onMapImageButtonClickListener.onItemMapImageButtonClick(position);
                }
            });

        }catch (Exception e)
        {
            // The exception is only printed. The card stays attached and is still returned, with
            // whatever views were bound before the failure.
            e.printStackTrace();
        }

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The cast requires the root of row_work_order to be a CardView; any other root type
        // throws a ClassCastException when a page is destroyed.
        container.removeView((CardView) object);
        container.getChildCount();

    }

    /**
     * Dismisses the given dialog and discards any exception, including the NullPointerException
     * thrown when dialog is null.
     */
    public void  dismissWithTryCatch(Dialog dialog){
        try
            {
                    dialog.dismiss();
            } catch (Exception e)
                    {
                    }
    }
}
