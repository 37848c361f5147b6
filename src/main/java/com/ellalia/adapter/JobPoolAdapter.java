/*
 * Binds a shared list of JobPoolWorkOrder records to swipeable rows, and lets a technician accept
 * a work order, mark interest in it, or open its detail screen. onBindViewHolder fills each row's
 * text views from the record at that position and wires three click listeners. The accept and
 * interest listeners close the row's swipe layout and call asyncAcceptJobPool or
 * asyncInterestJobPool, which send the stored techId and the work order id through ActBase.encrypt
 * to the REST service. Replies are decrypted, parsed as JSON and shown in a toast. Only a
 * successful accept changes state: it removes the row from the list the adapter shares with its
 * creator and redraws.
 */
package com.ellalia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.ActBase;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.activity.ActWorkOrderDetail;
import com.ellalia.model.CommonResponse;
import com.ellalia.model.JobPoolWorkOrder;
import com.ellalia.rest.ApiClient;
import com.ellalia.rest.ApiInterface;
import com.ellalia.swipereveallayout.SwipeRevealLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JobPoolAdapter extends RecyclerView.Adapter<JobPoolAdapter.MyViewHolder> {

    /**
     * The list is kept by reference, not copied, so removals made by asyncAcceptJobPool are seen
     * by whoever passed it in. Changes made from outside need a notify call before the rows
     * reflect them.
     */
    ArrayList<JobPoolWorkOrder> arrayJobPool;
    /**
     * Supplies string resources, shows toasts and starts ActWorkOrderDetail, so it must stay valid
     * while network replies can still arrive.
     */
    Context context;

    public JobPoolAdapter(Context context, ArrayList<JobPoolWorkOrder> arrayJobPool) {
        this.context = context;
        this.arrayJobPool = arrayJobPool;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params of row_job_pool are applied.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_job_pool, parent, false);
        return new MyViewHolder(itemView);
    }

    @SuppressLint({"SetTextI18n", "CheckResult"})
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // casemode is upper-cased with no null check, so every record must carry a non-null mode
        // or binding throws.
        holder.txtCaseMode.setText("MODE - " + arrayJobPool.get(position).casemode.toUpperCase());
        holder.txtCaseId.setText("WO " + arrayJobPool.get(position).work_order_id);
        holder.txtServiceName.setText(arrayJobPool.get(position).work_order_type);
        // Each of these two lines builds HTML so the label from resources and the record's value
        // show in different colors. Product type puts its value on a second line through br, while
        // priority keeps it on the same line.
        holder.txtProductType.setText(Html.fromHtml("<font color=\"#4c4c4c\"> " + context.getResources().getString(R.string.strProductType) + " : </font><br>" + "<font color=\"#a90926\">" + arrayJobPool.get(position).product_type + "</font>"));
        holder.txtPriority.setText(Html.fromHtml("<font color=\"#4c4c4c\"> " + context.getResources().getString(R.string.strPriority) + " : </font>" + "<font color=\"#a90926\"> " + arrayJobPool.get(position).priority + "</font>"));
        holder.txtCaseAddress.setText(arrayJobPool.get(position).customer_location);
        holder.txtCustomerName2.setText(arrayJobPool.get(position).customer_name);
        holder.txtCustomerPhone2.setText(arrayJobPool.get(position).customer_mobile);
        holder.txtContactName2.setText(arrayJobPool.get(position).contact_name);
        holder.txtContactEmail2.setText(arrayJobPool.get(position).contact_email);
        holder.txtContactPhone2.setText(arrayJobPool.get(position).contact_phone);
        holder.txtDescription2.setText(arrayJobPool.get(position).work_order_desc);
        holder.txtCreatedDate2.setText(arrayJobPool.get(position).created_at);

        // A date that is null, empty or the all-zero placeholder counts as unscheduled and shows
        // ASAP. Otherwise date and time are joined by a space; if scheduled_time is null, string
        // concatenation appends the word null.
        String strScheduledDate = arrayJobPool.get(position).scheduled_date;
        if (strScheduledDate != null && strScheduledDate.length() > 0 && !strScheduledDate.equals("0000-00-00")) {
            holder.txtScheduledDate2.setText(strScheduledDate + " " + arrayJobPool.get(position).scheduled_time);
        } else {
            holder.txtScheduledDate2.setText("ASAP");
        }

        // Accept runs only when App.isInternetAvilable reports a connection. Offline, this tap
        // shows nothing, whereas the interest button shows the strNetwork toast.
        holder.relAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (App.isInternetAvilable(context)){
                    holder.swipe.close(true);
                    // The timestamp is taken on the device at tap time and sent as the accept
                    // time. It is formatted with an English locale so the yyyy-MM-dd HH:mm:ss
                    // pattern yields Western digits whatever the device language.
                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("en"));
                    String strCreatedAt = sdf.format(cal.getTime());
                    // The position is read at click time rather than taken from the bind, so rows
                    // removed earlier do not shift the work order read here.
                    asyncAcceptJobPool(arrayJobPool.get(holder.getAdapterPosition()).work_order_id, strCreatedAt);
                }
            }
        });

        // Interest uses the same connection check and swipe close as accept, but sends only the
        // work order id.
        holder.relInterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (App.isInternetAvilable(context)){
                    holder.swipe.close(true);
                    asyncInterestJobPool(arrayJobPool.get(holder.getAdapterPosition()).work_order_id);
                }else {
                    Toast.makeText(context, context.getResources().getString(R.string.strNetwork), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Opening the detail screen needs no connection check. The whole record goes in the intent
        // under the key jobpool, so JobPoolWorkOrder must be Serializable or Parcelable for
        // putExtra to accept it.
        holder.linearContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActWorkOrderDetail.class);
                intent.putExtra("jobpool", arrayJobPool.get(holder.getAdapterPosition()));
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayJobPool.size();
    }

    /**
     * Looks up every view of row_job_pool once per holder and applies App.fonts styles: views
     * ending in 1 get regular weight, views ending in 2 get light, and the mode header gets bold.
     * The views ending in 1, plus txtAccept and txtInterest, are styled here but their text is
     * never set by this adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtCaseMode, txtCaseId, txtServiceName, txtCaseAddress, txtPriority, txtProductType,
                txtCustomerName1, txtCustomerName2, txtCustomerPhone1, txtCustomerPhone2, txtContactName1,
                txtContactName2, txtContactEmail1, txtContactEmail2, txtDescription1, txtDescription2,
                txtCreatedDate1, txtCreatedDate2, txtContactPhone1, txtContactPhone2,
                txtScheduledDate1, txtScheduledDate2, txtAccept, txtInterest;
        LinearLayout linearContent;
        RelativeLayout relAccept, relInterest;
        SwipeRevealLayout swipe;

        public MyViewHolder(View itemView) {
            super(itemView);

            relAccept = itemView.findViewById(R.id.relAccept);
            relInterest = itemView.findViewById(R.id.relInterest);
            linearContent = itemView.findViewById(R.id.linearContent);

            txtCaseMode = itemView.findViewById(R.id.txtCaseMode);
            App.fonts.textFontBold(txtCaseMode);

            txtCaseId = itemView.findViewById(R.id.txtCaseId);
            App.fonts.textFontRegular(txtCaseId);

            txtServiceName = itemView.findViewById(R.id.txtServiceName);
            App.fonts.textFontRegular(txtServiceName);

            txtCaseAddress = itemView.findViewById(R.id.txtCaseAddress);
            App.fonts.textFontLight(txtCaseAddress);

            txtPriority = itemView.findViewById(R.id.txtPriority);
            App.fonts.textFontRegular(txtPriority);

            txtProductType = itemView.findViewById(R.id.txtProductType);
            App.fonts.textFontRegular(txtProductType);

            txtCustomerName1 = itemView.findViewById(R.id.txtCustomerName1);
            App.fonts.textFontRegular(txtCustomerName1);

            txtCustomerName2 = itemView.findViewById(R.id.txtCustomerName2);
            App.fonts.textFontLight(txtCustomerName2);

            txtCustomerPhone1 = itemView.findViewById(R.id.txtCustomerPhone1);
            App.fonts.textFontRegular(txtCustomerPhone1);

            txtCustomerPhone2 = itemView.findViewById(R.id.txtCustomerPhone2);
            App.fonts.textFontLight(txtCustomerPhone2);

            txtContactName1 = itemView.findViewById(R.id.txtContactName1);
            App.fonts.textFontRegular(txtContactName1);

            txtContactName2 = itemView.findViewById(R.id.txtContactName2);
            App.fonts.textFontLight(txtContactName2);

            txtContactEmail1 = itemView.findViewById(R.id.txtContactEmail1);
            App.fonts.textFontRegular(txtContactEmail1);

            txtContactEmail2 = itemView.findViewById(R.id.txtContactEmail2);
            App.fonts.textFontLight(txtContactEmail2);

            txtDescription1 = itemView.findViewById(R.id.txtDescription1);
            App.fonts.textFontRegular(txtDescription1);

            txtDescription2 = itemView.findViewById(R.id.txtDescription2);
            App.fonts.textFontLight(txtDescription2);

            txtCreatedDate1 = itemView.findViewById(R.id.txtCreatedDate1);
            App.fonts.textFontRegular(txtCreatedDate1);

            txtCreatedDate2 = itemView.findViewById(R.id.txtCreatedDate2);
            App.fonts.textFontLight(txtCreatedDate2);

            txtContactPhone1 = itemView.findViewById(R.id.txtContactPhone1);
            App.fonts.textFontRegular(txtContactPhone1);

            txtContactPhone2 = itemView.findViewById(R.id.txtContactPhone2);
            App.fonts.textFontLight(txtContactPhone2);

            txtScheduledDate1 = itemView.findViewById(R.id.txtScheduledDate1);
            App.fonts.textFontRegular(txtScheduledDate1);

            txtScheduledDate2 = itemView.findViewById(R.id.txtScheduledDate2);
            App.fonts.textFontLight(txtScheduledDate2);

            txtAccept = itemView.findViewById(R.id.txtAccept);
            App.fonts.textFontRegular(txtAccept);

            txtInterest = itemView.findViewById(R.id.txtInterest);
            App.fonts.textFontRegular(txtInterest);

            // swipe is the reveal container; close(true) is called on it before each accept or
            // interest request is sent.
            swipe = itemView.findViewById(R.id.swipe_layout);
        }
    }

    /**
     * Returning the position makes every row its own view type. RecyclerView therefore reuses a
     * holder only for the same position, and onCreateViewHolder runs for each position not yet
     * seen.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * On success the accepted work order's row is dropped from the shared list, found by its id
     * since other rows may have left the list while the request was out.
     */
    public void asyncAcceptJobPool(final String strWorkOrderId, String strCreatedAt){
        // A new service proxy is built from ApiClient on every call. The tech id from shared
        // preferences, the work order id and the tap timestamp each pass through ActBase.encrypt
        // before being sent.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<CommonResponse> call = apiService.asyncAcceptWorkOrder(ActBase.encrypt(App.sharePreference.getPref("techId")), ActBase.encrypt(strWorkOrderId), ActBase.encrypt(strCreatedAt));

        // enqueue runs the request off the main thread. On Android, Retrofit delivers these
        // callbacks on the main thread, so changing the list and notifying the adapter is allowed
        // here.
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {

                        // The reply wraps one encrypted string in the first ZEDResponse element.
                        // It decrypts to a JSON object whose Accept Work Order array holds a
                        // status object at index 0. A missing key or a parse error falls into the
                        // catch and shows msgData.
                        String decrypted = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONObject jsonObject = new JSONObject(decrypted);
                        JSONArray jsonArray = jsonObject.getJSONArray("Accept Work Order");

                        if (jsonArray != null && jsonArray.length() > 0) {
                            String strSuccess = jsonArray.getJSONObject(0).getString("success");
                            // Only the exact string "1" counts as success. For example, success
                            // "0" leaves the list untouched and just shows the server message.
                            if (strSuccess != null && strSuccess.length() > 0 && strSuccess.equals("1")) {
                                // The loop stops at the first match, so if an id appeared twice
                                // only one row would be removed. notifyDataSetChanged then rebinds
                                // every row, which refreshes the positions the click listeners
                                // read.
                                for (int i = 0; i < arrayJobPool.size(); i++) {
                                    if (strWorkOrderId.equals(arrayJobPool.get(i).work_order_id)) {
                                        arrayJobPool.remove(i);
                                        break;
                                    }
                                }
                                notifyDataSetChanged();
                                Toast.makeText(context, jsonArray.getJSONObject(0).getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, jsonArray.getJSONObject(0).getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // An empty status array shows the generic msgData text rather than a
                            // server message.
                            Toast.makeText(context, context.getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                // onFailure covers network or conversion failures and shows msgSomething, unlike
                // unreadable replies, which get msgData.
                Toast.makeText(context, context.getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reports interest in a work order. The reply is only shown to the user and never changes the
     * list, so the row stays in place.
     */
    public void asyncInterestJobPool(String strWorkOrderId) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<CommonResponse> call = apiService.asyncInterestWorkOrder(ActBase.encrypt(App.sharePreference.getPref("techId")), ActBase.encrypt(strWorkOrderId));

        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {

                        String decrypted = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONObject jsonObject = new JSONObject(decrypted);
                        // getJSONObject throws when notifyJobInterest is missing, which sends
                        // control to the catch. success must be present or getString throws, but
                        // its value does not change what is shown: the server message appears
                        // either way. An empty object shows nothing at all.
                        JSONObject jsonObjectInterest = jsonObject.getJSONObject("notifyJobInterest");
                        if (jsonObjectInterest != null && jsonObjectInterest.length() > 0) {
                            jsonObjectInterest.getString("success");
                            Toast.makeText(context, jsonObjectInterest.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Toast.makeText(context, context.getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
