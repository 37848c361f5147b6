/*
 * Shows the details of one work order, taken from either a JobPoolWorkOrder or a
 * MyScheduleWorkOrder placed in the launching intent. onCreate inflates the screen's layout into
 * the base activity's content area and calls Initialization. Initialization binds and styles the
 * views, then copies the model's fields into them. onCreate then wires the direction icon. The two
 * model fields are state shared across these steps: Initialization fills them, and the click
 * handler reads them later to pass customer coordinates to ActDrivingDirection.
 */
package com.ellalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ellalia.ActBase2;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.model.JobPoolWorkOrder;
import com.ellalia.model.MyScheduleWorkOrder;

public class ActWorkOrderDetail extends ActBase2 {


    /**
     * Views come in numbered pairs. Initialization binds and styles both members of each pair, but
     * only the members ending in 2 receive model data. A field added here must also be looked up
     * in Initialization, or it stays null.
     */
    TextView  txtCurrancy1,txtCurrancy2,txtUserLandmark1,txtUserLandmark2,txtMoreDetails,
            txtContactName1,txtContactName2,txtContactEmail1,txtContactEmail2,txtContactMobile1,txtContactMobile2,
            txtCaseOpenDate1,
            txtCaseOpenDate2,
            txtDispatcher1,
            txtDispatcher2,
            txtSalesRepresentative1,
            txtSalesRepresentative2,
            txtServiceTeam1,
            txtServiceTeam2,
            txtWorkStatus1,
            txtWorkStatus2,
            txtTechnician1,
            txtTechnician2,
            txtInvoiceValues1,
            txtInvoiceValues2,
            txtBillingType1,
            txtBillingType2,
            txtPriority1,
            txtPriority2,
            txtCaseDetails,
            txtCaseNo1,
            txtCaseNo2,
            txtCustomerName1,
            txtCustomerName2,
            txtWorkOrder,
            txtWorkOrderDetails,

            txtInvoicePaid1,
            txtInvoicePaid2


    ;
    ConstraintLayout constraintLayout;
    /**
     * Read from the "workorder" bundle extra in Initialization. It stays null when the screen is
     * opened with a jobpool instead.
     */
    MyScheduleWorkOrder workOrder;
    /**
     * Read from the "jobpool" extra in Initialization. When it is set, the direction button uses
     * its coordinates even if workOrder is also present.
     */
    JobPoolWorkOrder jobpool;
    TextView txtDistanceInKmValue,txtTotalTravelTimeHrs;
    ImageView imgDirection;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate must run first, because it provides relContent2, the container the
        // layout is inflated into below.
        super.onCreate(savedInstanceState);
        //--------------------------------------------------------------
        //@ Inflating Layout
        //--------------------------------------------------------------
        ViewGroup contentFrameLayout =  relContent2;
        // Passing a parent makes the inflated layout attach to relContent2 right away. That is why
        // findViewById in Initialization can find its views.
        getLayoutInflater().inflate(R.layout.act_work_order_detail, contentFrameLayout);
        // Any exception while binding or filling views is only printed. The screen still opens,
        // possibly with some views left empty.
        try{
            Initialization();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // This runs after Initialization, which assigns imgDirection and both model fields before
        // this listener can read them.
        imgDirection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActWorkOrderDetail.this, ActDrivingDirection.class);
                // The coordinates come from whichever model opened the screen.
                if (jobpool!=null) {
                    // Both branches pass the coordinates under the keys "lat" and "lng", whatever
                    // their type on the model, so ActDrivingDirection reads the same keys either
                    // way.
                    intent.putExtra("lat", jobpool.customer_loc_lat);
                    intent.putExtra("lng", jobpool.customer_loc_lng);
                }else if (workOrder!=null) {
                    intent.putExtra("lat", workOrder.customer_loc_lat);
                    intent.putExtra("lng", workOrder.customer_loc_lng);
                }else {
                    // With neither model present, empty strings are sent, so ActDrivingDirection
                    // still finds both keys in the intent.
                    intent.putExtra("lat", "");
                    intent.putExtra("lng", "");
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Binds every view, applies the regular font through App.fonts, and then fills the screen in
     * two passes: jobpool first, then workOrder. If both extras are present, the workOrder pass
     * overwrites every shared view. The currency view is the exception, because only the jobpool
     * pass sets it. This is not the same priority as the click handler, which prefers jobpool.
     */
    public void Initialization()
    {
        constraintLayout = findViewById(R.id.mainConstraint);
        imgDirection = findViewById(R.id.imgDirection);
        txtWorkOrder = findViewById(R.id.txtWorkOrder);
        // Each lookup is followed at once by the font call on the same view, so a new view added
        // here needs both lines.
        App.fonts.textFontRegular(txtWorkOrder);
        txtCaseDetails = findViewById(R.id.txtCaseDetails);
        App.fonts.textFontRegular(txtCaseDetails);

        txtCaseNo1 = findViewById(R.id.txtCaseNo1);
        App.fonts.textFontRegular(txtCaseNo1);
        txtCaseNo2 = findViewById(R.id.txtCaseNo2);
        App.fonts.textFontRegular(txtCaseNo2);
        txtCustomerName1 = findViewById(R.id.txtCustomerName1);
        App.fonts.textFontRegular(txtCustomerName1);
        txtCustomerName2 = findViewById(R.id.txtCustomerName2);
        App.fonts.textFontRegular(txtCustomerName2);
        txtContactName1 = findViewById(R.id.txtContactName1);
        App.fonts.textFontRegular(txtContactName1);
        txtContactName2 = findViewById(R.id.txtContactName2);
        App.fonts.textFontRegular(txtContactName2);
        txtContactEmail1 = findViewById(R.id.txtContactEmail1);
        App.fonts.textFontRegular(txtContactEmail1);
        txtContactEmail2 = findViewById(R.id.txtContactEmail2);
        App.fonts.textFontRegular(txtContactEmail2);
        txtContactMobile1 = findViewById(R.id.txtContactMobile1);
        App.fonts.textFontRegular(txtContactMobile1);
        txtContactMobile2 = findViewById(R.id.txtContactMobile2);
        App.fonts.textFontRegular(txtContactMobile2);
        txtCaseOpenDate1 = findViewById(R.id.txtCaseOpenDate1);
        App.fonts.textFontRegular(txtCaseOpenDate1);
        txtCaseOpenDate2 = findViewById(R.id.txtCaseOpenDate2);
        App.fonts.textFontRegular(txtCaseOpenDate2);


        txtWorkOrderDetails = findViewById(R.id.txtWorkOrderDetails);
        App.fonts.textFontRegular(txtWorkOrderDetails);
        txtDispatcher1 = findViewById(R.id.txtDispatcher1);
        App.fonts.textFontRegular(txtDispatcher1);
        txtDispatcher2 = findViewById(R.id.txtDispatcher2);
        App.fonts.textFontRegular(txtDispatcher2);
        txtSalesRepresentative1 = findViewById(R.id.txtSalesRepresentative1);
        App.fonts.textFontRegular(txtSalesRepresentative1);
        txtSalesRepresentative2 = findViewById(R.id.txtSalesRepresentative2);
        App.fonts.textFontRegular(txtSalesRepresentative2);
        txtServiceTeam1 = findViewById(R.id.txtServiceTeam1);
        App.fonts.textFontRegular(txtServiceTeam1);
        txtServiceTeam2 = findViewById(R.id.txtServiceTeam2);
        App.fonts.textFontRegular(txtServiceTeam2);
        txtWorkStatus1 = findViewById(R.id.txtWorkStatus1);
        App.fonts.textFontRegular(txtWorkStatus1);
        txtWorkStatus2 = findViewById(R.id.txtWorkStatus2);
        App.fonts.textFontRegular(txtWorkStatus2);
        txtTechnician1 = findViewById(R.id.txtTechnician1);
        App.fonts.textFontRegular(txtTechnician1);
        txtTechnician2 = findViewById(R.id.txtTechnician2);
        App.fonts.textFontRegular(txtTechnician2);
        txtContactName2 = findViewById(R.id.txtContactName2);
        App.fonts.textFontRegular(txtContactName2);
        txtPriority1 = findViewById(R.id.txtPriority1);
        App.fonts.textFontRegular(txtPriority1);
        txtPriority2 = findViewById(R.id.txtPriority2);
        App.fonts.textFontRegular(txtPriority2);
        txtInvoiceValues1 = findViewById(R.id.txtInvoiceValues1);
        App.fonts.textFontRegular(txtInvoiceValues1);
        txtInvoiceValues2 = findViewById(R.id.txtInvoiceValues2);
        App.fonts.textFontRegular(txtInvoiceValues2);
        txtBillingType1 = findViewById(R.id.txtBillingType1);
        App.fonts.textFontRegular(txtBillingType1);
        txtBillingType2 = findViewById(R.id.txtBillingType2);
        App.fonts.textFontRegular(txtBillingType2);
        txtInvoicePaid1 = findViewById(R.id.txtInvoicePaid1);
        App.fonts.textFontRegular(txtInvoicePaid1);
        txtInvoicePaid2 = findViewById(R.id.txtInvoicePaid2);
        App.fonts.textFontRegular(txtInvoicePaid2);
        txtCurrancy1 = findViewById(R.id.txtCurrancy1);
        App.fonts.textFontRegular(txtCurrancy1);
        txtCurrancy2 = findViewById(R.id.txtCurrancy2);
        App.fonts.textFontRegular(txtCurrancy2);
        txtUserLandmark1 = findViewById(R.id.txtUserLandmark1);
        App.fonts.textFontRegular(txtUserLandmark1);
        txtUserLandmark2 = findViewById(R.id.txtUserLandmark2);
        App.fonts.textFontRegular(txtUserLandmark2);
        txtMoreDetails = findViewById(R.id.txtMoreDetails);
        App.fonts.textFontRegular(txtMoreDetails);
        txtDistanceInKmValue = findViewById(R.id.txtDistanceInKmValue);
        App.fonts.textFontRegular(txtDistanceInKmValue);
        txtTotalTravelTimeHrs = findViewById(R.id.txtTotalTravelTimeHrs);
        App.fonts.textFontRegular(txtTotalTravelTimeHrs);
        // A missing "jobpool" extra gives null, which skips this whole block.
        jobpool =(JobPoolWorkOrder) getIntent().getSerializableExtra("jobpool");
        if (jobpool!=null){
            txtCaseNo2.setText(jobpool.work_order_id);
            txtCustomerName2.setText(jobpool.customer_name);
            txtContactName2.setText(jobpool.contact_name);
            txtContactEmail2.setText(jobpool.contact_email);
            txtContactMobile2.setText(jobpool.contact_phone);
            txtCaseOpenDate2.setText(jobpool.created_at);
            // The dispatcher value is always cleared, since neither model supplies it.
            txtDispatcher2.setText("");
            // The layout ids do not match the data they show. The sales representative view shows
            // customer_location. The invoice value, billing type and invoice paid views show the
            // work order type, case reason and description.
            txtSalesRepresentative2.setText(jobpool.customer_location);
            txtServiceTeam2.setText(jobpool.service_team_name);
            txtWorkStatus2.setText(jobpool.status);
            txtTechnician2.setText(jobpool.tech_name);
            txtPriority2.setText(jobpool.priority);
            txtInvoiceValues2.setText(jobpool.work_order_type);
            txtBillingType2.setText(jobpool.case_reason);
            txtInvoicePaid2.setText(jobpool.work_order_desc);
            txtCurrancy2.setText(jobpool.currency);
            txtDistanceInKmValue.setText(jobpool.customer_location_km);
            txtTotalTravelTimeHrs.setText(jobpool.customer_location_travel_time);
            String user_landmark = jobpool.user_landmark;
            // A null or empty landmark falls back to a string resource. For example, user_landmark
            // "" shows strCustomerLandMark2, while "Gate 3" is shown as is.
            if (user_landmark != null && !user_landmark.equals("")) {
                txtUserLandmark2.setText(user_landmark);

            }else {
                txtUserLandmark2.setText(R.string.strCustomerLandMark2);
            }

        }
        //--------------------------------------------------------------
        //@ WORK ORDER data set
        //--------------------------------------------------------------
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so the cast below is attempted
        // only when a bundle exists.
        if (bundle!=null){
            workOrder = (MyScheduleWorkOrder) bundle.getSerializable("workorder");
        }
        // Same mapping as the jobpool block, but with this model's field names: created_date,
        // service_team, technician_name and case_priority.
        if (workOrder!=null)
        {
            txtCaseNo2.setText(workOrder.work_order_id);
            txtCustomerName2.setText(workOrder.customer_name);
            txtContactName2.setText(workOrder.contact_name);
            txtContactEmail2.setText(workOrder.contact_email);
            txtContactMobile2.setText(workOrder.contact_phone);
            txtCaseOpenDate2.setText(workOrder.created_date);
            txtDispatcher2.setText("");
            txtSalesRepresentative2.setText(workOrder.customer_location);
            txtServiceTeam2.setText(workOrder.service_team);
            txtWorkStatus2.setText(workOrder.status);
            txtTechnician2.setText(workOrder.technician_name);
            txtPriority2.setText(workOrder.case_priority);
            txtInvoiceValues2.setText(workOrder.work_order_type);
            txtBillingType2.setText(workOrder.case_reason);
            txtInvoicePaid2.setText(workOrder.work_order_desc);
            // This text is replaced just below, either by the same landmark or by the resource
            // fallback when the landmark is null or empty.
            txtUserLandmark2.setText(workOrder.user_landmark);
            txtDistanceInKmValue.setText(workOrder.customer_location_km);
            txtTotalTravelTimeHrs.setText(workOrder.customer_location_travel_time);
            String user_landmark =  workOrder.user_landmark;
            // Same fallback rule as the jobpool pass, so an empty landmark never leaves the view
            // blank.
            if (user_landmark != null && !user_landmark.equals("")) {
                txtUserLandmark2.setText(user_landmark);

            }else {
                txtUserLandmark2.setText(R.string.strCustomerLandMark2);
            }
        }
    }
}
