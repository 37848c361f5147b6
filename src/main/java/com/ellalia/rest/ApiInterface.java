/*
 * Declares the Retrofit service contract for the app's HTTP calls. Each method maps to one POST
 * path, resolved against the base URL of the Retrofit instance that builds the interface, and
 * returns a Call that sends nothing until a caller runs execute() or enqueue(). Methods marked
 * @FormUrlEncoded put every @Field argument into the body as a key=value pair, and Retrofit leaves
 * out arguments passed as null; the parameterless methods send no form fields. Replies are turned
 * into CommonResponse by the instance's converter, except one method that asks for a raw String.
 * Several paths are shared by more than one method, so the server tells those requests apart only
 * by which keys arrive.
 */
package com.ellalia.rest;

import com.ellalia.model.CommonResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Instances come from Retrofit.create on this interface. Each returned Call can be executed only
 * once, so a retry needs call.clone() or a fresh method invocation. Every argument is a String, so
 * numbers, flags, dates and coordinates must already be formatted as the server expects before
 * they are passed in.
 */
public interface ApiInterface {

    @POST("mobileapp/getAllGroups")
    Call<CommonResponse> asyncGetAllGroups();

    /**
     * Another field-less POST; the Java name and the listCostCenter path do not match, so trace
     * server behaviour by the path string, not the method name.
     */
    @POST("mobileapp/listCostCenter")
    Call<CommonResponse> asyncGetAllInventoryItemCostCenter();

    /**
     * Field-less POST whose list of work-order statuses comes back inside CommonResponse like
     * every other call here.
     */
    @POST("mobileapp/getWorkOrderStatus")
    Call<CommonResponse> asyncGetWorkOrderStatus();

    /**
     * Field-less POST to listWarrantyCode; the warranty_code values sent by later methods are
     * separate form fields and are not read from this call.
     */
    @POST("mobileapp/listWarrantyCode")
    Call<CommonResponse> asyncGetAllWarrantyCode();

    /**
     * The single qr field is the whole request body. The path sits under qr/ instead of
     * mobileapp/, so it resolves against the same base URL but reaches a different server route.
     */
    @FormUrlEncoded
    @POST("qr/qr.php")
    Call<CommonResponse> asyncGenerateCode(@Field("qr") String qr);

    /**
     * Uses the same getInventoryPriceBook path as asyncGetInventoryPriceBook but sends no form
     * fields, so the server receives no work order, product, technician or price id on this
     * request.
     */
    @POST("mobileapp/getInventoryPriceBook")
    Call<CommonResponse> asyncGetSpareParts();

    /**
     * Four String fields of the same type are bound by position, so swapped arguments still
     * compile; callers must pass work order, product, technician, then service team, in that
     * order.
     */
    @FormUrlEncoded
    @POST("mobileapp/getInventoryPriceBookForServiceType")
    Call<CommonResponse> asyncGetInventoryPriceBookServiceType(@Field("work_order_id") String work_order_id,
                                                               @Field("product_id") String product_id,
                                                               @Field("tech_id") String tech_id,
                                                               @Field("service_team_id") String service_team_id);

    /**
     * Sends the same four keys as asyncGetInventoryPriceBookServiceType plus inv_price_id, to the
     * path that asyncGetSpareParts also posts to. Passing null for inv_price_id removes that key
     * from the body; it does not send it with an empty value.
     */
    @FormUrlEncoded
    @POST("mobileapp/getInventoryPriceBook")
    Call<CommonResponse> asyncGetInventoryPriceBook(@Field("work_order_id") String work_order_id,
                                                    @Field("product_id") String product_id,
                                                    @Field("tech_id") String tech_id,
                                                    @Field("service_team_id") String service_team_id,
                                                    @Field("inv_price_id") String inv_price_id);



    /**
     * Same four keys in the same order as asyncGetInventoryPriceBookServiceType; only the path
     * getInventoryPriceBookManual differs, so one argument list can be reused for both calls.
     */
    @FormUrlEncoded
    @POST("mobileapp/getInventoryPriceBookManual")
    Call<CommonResponse> asyncGetInventoryPriceBookManual(@Field("work_order_id") String work_order_id,
                                                    @Field("product_id") String product_id,
                                                    @Field("tech_id") String tech_id,
                                                    @Field("service_team_id") String service_team_id);


    /**
     * The key here is "techid" with no underscore, while the price-book calls above use "tech_id";
     * each path reads its own spelling, so keys cannot be unified on the client alone.
     */
    @FormUrlEncoded
    @POST("mobileapp/getInventoryPriceBook_mtn")
    Call<CommonResponse> asyncGetSparePartsMtn(@Field("techid") String techId);

    /**
     * The raw search text goes out under "search"; form encoding escapes spaces and symbols, so
     * callers pass plain text and must not encode it themselves.
     */
    @FormUrlEncoded
    @POST("mobileapp/searchInventoryPriceBook")
    Call<CommonResponse> asyncSearchSpareParts(@Field("search") String textSearch);

    /**
     * The work order id is sent under the key "workorderId"; renaming the Java parameter (workId)
     * never changes what goes on the wire.
     */
    @FormUrlEncoded
    @POST("mobileapp/types_brands_data")
    Call<CommonResponse> asyncProductTypes(@Field("workorderId") String workId);

    /**
     * Single userId field; a null argument would drop the key, leaving a request with an empty
     * body.
     */
    @FormUrlEncoded
    @POST("mobileapp/user_locations")
    Call<CommonResponse> asyncGetUserLocation(@Field("userId") String userId);

    /**
     * image64 holds the whole signature image as one string field, so the request body grows with
     * the image and is URL-encoded in full; lang is sent beside it as a separate key.
     */
    @FormUrlEncoded
    @POST("mobileapp/uploadSignatures")
    Call<CommonResponse>
    asyncUploadSignatures(@Field("workorderID") String workorderId,
                          @Field("signatureType") String signatureType,
                          @Field("image64") String image64,
                          @Field("lang") String lang);

    /**
     * Ten positional String fields. lat and lng arrive as text already formatted by the caller, so
     * their precision is whatever the caller chose. The password travels in the form body under
     * whatever scheme the base URL uses.
     */
    @FormUrlEncoded
    @POST("mobileapp/technicianlogin")
    Call<CommonResponse>
    asyncLogin(@Field("Username") String username,
               @Field("password") String password,
               @Field("deviceType") String deviceType,
               @Field("versionNumber") String versionNumber,
               @Field("deviceUuid") String deviceUuid,
               @Field("attendanceFlag") String attendanceFlag,
               @Field("id_imei_num") String id_imei_num,
               @Field("id_serial_num") String id_serial_num,
               @Field("lat") String lat,
               @Field("lng") String lng);


    /**
     * The only method that returns Call<String>. The Retrofit instance needs a converter able to
     * produce a String from the response body; without one, Retrofit throws when it sets up this
     * method.
     */
    @POST("zamil/load.php")
    Call<String> asyncMainLaunch();

    /**
     * Twenty-three fields. The parameter order differs from asyncEditProduct (here warranty comes
     * before area_title, and type comes after purchase_date), so an argument list copied between
     * the two methods would silently put values under the wrong keys.
     */
    @FormUrlEncoded
    @POST("mobileapis/api_productUnderWrokorder")
    Call<CommonResponse>
    asyncAddProduct(@Field("workorder_id") String workId,
                    @Field("user_id") String userId,
                    @Field("location_id") String workLocationId,
                    @Field("productName") String productName,
                    @Field("serial_number") String serialNumber,
                    @Field("model_number") String modelNumber,
                    @Field("brand") String brandId,
                    @Field("warranty") String warranty,
                    @Field("area_title") String areaTitle,
                    @Field("area") String area,
                    @Field("purchase_date") String purchaseTime,
                    @Field("type") String typeId,
                    @Field("product_lat") String lat,
                    @Field("product_lng") String lng,
                    @Field("invoice_image") String invoiceImage,
                    @Field("product_image") String productImage,
                    @Field("product_manufacturing_date") String productManufacturingDate,
                    @Field("subtype") String subType,
                    @Field("warranty_code") String warrantyCode,
                    @Field("capacity") String capacity,
                    @Field("part_date") String partDate,
                    @Field("labour_date") String labourDate,
                    @Field("distributor_sales_date") String distributorSalesDate);

    /**
     * Has no workorder_id key; the product being edited is named only by product_id, which sits in
     * the middle of the list between the coordinates and the manufacturing date.
     */
    @FormUrlEncoded
    @POST("mobileapis/api_editProduct")
    Call<CommonResponse>
    asyncEditProduct(@Field("user_id") String userId,
                     @Field("location_id") String workLocationId,
                     @Field("productName") String productName,
                     @Field("serial_number") String serialNumber,
                     @Field("model_number") String modelNumber,
                     @Field("brand") String brandId,
                     @Field("type") String typeId,
                     @Field("warranty") String warranty,
                     @Field("area") String area,
                     @Field("area_title") String areaTitle,
                     @Field("product_lat") String lat,
                     @Field("product_lng") String lng,
                     @Field("product_id") String productId,
                     @Field("product_manufacturing_date") String productManufacturingDate,
                     @Field("subtype") String subType,
                     @Field("warranty_code") String warrantyCode,
                     @Field("capacity") String capacity,
                     @Field("purchase_date") String purchase_date,
                     @Field("part_date") String partDate,
                     @Field("labour_date") String labourDate,
                     @Field("distributor_sales_date") String distributorSalesDate);

    /**
     * The first of three methods posting to api_scheduledWorkordersWithStatus; this one sends only
     * techid, so the server applies whatever defaults it uses when dashboard, type and date are
     * absent.
     */
    @FormUrlEncoded
    @POST("mobileapis/api_scheduledWorkordersWithStatus")
    Call<CommonResponse>
    asyncGetWorkOrderList(@Field("techid") String techid);

    /**
     * Same path as asyncGetWorkOrderList, with dashboard and type added; passing null for either
     * removes it, so the request becomes identical to the plain list call.
     */
    @FormUrlEncoded
    @POST("mobileapis/api_scheduledWorkordersWithStatus")
    Call<CommonResponse>
    asyncGetWorkOrderListForDashboard(@Field("techid") String techid,
                                      @Field("dashboard") String dashboard,
                                      @Field("type") String type);

    /**
     * Same path again, with date added; the date string's format is decided entirely by the
     * caller.
     */
    @FormUrlEncoded
    @POST("mobileapis/api_scheduledWorkordersWithStatus")
    Call<CommonResponse>
    asyncGetWorkOrderList1(@Field("techid") String techid,
                           @Field("date") String date);

    /**
     * Sends the time twice, as trackDateTime and as trackTime, in separate keys; the caller is
     * responsible for keeping the two values consistent.
     */
    @FormUrlEncoded
    @POST("mobileapis/api_productWrokorderTrack")
    Call<CommonResponse>
    asyncProductWorkOrderTrack(@Field("workorderId") String work_id,
                               @Field("productId") String product_id,
                               @Field("trackDateTime") String dateTime,
                               @Field("trackTime") String trackTime,
                               @Field("type") String trackType,
                               @Field("techid") String techId);

    /**
     * Uploads a lead, with the image carried inline as the image64 string. Unlike most calls here,
     * it has no technician or work-order key.
     */
    @FormUrlEncoded
    @POST("mobileapis/api_submitLead")
    Call<CommonResponse>
    asyncLeadSubmit(@Field("title") String title,
                    @Field("phone") String phone,
                    @Field("details") String details,
                    @Field("desc") String desc,
                    @Field("image64") String image64);

    /**
     * techid alone selects the job-pool list, which is fetched from a different path than the
     * scheduled list.
     */
    @FormUrlEncoded
    @POST("mobileapis/api_jobPoolWrokOrders")
    Call<CommonResponse>
    asyncGetJobPoolWorkOrderList(@Field("techid") String techid);

    /**
     * Sends techid and workOrderId (capital O), spelled differently from the "workorderId" key
     * used by other calls.
     */
    @FormUrlEncoded
    @POST("mobileapis/api_notifyJobInterest")
    Call<CommonResponse>
    asyncInterestWorkOrder(@Field("techid") String techid,
                           @Field("workOrderId") String workOrderId);

    /**
     * The work order id goes out as "workorderId" even though the Java parameter is named work_id.
     */
    @FormUrlEncoded
    @POST("mobileapis/api_wrokorderCompleteTime")
    Call<CommonResponse>
    asyncGetWorkOrderTime(@Field("workorderId") String work_id);

    /**
     * Keys "techId" and "woid" follow yet another spelling; the value passed as work_id is sent
     * under "woid".
     */
    @FormUrlEncoded
    @POST("mobileapis/api_getWOStatusComments")
    Call<CommonResponse>
    asyncStatusComments(@Field("techId") String techId,
                        @Field("woid") String work_id);

    /**
     * is_estimate is a string flag, so the server decides how it reads the text; the same key
     * appears again on asyncGetInvoiceData and asyncCreateInvoice.
     */
    @FormUrlEncoded
    @POST("mobileapp/all_invoices_workorder")
    Call<CommonResponse>
    asyncWorkOrderInvoiceEstimate(@Field("workorderId") String work_id,
                                  @Field("is_estimate") String estimateFlag);

    /**
     * Posts invoice_id to preview; asyncPreviewInvoice sends the same key to preview_data, so the
     * two differ only by path.
     */
    @FormUrlEncoded
    @POST("mobileapp/preview")
    Call<CommonResponse>
    asyncReceipt(@Field("invoice_id") String invId);

    /**
     * Same single invoice_id field as asyncReceipt but a different path, so the two cannot be used
     * interchangeably.
     */
    @FormUrlEncoded
    @POST("mobileapp/preview_data")
    Call<CommonResponse>
    asyncPreviewInvoice(@Field("invoice_id") String invId);

    /**
     * Keys are "workOrderId" and "projectName", although the Java parameter is named
     * work_order_id.
     */
    @FormUrlEncoded
    @POST("mobileapis/api_updateProjectName")
    Call<CommonResponse>
    asyncUpdateProjectName(@Field("workOrderId") String work_order_id,
                           @Field("projectName") String projectName);

    /**
     * techid and date select the cases; the date text is passed through exactly as the caller
     * supplies it.
     */
    @FormUrlEncoded
    @POST("mobileapis/api_getCases")
    Call<CommonResponse>
    asyncGetCases(@Field("techid") String techId,
                  @Field("date") String date);

    /**
     * Eight fields. The end coordinates and totalDistance are strings formatted by the caller, and
     * the key "endLocationLongtitude" is sent exactly as spelled, since the server reads that
     * exact key.
     */
    @FormUrlEncoded
    @POST("mobileapis/api_workorderTrackTravelTime")
    Call<CommonResponse>
    asyncStartPauseWorkOrder(@Field("workorderId") String work_id,
                             @Field("dateTime") String dateTime,
                             @Field("type") String trackType,
                             @Field("techid") String techId,
                             @Field("endTime") String endTime,
                             @Field("endLocationLatitude") String endLocationLatitude,
                             @Field("endLocationLongtitude") String endLocationLongtitude,
                             @Field("totalDistance") String totoalDistance);

    /**
     * Sends techId, woId, woStatus, date and comment; the status is free text in the body, so its
     * allowed values are set by the server.
     */
    @FormUrlEncoded
    @POST("mobileapis/api_updateWorkorderStatus")
    Call<CommonResponse>
    asyncUpdateWorkOrderStatus(@Field("techId") String techId,
                               @Field("woId") String workorderId,
                               @Field("woStatus") String status,
                               @Field("date") String date,
                               @Field("comment") String comment);




    /**
     * Single failure_id key; its value is passed through as given.
     */
    @FormUrlEncoded
    @POST("mobileapp/getFaultCodeFailure")
    Call<CommonResponse>
    asyncGetFailureMode(@Field("failure_id") String failureId);


    /**
     * Single key "compid".
     */
    @FormUrlEncoded
    @POST("mobileapp/getFaultComponents")
    Call<CommonResponse>
    asyncGetFaultComponents(@Field("compid") String compid);

    /**
     * Lower-case "workorderid" key, a different spelling from both "workorderId" and "workOrderId"
     * elsewhere.
     */
    @FormUrlEncoded
    @POST("mobileapp/getTechnicianForServiceReport")
    Call<CommonResponse>
    asyncTechnicianForServiceReport(@Field("workorderid") String workorderid);

    /**
     * Sends the technician, the work order and "teamid" together, so the server receives all three
     * in one request.
     */
    @FormUrlEncoded
    @POST("mobileapp/update_workorder_transfer_technician")
    Call<CommonResponse>
    asyncTransferTechnician(@Field("techid") String techid,
                            @Field("work_order_id") String work_order_id,
                            @Field("teamid") String teamId);

    /**
     * unassign_message is free text and goes through form encoding, so any punctuation in it is
     * escaped automatically.
     */
    @FormUrlEncoded
    @POST("mobileapis/api_unAssignWorkoder")
    Call<CommonResponse>
    asyncUnAssignWorkOrder(@Field("techid") String techid,
                           @Field("workOrderId") String work_order_id,
                           @Field("unassign_message") String unassignMessage);

    /**
     * Coordinates and restrict_type are strings; the meaning of restrict_type values is set by the
     * server.
     */
    @FormUrlEncoded
    @POST("mobileapis/movingIntoRestrictedArea")
    Call<CommonResponse>
    asyncRestrictedArea(@Field("tech_id") String techId,
                        @Field("work_order_id") String work_order_id,
                        @Field("latitude") String latitude,
                        @Field("longitude") String longitude,
                        @Field("restrict_type") String restrictType);

    /**
     * Twenty fields. The parameter part_nubmer is sent as "part_number", and the warranty key here
     * is "warrenty_code", not the "warranty_code" used elsewhere. quantity, unit_price, discount,
     * vat and total are strings, so their decimal formatting is chosen by the caller.
     */
    @FormUrlEncoded
    @POST("mobileapp/update_workorder_notes")
    Call<CommonResponse>
    asyncUpdateProductNotes(@Field("workorderId") String workorderId,
                            @Field("productId") String productId,
                            @Field("note_id") String note_id,
                            @Field("spare_parts_id") String spare_parts_id,
                            @Field("model_number") String model_number,
                            @Field("serial_number") String serial_number,
                            @Field("part_number") String part_nubmer,
                            @Field("date_sold") String date_sold,
                            @Field("warrenty_code") String warrenty_code,
                            @Field("quantity") String quantity,
                            @Field("unit_price") String unit_price,
                            @Field("discount") String discount,
                            @Field("discount_cost") String discount_cost,
                            @Field("vat") String vat,
                            @Field("emp_id") String empId,
                            @Field("vat_cost") String vat_cost,
                            @Field("total") String total,
                            @Field("division_flag") String division_flag,
                            @Field("item_description") String item_description,
                            @Field("update_id") String update_id
    );

    /**
     * Paired with asyncConsumerDynamicWorkOrderNoteChecklist: both take the same three keys, and
     * only the path decides which checklist comes back.
     */
    @FormUrlEncoded
    @POST("mobileapp/getDynamicWorkOrderNoteChecklist")
    Call<CommonResponse>
    asyncDynamicWorkOrderNoteChecklist(@Field("workorderId") String workorderId,
                                       @Field("productId") String productId,
                                       @Field("noteId") String noteId);

    /**
     * Same keys as asyncDynamicWorkOrderNoteChecklist, sent to the consumer checklist path.
     */
    @FormUrlEncoded
    @POST("mobileapp/getDynamicWorkOrderNoteConsumerChecklist")
    Call<CommonResponse>
    asyncConsumerDynamicWorkOrderNoteChecklist(@Field("workorderId") String workorderId,
                                       @Field("productId") String productId,
                                       @Field("noteId") String noteId);




    /**
     * Edit call whose key order starts with compressor_master_id; keys are named, so the order
     * only matters for the Java arguments.
     */
    @FormUrlEncoded
    @POST("mobileapp/editCompressorCheckList")
    Call<CommonResponse>
    asyncDynamicWorkOrderNoteChecklistEdit(@Field("compressor_master_id") String compressor_master_id,
                                           @Field("note_id") String note_id,
                                           @Field("workorderId") String workorderId,
                                           @Field("productId") String productId);

    /**
     * Consumer counterpart of asyncDynamicWorkOrderNoteChecklistEdit, with identical keys and a
     * different path.
     */
    @FormUrlEncoded
    @POST("mobileapp/editCompressorConsumerCheckList")
    Call<CommonResponse>
    asyncConsumerEditChecklistEdit(@Field("compressor_master_id") String compressor_master_id,
                                   @Field("note_id") String note_id,
                                   @Field("workorderId") String workorderId,
                                   @Field("productId") String productId);


    /**
     * Sends "workorderId" together with "product_id", mixing two key conventions in a single
     * request.
     */
    @FormUrlEncoded
    @POST("mobileapp/get_workorder_notes_data")
    Call<CommonResponse>
    asyncNoteData(@Field("workorderId") String workorderId,
                  @Field("product_id") String product_Id);

    /**
     * The logout request carries the position as lat and lng strings next to technician_id.
     */
    @FormUrlEncoded
    @POST("mobileapp/update_logout_status")
    Call<CommonResponse>
    asyncLogout(@Field("technician_id") String technician_id,
                @Field("lat") String lat,
                @Field("lng") String lng);

    /**
     * status is passed as free text for the given work order and product pair.
     */
    @FormUrlEncoded
    @POST("mobileapp/update_product_status")
    Call<CommonResponse>
    asyncUpdateProductStatus(@Field("workorderId") String workorderId,
                             @Field("productId") String productId,
                             @Field("status") String status);

    /**
     * Six fields. warranty_reset is a string flag, and invoice_type selects the invoice the update
     * applies to, both interpreted by the server.
     */
    @FormUrlEncoded
    @POST("mobileapp/updateWarrantyDiscountForAllSpareParts")
    Call<CommonResponse>
    asyncUpdateWarrantyCodeandDiscountForAllSpareItems(@Field("work_order_id") String work_order_id,
                                                       @Field("invoice_id") String invoice_id,
                                                       @Field("invoice_type") String invoice_type,
                                                       @Field("warranty_code") String warranty_code,
                                                       @Field("discount") String discount,
                                                       @Field("warranty_reset") String warranty_reset);



    /**
     * Registers the push token with techid, deviceType, deviceId and techZoneId; a null argument
     * drops its key rather than clearing the stored value.
     */
    @FormUrlEncoded
    @POST("mobileapp/technicianDeviceTokenID")
    Call<CommonResponse>
    asyncUpdateDeviceToken(@Field("techid") String techid,
                           @Field("token") String token,
                           @Field("deviceType") String deviceType,
                           @Field("deviceId") String deviceId,
                           @Field("techZoneId") String techZoneId);


    /**
     * Paired with asyncCheckWhatsNew on the same tech_id key: one path checks whether the
     * latest-update notice should show, the other records it.
     */
    @FormUrlEncoded
    @POST("mobileapp/updateTechAppVersionLatestUpdate")
    Call<CommonResponse>
    asyncChangeWhatsNewStatus(@Field("tech_id") String tech_id);


    /**
     * Only reads state for tech_id; calling it does not change what asyncChangeWhatsNewStatus
     * later records.
     */
    @FormUrlEncoded
    @POST("mobileapp/checkTechAppVersionToShowLatestUpdates")
    Call<CommonResponse>
    asyncCheckWhatsNew(@Field("tech_id") String tech_id);


    /**
     * Sends the platform type and the version string; the comparison of versions is done on the
     * server, not here.
     */
    @FormUrlEncoded
    @POST("mobileapp/technicianVersionUpgrade")
    Call<CommonResponse>
    asyncCheckVersionUpdate(@Field("type") String type,
                            @Field("version") String version);

    /**
     * The key is spelled "checqueno", and amountReceived is a caller-formatted string sent with
     * the invoice id and "woid".
     */
    @FormUrlEncoded
    @POST("mobileapp/updateInvoiceAnalysis")
    Call<CommonResponse>
    asyncUpdateInvoiceAnalysis(@Field("invoiceid") String invoiceId,
                               @Field("description") String description,
                               @Field("costcenter") String costcenter,
                               @Field("checqueno") String checqueno,
                               @Field("amountReceived") String amountReceived,
                               @Field("woid") String woid);

    /**
     * Check and set calls for the additional invoice share the single work_order_id key but use
     * different paths.
     */
    @FormUrlEncoded
    @POST("mobileapp/checkAdditionalInvoice")
    Call<CommonResponse>
    asyncCheckAdditionalInvoice(@Field("work_order_id") String work_order_id);

    /**
     * Same argument as asyncCheckAdditionalInvoice; only the path makes this call perform the set.
     */
    @FormUrlEncoded
    @POST("mobileapp/setAdditionalInvoice")
    Call<CommonResponse>
    asyncSetAdditionalInvoice(@Field("work_order_id") String work_order_id);

    /**
     * Keys last_lat and last_long, unlike the lat and lng used by login and logout.
     */
    @FormUrlEncoded
    @POST("mobileapp/update_current_location")
    Call<CommonResponse>
    asyncUpdateLocation(@Field("last_lat") String lastLat,
                        @Field("last_long") String lastLong,
                        @Field("technician_id") String technician_id);

    /**
     * First of two overloads named asyncUploadProductImage. This two-argument form posts to a list
     * path, and Java picks the overload by argument count at compile time.
     */
    @FormUrlEncoded
    @POST("mobileapp/list_workorder_product_upload_image")
    Call<CommonResponse>
    asyncUploadProductImage(@Field("workorderid") String workorderid,
                            @Field("product_id") String product_id);

    /**
     * Eight-argument overload posting to a different path. The image goes out as a string under
     * "image", with its size as the text value of "image_size".
     */
    @FormUrlEncoded
    @POST("mobileapp/upload_technician_workorder_product_image")
    Call<CommonResponse>
    asyncUploadProductImage(@Field("workOrderId") String workOrderId,
                            @Field("productId") String productId,
                            @Field("image") String imageUrl,
                            @Field("image_size") String image_size,
                            @Field("techId") String techId,
                            @Field("teamId") String teamId,
                            @Field("customerId") String customerId,
                            @Field("caseId") String caseId);

    /**
     * Two-argument overload of asyncGetMTNList; the five-argument form posts to the same path with
     * extra filter keys.
     */
    @FormUrlEncoded
    @POST("mobileapp/get_mtn_list")
    Call<CommonResponse>
    asyncGetMTNList(@Field("teamid") String team_id,
                    @Field("techid") String tech_id);

    /**
     * Adds mtn_search, from_dt and to_dt. Passing null for any of them omits that key, which makes
     * this request look the same as the two-argument overload's.
     */
    @FormUrlEncoded
    @POST("mobileapp/get_mtn_list")
    Call<CommonResponse>
    asyncGetMTNList(@Field("teamid") String team_id,
                    @Field("techid") String tech_id,
                    @Field("mtn_search") String mtn_search,
                    @Field("from_dt") String from_dt,
                    @Field("to_dt") String to_dt);

    /**
     * spareParts is one string field, so the whole parts collection must be serialised by the
     * caller before this call.
     */
    @FormUrlEncoded
    @POST("mobileapp/add_mtn")
    Call<CommonResponse>
    asyncAddMTN(@Field("teamid") String team_id,
                @Field("techid") String tech_id,
                @Field("spareParts") String spareParts,
                @Field("wo_id") String wo_id,
                @Field("epn") String epn,
                @Field("product_id") String product_id);

    /**
     * Only "techid" is sent, and the server picks the work orders from that key alone.
     */
    @FormUrlEncoded
    @POST("mobileapp/getWorkOrderOnMTNRequest")
    Call<CommonResponse>
    asyncGetWOList(@Field("techid") String tech_id);

    /**
     * Keys "Lat" and "Long" are capitalised, and the value passed as sou goes out as
     * "sub_operating_unit".
     */
    @FormUrlEncoded
    @POST("mobileapp/update_address")
    Call<CommonResponse>
    asyncUpdateTechLocation(@Field("work_order_id") String work_order_id,
                            @Field("Lat") String Lat,
                            @Field("Long") String cLong,
                            @Field("tech_id") String tech_id,
                            @Field("sub_operating_unit") String sou,
                            @Field("service_type") String service_type,
                            @Field("product_type") String product_type);

    /**
     * Single technician_id key.
     */
    @FormUrlEncoded
    @POST("mobileapp/technicianAttendance")
    Call<CommonResponse>
    asyncAttendence(@Field("technician_id") String tech_id);

    /**
     * Four keys pick the technician list: service_area, profileid, workOrderId and teamid.
     */
    @FormUrlEncoded
    @POST("mobileapp/get_technician_by_servicearea")
    Call<CommonResponse>
    asyncGetTechnician(@Field("service_area") String service_area,
                       @Field("profileid") String profileid,
                       @Field("workOrderId") String work_order_id,
                       @Field("teamid") String team_id);

    /**
     * Fifteen positional fields. The credit_customer_flag and oracle_payment_type strings are
     * passed through unchanged, and a null for any field omits that key from the submission.
     */
    @FormUrlEncoded
    @POST("mobileapp/postToOracleFromTechApp")
    Call<CommonResponse>
    asyncSubmitToOracle(@Field("invoice_id") String invoice_id,
                        @Field("oracle_customer") String oracle_customer,
                        @Field("oracle_ship_to") String oracle_ship_to,
                        @Field("oracle_bill_to") String oracle_bill_to,
                        @Field("oracle_sales_person") String oracle_sales_person,
                        @Field("post_to_oracle_bu") String post_to_oracle_bu,
                        @Field("tech_user_id") String tech_user_id,
                        @Field("fusion_name_english") String fusion_name_english,
                        @Field("fusion_name_arabic") String fusion_name_arabic,
                        @Field("fusion_address_english") String fusion_address_english,
                        @Field("fusion_address_arabic") String fusion_address_arabic,
                        @Field("fusion_iqama_no") String fusion_iqama_no,
                        @Field("fusion_contact_number") String fusion_contact_number,
                        @Field("credit_customer_flag") String credit_customer_flag,
                        @Field("oracle_payment_type") String oracle_payment_type);

    /**
     * Fetches the details for one invoice_id from its own path, separate from the submission call
     * above.
     */
    @FormUrlEncoded
    @POST("mobileapp/getpostToOracleDetailsForTechApp")
    Call<CommonResponse>
    asyncPostToOracleDetailsForTechApp(@Field("invoice_id") String invoice_id);

    /**
     * First of three calls to getHistoryOfInvoice. The argument named tech_id is sent as
     * "service_team_id".
     */
    @FormUrlEncoded
    @POST("mobileapp/getHistoryOfInvoice")
    Call<CommonResponse>
    asyncInvoiceHistory(@Field("service_team_id") String tech_id);

    /**
     * Same path, with a from_dt and to_dt range added; the date text format is the caller's.
     */
    @FormUrlEncoded
    @POST("mobileapp/getHistoryOfInvoice")
    Call<CommonResponse>
    asyncInvoiceHistoryReset(@Field("service_team_id") String tech_id,
                             @Field("from_dt") String from_dt,
                             @Field("to_dt") String to_dt);


    /**
     * Same path, filtered by invoice_no instead of a date range; the server tells the three
     * requests apart only by which keys are present.
     */
    @FormUrlEncoded
    @POST("mobileapp/getHistoryOfInvoice")
    Call<CommonResponse>
    asyncInvoiceHistorySearch(@Field("service_team_id") String tech_id,
                             @Field("invoice_no") String invoice_no);

    /**
     * Sends "workorderid" and "product_id", in lower case.
     */
    @FormUrlEncoded
    @POST("mobileapp/getInstalledSpareParts")
    Call<CommonResponse>
    asyncGetInstalledSpareParts(@Field("workorderid") String workorderid,
                                @Field("product_id") String product_id);

    /**
     * Sends tech_id to fetch the notification list; the count alone comes from
     * getNotificationCount.
     */
    @FormUrlEncoded
    @POST("mobileapp/getTechAppPushNotifications")
    Call<CommonResponse>
    asyncGetNotifiactionList(@Field("tech_id") String tech_id);

    /**
     * Same four keys and order as the price-book calls above, so the same argument list can be
     * reused.
     */
    @FormUrlEncoded
    @POST("mobileapp/priceListIdOfSOU")
    Call<CommonResponse>
    priceListIdOfSOU(@Field("work_order_id") String work_order_id,
                     @Field("product_id") String product_id,
                     @Field("tech_id") String tech_id,
                     @Field("service_team_id") String service_team_id);

    /**
     * Has no technician key, so the token is sent with device fields only.
     */
    @FormUrlEncoded
    @POST("mobileapp/userDeviceToken")
    Call<CommonResponse>
    asynUserDeviceToken(@Field("token") String token,
                        @Field("deviceType") String deviceType,
                        @Field("deviceId") String deviceId);

    /**
     * acceptDateTime is a caller-formatted string sent with techid and workOrderId.
     */
    @FormUrlEncoded
    @POST("mobileapp/accpetWorkOrder")
    Call<CommonResponse>
    asyncAcceptWorkOrder(@Field("techid") String techId,
                         @Field("workOrderId") String workOrderId,
                         @Field("acceptDateTime") String acceptDateTime);

    /**
     * servicetime and traveltime are text values, and is_estimate is a string flag as on
     * asyncWorkOrderInvoiceEstimate.
     */
    @FormUrlEncoded
    @POST("mobileapp/invoice_data")
    Call<CommonResponse>
    asyncGetInvoiceData(@Field("workorderId") String workOrderId,
                        @Field("servicetime") String servicetime,
                        @Field("traveltime") String traveltime,
                        @Field("is_estimate") String isEstimate);


    /**
     * Same keys as asyncGetInvoiceData plus invoice_id, sent to the rejected-invoice path.
     */
    @FormUrlEncoded
    @POST("mobileapp/rejected_invoice_data")
    Call<CommonResponse>
    asyncRejectedInvoiceData(@Field("workorderId") String workOrderId,
                        @Field("servicetime") String servicetime,
                        @Field("traveltime") String traveltime,
                        @Field("is_estimate") String isEstimate,
                             @Field("invoice_id") String invoice_id);

    /**
     * update_ids and totalamount are strings prepared by the caller; note that the key is spelled
     * "reqest_tech_id".
     */
    @FormUrlEncoded
    @POST("mobileapp/requestAdvancePayment")
    Call<CommonResponse>
    asyncRequestAdvancePayment(@Field("workorderId") String workOrderId,
                        @Field("update_ids") String update_ids,
                        @Field("totalamount") String totalamount,
                        @Field("caseid") String caseid,
                        @Field("customerid") String customerid,
                        @Field("requested_team_id") String requested_team_id,
                        @Field("reqest_tech_id") String reqest_tech_id);

    /**
     * Nineteen fields. It matches asyncsaveCompressorCheckList except for the trailing
     * compressor_master_id, which names the record to update.
     */
    @FormUrlEncoded
    @POST("mobileapp/updateCompressorCheckList")
    Call<CommonResponse>
    asyncUpdateCompressorCheckList(@Field("tech_id") String tech_id,
                                   @Field("woid") String woid,
                                   @Field("pid") String pid,
                                   @Field("pageno") String pageno,
                                   @Field("customer_name") String customer_name,
                                   @Field("area") String area,
                                   @Field("serial_number") String serial_number,
                                   @Field("model_number") String model_number,
                                   @Field("part_number") String part_number,
                                   @Field("description_code") String description_code,
                                   @Field("service_bu") String service_bu,
                                   @Field("comp_manufacture") String comp_manufacture,
                                   @Field("comp_installation_date") String comp_installation_date,
                                   @Field("comp_serial") String comp_serial,
                                   @Field("comp_fill_by_date") String comp_fill_by_date,
                                   @Field("imagedataURL_filled_by") String imagedataURL_filled_by,
                                   @Field("options") String options,
                                   @Field("notes") String notes,
                                   @Field("compressor_master_id") String id);



    /**
     * The consumer version leaves out comp_installation_date and adds invoice, repair and four
     * other-part and other-description pairs, ending with compressor_master_id.
     */
    @FormUrlEncoded
    @POST("mobileapp/updateCompressorConsumerCheckList")
    Call<CommonResponse>
    asyncConsumerUpdateCompressorCheckList(@Field("tech_id") String tech_id,
                                   @Field("woid") String woid,
                                   @Field("pid") String pid,
                                   @Field("pageno") String pageno,
                                   @Field("customer_name") String customer_name,
                                   @Field("area") String area,
                                   @Field("serial_number") String serial_number,
                                   @Field("model_number") String model_number,
                                   @Field("part_number") String part_number,
                                   @Field("description_code") String description_code,
                                   @Field("service_bu") String service_bu,
                                   @Field("comp_manufacture") String comp_manufacture,
                                   @Field("comp_serial") String comp_serial,
                                   @Field("comp_fill_by_date") String comp_fill_by_date,
                                   @Field("imagedataURL_filled_by") String imagedataURL_filled_by,
                                   @Field("invoice_issue_number") String invoice_issue_number,
                                   @Field("repair_at") String repair_at,
                                   @Field("technician_description") String technician_description,
                                   @Field("other_part_one") String other_part_one,
                                   @Field("other_part_two") String other_part_two,
                                   @Field("other_part_three") String other_part_three,
                                   @Field("other_part_four") String other_part_four,
                                   @Field("other_description_one") String other_description_one,
                                   @Field("other_description_two") String other_description_two,
                                   @Field("other_description_three") String other_description_three,
                                   @Field("other_description_four") String other_description_four,
                                   @Field("options") String options,
                                   @Field("notes") String notes,
                                   @Field("compressor_master_id") String id);



    /**
     * The save form has no compressor_master_id, so the server receives no existing record id and
     * must create one.
     */
    @FormUrlEncoded
    @POST("mobileapp/saveCompressorCheckList")
    Call<CommonResponse>
    asyncsaveCompressorCheckList(@Field("tech_id") String tech_id,
                                 @Field("woid") String woid,
                                 @Field("pid") String pid,
                                 @Field("pageno") String pageno,
                                 @Field("customer_name") String customer_name,
                                 @Field("area") String area,
                                 @Field("serial_number") String serial_number,
                                 @Field("model_number") String model_number,
                                 @Field("part_number") String part_number,
                                 @Field("description_code") String description_code,
                                 @Field("service_bu") String service_bu,
                                 @Field("comp_manufacture") String comp_manufacture,
                                 @Field("comp_installation_date") String comp_installation_date,
                                 @Field("comp_serial") String comp_serial,
                                 @Field("comp_fill_by_date") String comp_fill_by_date,
                                 @Field("imagedataURL_filled_by") String imagedataURL_filled_by,
                                 @Field("options") String options,
                                 @Field("notes") String notes);


    /**
     * Consumer save, with the same extra keys as the consumer update and no compressor_master_id.
     */
    @FormUrlEncoded
    @POST("mobileapp/saveCompressorConsumerCheckList")
    Call<CommonResponse>
    asyncConsumerSaveCompressorCheckList(@Field("tech_id") String tech_id,
                                 @Field("woid") String woid,
                                 @Field("pid") String pid,
                                 @Field("pageno") String pageno,
                                 @Field("customer_name") String customer_name,
                                 @Field("area") String area,
                                 @Field("serial_number") String serial_number,
                                 @Field("model_number") String model_number,
                                 @Field("part_number") String part_number,
                                 @Field("description_code") String description_code,
                                 @Field("service_bu") String service_bu,
                                 @Field("comp_manufacture") String comp_manufacture,
                                 @Field("comp_serial") String comp_serial,
                                 @Field("comp_fill_by_date") String comp_fill_by_date,
                                 @Field("imagedataURL_filled_by") String imagedataURL_filled_by,
                                 @Field("invoice_issue_number") String invoice_issue_number,
                                 @Field("repair_at") String repair_at,
                                 @Field("technician_description") String technician_description,
                                 @Field("other_part_one") String other_part_one,
                                 @Field("other_part_two") String other_part_two,
                                 @Field("other_part_three") String other_part_three,
                                 @Field("other_part_four") String other_part_four,
                                 @Field("other_description_one") String other_description_one,
                                 @Field("other_description_two") String other_description_two,
                                 @Field("other_description_three") String other_description_three,
                                 @Field("other_description_four") String other_description_four,

                                 @Field("options") String options,
                                 @Field("notes") String notes);

    /**
     * Submits the status for one page, selected by woid, pid and pageno plus compressor_master_id.
     */
    @FormUrlEncoded
    @POST("mobileapp/statusSubmissionCompressorCheckList")
    Call<CommonResponse>
    asyn_Dynamic_Status_Submission_Compressor_CheckList(@Field("woid") String woid,
                                                        @Field("pid") String pid,
                                                        @Field("pageno") String pageno,
                                                        @Field("compressor_master_id") String id);


    /**
     * Consumer counterpart of the status submission, with identical keys.
     */
    @FormUrlEncoded
    @POST("mobileapp/statusSubmissionCompressorConsumerCheckList")
    Call<CommonResponse>
    asyn_Consumer_Dynamic_Status_Submission_Compressor_CheckList(@Field("woid") String woid,
                                                        @Field("pid") String pid,
                                                        @Field("pageno") String pageno,
                                                        @Field("compressor_master_id") String id);

    /**
     * info and InvoiceData are single string fields, so any structured data must be serialised by
     * the caller; the key "InvoiceData" is capitalised.
     */
    @FormUrlEncoded
    @POST("mobileapp/create_invoice")
    Call<CommonResponse>
    asyncCreateInvoice(@Field("info") String info,
                       @Field("description") String description,
                       @Field("InvoiceData") String InvoiceData,
                       @Field("is_estimate") String is_estimate,
                       @Field("requested_team_id") String requested_team_id);


    /**
     * Same keys as asyncCreateInvoice plus update_invoice_id, which selects the invoice to change.
     */
    @FormUrlEncoded
    @POST("mobileapp/update_invoice")
    Call<CommonResponse>
    asyncUpdateInvoice(@Field("info") String info,
                       @Field("description") String description,
                       @Field("InvoiceData") String InvoiceData,
                       @Field("is_estimate") String is_estimate,
                       @Field("requested_team_id") String requested_team_id,
                       @Field("update_invoice_id") String update_invoice_id);

    /**
     * details and allTechIDs are each one string, so lists must be joined or serialised by the
     * caller.
     */
    @FormUrlEncoded
    @POST("mobileapp/createProductNotesNewComponent")
    Call<CommonResponse>
    asyncCreateProductNotes(@Field("workorderId") String workorderId,
                            @Field("productId") String productId,
                            @Field("details") String details,
                            @Field("allTechIDs") String allTechIDs);

    /**
     * Looks up a product by productId; asyncCustomerProductDetailsbySerial looks it up by serial
     * number on its own path.
     */
    @FormUrlEncoded
    @POST("mobileapp/customerProductDetailsByProductId")
    Call<CommonResponse>
    asyncCustomerProductDetailsbyProductId(@Field("userID") String userID,
                                           @Field("productId") String productId);

    /**
     * The serial number is sent as "serialNo" together with userID.
     */
    @FormUrlEncoded
    @POST("mobileapp/customerProductDetailsbySerial")
    Call<CommonResponse>
    asyncCustomerProductDetailsbySerial(@Field("userID") String userID,
                                        @Field("serialNo") String serialNo);

    /**
     * Lists tasks for techid and teamid on the given date string.
     */
    @FormUrlEncoded
    @POST("mobileapp/list_technician_task")
    Call<CommonResponse>
    asyncListTask(@Field("techid") String techid,
                  @Field("teamid") String teamid,
                  @Field("date") String date);

    /**
     * datetime and desc are text values the caller formats.
     */
    @FormUrlEncoded
    @POST("mobileapp/store_technician_task")
    Call<CommonResponse>
    asyncStoreTask(@Field("techid") String techid,
                   @Field("teamid") String teamid,
                   @Field("datetime") String datetime,
                   @Field("desc") String desc);

    /**
     * Single "woid" key.
     */
    @FormUrlEncoded
    @POST("mobileapp/getProductAsEPNWithWorkOrder")
    Call<CommonResponse>
    asyncGetProductAsEPNWithWorkOrder(@Field("woid") String woid);

    /**
     * Sends warranty_code and distributor_sales_date; the expiry dates are worked out on the
     * server.
     */
    @FormUrlEncoded
    @POST("mobileapp/getWarrantyExpiries")
    Call<CommonResponse>
    asyncGetWarrantyExpiries(@Field("warranty_code") String warranty_code,
                             @Field("distributor_sales_date") String distributor_sales_date);

    /**
     * spareParts is one serialised string; type and techid go beside it in the same body.
     */
    @FormUrlEncoded
    @POST("mobileapp/addSparePartsInProductNewComponenet")
    Call<CommonResponse>
    asyncAddSparePartsProduct(@Field("workorderId") String workorderId,
                              @Field("productId") String productId,
                              @Field("spareParts") String spareParts,
                              @Field("type") String type,
                              @Field("techid") String techid);

    /**
     * Single "woid" key for the check made on emergency exit.
     */
    @FormUrlEncoded
    @POST("mobileapp/checkWorkOrderInvoiceOnEmergencyExit")
    Call<CommonResponse>
    asyncWorkOrderInvoiceEmergencyExit(@Field("woid") String woid);

    /**
     * The key is "work_order_id".
     */
    @FormUrlEncoded
    @POST("mobileapp/listProductDetailsForHistory")
    Call<CommonResponse>
    getProductListForHistory(@Field("work_order_id") String workOrderId);

    /**
     * The first argument, named workOrderId in Java, is sent as "serial_number"; the second goes
     * out as "work_order_id".
     */
    @FormUrlEncoded
    @POST("mobileapp/getProductDetailsFromOracle")
    Call<CommonResponse>
    getInstalledProductFromOracleUsingSerialNumber(@Field("serial_number") String workOrderId,
                                                   @Field("work_order_id") String work_order_id);

    /**
     * Same argument mapping as getInstalledProductFromOracleUsingSerialNumber, posted to a
     * different path.
     */
    @FormUrlEncoded
    @POST("mobileapp/getInstalledProductUsingSerialNumber")
    Call<CommonResponse>
    getInstalledProductUsingSerialNumber(@Field("serial_number") String workOrderId,
                                         @Field("work_order_id") String work_order_id);

    /**
     * Same four keys in the same order as the price-book calls.
     */
    @FormUrlEncoded
    @POST("mobileapp/getAddedSparepartsTech")
    Call<CommonResponse>
    getAddedSparepartsTech(@Field("work_order_id") String work_order_id,
                           @Field("product_id") String product_id,
                           @Field("tech_id") String tech_id,
                           @Field("service_team_id") String service_team_id);


    /**
     * Sends work_order_id and product_id only.
     */
    @FormUrlEncoded
    @POST("mobileapp/manualSparePartPartNumberLOV")
    Call<CommonResponse>
    asyncManualItemNumberCreation(@Field("work_order_id") String work_order_id,
                           @Field("product_id") String product_id);

    /**
     * Sends tech_id to get the notification count; the full list comes from
     * asyncGetNotifiactionList.
     */
    @FormUrlEncoded
    @POST("mobileapp/getTechAppPushNotificationsCount")
    Call<CommonResponse>
    getNotificationCount(@Field("tech_id") String tech_id);

    /**
     * appName is the only field; the key returned comes back inside CommonResponse.
     */
    @FormUrlEncoded
    @POST("mobileapp/getAblyAPIKey")
    Call<CommonResponse>
    getAblyAPIKeyFromServer(@Field("appName") String appName);


    /**
     * Sends work_order_id together with "techId".
     */
    @FormUrlEncoded
    @POST("mobileapp/getScrapList")
    Call<CommonResponse>
    getScrapList(@Field("work_order_id") String work_order_id,
                 @Field("techId") String techId);

    /**
     * scrapParts is one serialised string sent with the work order, product, spare and technician
     * ids.
     */
    @FormUrlEncoded
    @POST("mobileapp/addUpdateScrapPartsTech")
    Call<CommonResponse>
    addUpdateScrapPartsTech(@Field("workorderId") String workorderId,
                            @Field("productId") String productId,
                            @Field("spareId") String spareId,
                            @Field("techId") String techId,
                            @Field("scrapParts") String scrapParts);

    /**
     * The argument scrapId is sent under the key "scrap_id".
     */
    @FormUrlEncoded
    @POST("mobileapp/deleteScrapPart")
    Call<CommonResponse>
    deleteScrapPart(@Field("scrap_id") String scrapId);

    /**
     * Single invoice_id key, the same key used by the preview calls but a different path.
     */
    @FormUrlEncoded
    @POST("mobileapp/invoiceDetails")
    Call<CommonResponse> asyncInvoiceDetail(@Field("invoice_id") String invoiceId);

    /**
     * customer_number together with post_to_oracle_bu, the same BU key that asyncSubmitToOracle
     * sends.
     */
    @FormUrlEncoded
    @POST("mobileapp/billToShipToOnPostToOracle")
    Call<CommonResponse> asyncBillToShipToOnPostToOracle(@Field("customer_number") String customerNumber,
                                                         @Field("post_to_oracle_bu") String postToOracleBU);

    /**
     * Product case history looked up by product_id alone.
     */
    @FormUrlEncoded
    @POST("mobileapp/productCaseHistory")
    Call<CommonResponse> asyncCaseDetails2(@Field("product_id") String productId);

    /**
     * Sends both product_id and wo_id, so the deletion is tied to a single work order.
     */
    @FormUrlEncoded
    @POST("mobileapp/deleteProduct")
    Call<CommonResponse>
    deleteProduct(@Field("product_id") String product_id,
                  @Field("wo_id") String wo_id);

    /**
     * Sends "workorderId" to the mobileapis path, separate from getProductListForHistory on the
     * mobileapp path.
     */
    @FormUrlEncoded
    @POST("mobileapis/api_serviceRequestProduct")
    Call<CommonResponse> asyncGetWorkOrderProductList(@Field("workorderId") String workOrderId);
}
