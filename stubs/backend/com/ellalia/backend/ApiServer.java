/*
 * Stand-in for the app's server, which can't be had: an HTTP server on 127.0.0.1 that speaks the
 * app's protocol. Each form field (but uploadSignatures' lang) arrives AES-encrypted (as
 * ActBase.encrypt does, '+' sent as '-');
 * each reply is {"ZED Response":[{"response": <encrypted JSON>}]}. Its state lives in memory,
 * seeded from backend-data.json beside it, and every reply is computed from the request and that
 * state. Tests and the start command run it in-process.
 */
package com.ellalia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ApiServer {

    private final HttpServer server;
    private final SecretKeySpec key;
    private final Map<String, Function<Map<String, String>, JsonObject>> endpoints = new HashMap<>();
    /** Pages fetched with GET (the web views' invoice pages and the QR image): content type and body. */
    private final Map<String, Function<Map<String, String>, Map.Entry<String, byte[]>>> pages = new HashMap<>();

    // State
    public final JsonObject data;
    /** Ids of the technicians whose session is open. */
    public final Set<String> sessions = new HashSet<>();
    final Invoices invoices = new Invoices(this);

    public ApiServer(String encryptKey) throws Exception {
        key = new SecretKeySpec(Arrays.copyOf(encryptKey.getBytes(StandardCharsets.UTF_8), 16), "AES");
        data = JsonParser.parseReader(new InputStreamReader(ApiServer.class.getResourceAsStream("/backend-data.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);

        endpoints.put("mobileapp/technicianlogin", this::login);
        endpoints.put("mobileapp/update_logout_status", this::logout);
        endpoints.put("mobileapp/listWarrantyCode", f -> wrap("List Warranty Code", data.get("warrantyCodes")));
        endpoints.put("mobileapp/getAblyAPIKey", this::ablyKey);
        endpoints.put("mobileapp/technicianDeviceTokenID", this::deviceToken);
        endpoints.put("mobileapp/getTechAppPushNotificationsCount", this::notificationCount);
        endpoints.put("mobileapp/getTechAppPushNotifications", this::notifications);
        endpoints.put("mobileapis/api_scheduledWorkordersWithStatus", this::dashboard);
        endpoints.put("mobileapis/api_getCases", this::cases);
        endpoints.put("mobileapis/api_submitLead", this::submitLead);
        endpoints.put("mobileapp/getInventoryPriceBook_mtn", this::inventoryPrice);
        endpoints.put("mobileapp/getWorkOrderOnMTNRequest", this::workOrdersForMtn);
        endpoints.put("mobileapp/getProductAsEPNWithWorkOrder", this::productsForMtn);
        endpoints.put("mobileapp/add_mtn", this::addMtn);
        endpoints.put("mobileapp/get_mtn_list", this::mtnHistory);
        endpoints.put("mobileapp/listProductDetailsForHistory", this::productsForHistory);
        endpoints.put("mobileapp/list_technician_task", this::tasks);
        endpoints.put("mobileapp/store_technician_task", this::storeTask);
        endpoints.put("mobileapp/types_brands_data", this::typesAndBrands);
        endpoints.put("mobileapp/user_locations", this::userLocations);
        endpoints.put("mobileapis/api_productUnderWrokorder", this::addProduct);
        endpoints.put("mobileapis/api_editProduct", this::editProduct);
        endpoints.put("mobileapp/customerProductDetailsByProductId", this::productDetails);
        endpoints.put("mobileapp/getProductDetailsFromOracle", this::oracleProduct);
        endpoints.put("mobileapp/getWarrantyExpiries", this::warrantyExpiries);
        endpoints.put("mobileapp/list_workorder_product_upload_image", this::productImages);
        endpoints.put("mobileapp/upload_technician_workorder_product_image", this::uploadProductImage);
        endpoints.put("mobileapp/productCaseHistory", this::productCases);
        endpoints.put("mobileapp/update_product_status", this::productStatus);
        endpoints.put("mobileapp/deleteProduct", this::deleteProduct);
        endpoints.put("mobileapp/customerProductDetailsbySerial", this::productDetailsBySerial);
        endpoints.put("mobileapp/get_workorder_notes_data", this::notes);
        endpoints.put("mobileapp/priceListIdOfSOU", this::priceList);
        endpoints.put("mobileapp/getInventoryPriceBook", f -> priceBook(f, f.get("inv_price_id")));
        endpoints.put("mobileapp/getInventoryPriceBookManual", f -> priceBook(f, "MANUAL"));
        endpoints.put("mobileapp/getInventoryPriceBookForServiceType", f -> priceBook(f, "SERVICE"));
        endpoints.put("mobileapp/searchInventoryPriceBook", this::searchPriceBook);
        endpoints.put("mobileapp/listCostCenter", f -> wrap("List Cost Center", data.get("costCenters")));
        endpoints.put("mobileapp/manualSparePartPartNumberLOV", f -> wrap("Manual Spare Part Number List Of Values", data.get("manualPartNumbers")));
        endpoints.put("mobileapp/addSparePartsInProductNewComponenet", this::addSpareParts);
        endpoints.put("mobileapp/getAddedSparepartsTech", this::addedSpareParts);
        endpoints.put("mobileapp/getScrapList", this::scrapList);
        endpoints.put("mobileapp/addUpdateScrapPartsTech", this::addScrapParts);
        endpoints.put("mobileapp/deleteScrapPart", this::deleteScrapPart);
        endpoints.put("mobileapp/getAllGroups", this::faultGroups);
        endpoints.put("mobileapp/getFaultComponents", this::faultComponents);
        endpoints.put("mobileapp/getFaultCodeFailure", this::failureModes);
        endpoints.put("mobileapp/getTechnicianForServiceReport", this::reportTechnicians);
        endpoints.put("mobileapp/getInstalledSpareParts", this::installedSpareParts);
        endpoints.put("mobileapp/createProductNotesNewComponent", this::createNotes);
        endpoints.put("mobileapp/uploadSignatures", this::uploadSignature);
        endpoints.put("mobileapp/getDynamicWorkOrderNoteChecklist", f -> checklist(f, "appliedChecklist", "Dynamic_Work_Order_Note_CheckList"));
        endpoints.put("mobileapp/editCompressorCheckList", f -> savedChecklist(f, "appliedChecklist", "edit_Compressor_CheckList"));
        endpoints.put("mobileapp/saveCompressorCheckList", f -> saveChecklist(f, "appliedChecklist", "save_Compressor_CheckList"));
        endpoints.put("mobileapp/updateCompressorCheckList", f -> saveChecklist(f, "appliedChecklist", "update_Compressor_CheckList"));
        endpoints.put("mobileapp/statusSubmissionCompressorCheckList", f -> submitChecklist(f, "Status_Submission_Compressor_CheckList"));
        endpoints.put("mobileapp/getDynamicWorkOrderNoteConsumerChecklist", f -> checklist(f, "consumerChecklist", "Dynamic_Work_Order_Note_Consumer_CheckList"));
        endpoints.put("mobileapp/editCompressorConsumerCheckList", f -> savedChecklist(f, "consumerChecklist", "edit_Compressor_Consumer_CheckList"));
        endpoints.put("mobileapp/saveCompressorConsumerCheckList", f -> saveChecklist(f, "consumerChecklist", "save_Compressor_Consumer_CheckList"));
        endpoints.put("mobileapp/updateCompressorConsumerCheckList", f -> saveChecklist(f, "consumerChecklist", "update_Compressor_Consumer_CheckList"));
        endpoints.put("mobileapp/statusSubmissionCompressorConsumerCheckList", f -> submitChecklist(f, "Status_Submission_Compressor_Consumer_CheckList"));
        invoices.register(endpoints, pages);
        new WorkOrders(this).register(endpoints);
        pages.put("qr/qr.php", this::qrImage);
    }

    public ApiServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL that ApiClient takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Function<Map<String, String>, JsonObject> endpoint = endpoints.get(path);
        byte[] out;
        int code = 200;
        if (pages.containsKey(path)) {
            Map<String, String> query = new HashMap<>();
            for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            Map.Entry<String, byte[]> page = pages.get(path).apply(query);
            code = page == null ? 404 : 200;
            out = page == null ? "Not found".getBytes(StandardCharsets.UTF_8) : page.getValue();
            exchange.getResponseHeaders().add("Content-Type", page == null ? "text/plain" : page.getKey());
            exchange.sendResponseHeaders(code, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
            return;
        } else if (endpoint == null) {
            code = 404;
            out = "{}".getBytes(StandardCharsets.UTF_8);
        } else {
            JsonObject result;
            try {
                result = endpoint.apply(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } catch (RuntimeException e) {
                result = wrap("error", status("0", e.getMessage()));
            }
            JsonObject item = new JsonObject();
            item.addProperty("response", encrypt(result.toString()));
            JsonArray list = new JsonArray();
            list.add(item);
            JsonObject body = new JsonObject();
            body.add("ZED Response", list);
            out = body.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    /** The form's fields, each decrypted (but the plain "lang"). */
    private Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String name = URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                // The language of uploadSignatures is the one field that the app sends as is
                fields.put(name, name.equals("lang") ? value : decrypt(value));
            }
        }
        return fields;
    }

    public String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))).replace('+', '-');
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.replace('-', '+'))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("field not encrypted with the API key");
        }
    }

    static JsonObject wrap(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value);
        return o;
    }

    static JsonObject status(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    /** The first item of the data's array whose key holds this value, or null. */
    public JsonObject find(String array, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(array)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The technician with this id, or null. */
    public JsonObject technician(String id) {
        return find("technicians", "id", id);
    }

    private JsonObject login(Map<String, String> f) {
        for (JsonElement t : data.getAsJsonArray("technicians")) {
            JsonObject tech = t.getAsJsonObject();
            if (tech.get("email").getAsString().equalsIgnoreCase(f.getOrDefault("Username", ""))
                    && tech.get("password").getAsString().equals(f.get("password"))) {
                sessions.add(tech.get("id").getAsString());
                JsonObject record = tech.deepCopy();
                record.remove("password");
                record.addProperty("status", "1");
                return wrap("Technician Login", record);
            }
        }
        return wrap("Technician Login", status("0", "Invalid email or password"));
    }

    private JsonObject logout(Map<String, String> f) {
        if (!sessions.remove(f.get("technician_id"))) {
            return wrap("Technician Logout", status("0", "No open session for this technician"));
        }
        return wrap("Technician Logout", status("1", "Logged out"));
    }

    private JsonObject ablyKey(Map<String, String> f) {
        JsonElement apiKey = data.getAsJsonObject("ablyKeys").get(f.get("appName"));
        JsonObject o = new JsonObject();
        o.addProperty("success", apiKey == null ? "0" : "1");
        if (apiKey == null) {
            o.addProperty("message", "Unknown app " + f.get("appName"));
        } else {
            o.add("apikey", apiKey);
        }
        return wrap("Ably API Key", o);
    }

    private JsonObject deviceToken(Map<String, String> f) {
        JsonObject tech = technician(f.get("techid"));
        if (tech == null) {
            return wrap("technicianDeviceToken", status("0", "Unknown technician"));
        }
        tech.addProperty("token", f.get("token"));
        tech.addProperty("deviceId", f.get("deviceId"));
        return wrap("technicianDeviceToken", status("1", "Device token saved"));
    }

    JsonObject notificationCount(Map<String, String> f) {
        int unread = 0;
        for (JsonElement n : data.getAsJsonArray("notifications")) {
            JsonObject o = n.getAsJsonObject();
            if (o.get("tech_id").getAsString().equals(f.get("tech_id")) && !o.get("read").getAsBoolean()) {
                unread++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", "1");
        o.addProperty("notification_count", String.valueOf(unread));
        return wrap("Get_Tech_App_Push_Notifications_Count", o);
    }

    private JsonObject notifications(Map<String, String> f) {
        JsonArray list = new JsonArray();
        for (JsonElement n : data.getAsJsonArray("notifications")) {
            JsonObject o = n.getAsJsonObject();
            if (o.get("tech_id").getAsString().equals(f.get("tech_id"))) {
                JsonObject item = new JsonObject();
                item.add("notification_title", o.get("title"));
                item.add("notification_message", o.get("message"));
                item.add("notification_datetime", o.get("datetime"));
                item.addProperty("notification_image_url", "");
                item.addProperty("success", "1");
                item.addProperty("status", o.get("read").getAsBoolean() ? "read" : "unread");
                list.add(item);
            }
        }
        return wrap("Get_Tech_App_Push_Notifications", list);
    }

    // Work orders: each in backend-data.json has its technician, its case, its day (0 today, 1
    // tomorrow...) and the fields the app shows; the rest of a record is filled here.

    private static final String[] WORK_ORDER_FIELDS = {"customer_id", "created_date", "created_datetime", "case_status",
            "case_priority", "casemode", "case_reason", "additional_comments", "work_order_status_id", "work_order_priority",
            "contact_email", "accept_date", "accept_time", "user_fname", "service_team", "technician_name", "work_order_desc",
            "scheduled_time", "customer_landmark", "user_secondary_mobile", "case_description", "work_order_type",
            "customer_location", "customer_loc_lat", "customer_loc_lng", "customer_loc_id", "customer_loc_title",
            "customer_email", "customer_mobile", "contact_name", "contact_phone", "wo_travel_type", "wo_travel_end",
            "service_area", "customer_location_km", "customer_location_travel_time", "isScheduled", "travelFlag",
            "serviceFlag", "restrictedFlag", "sub_operating_unit", "service_type", "product_type", "project_name"};

    static String date(JsonObject workOrder) {
        return LocalDate.now().plusDays(workOrder.get("day").getAsInt()).toString();
    }

    JsonObject caseOf(JsonObject workOrder) {
        JsonObject c = find("cases", "case_id", workOrder.get("case_id").getAsString());
        if (c == null) {
            throw new IllegalStateException("No case " + workOrder.get("case_id"));
        }
        return c;
    }

    public JsonObject workOrder(String id) {
        return find("workOrders", "work_order_id", id);
    }

    boolean pending(JsonObject workOrder) {
        return !workOrder.get("work_order_status").getAsString().equals("Completed");
    }

    /** The work order as the app's lists read it. */
    JsonObject workOrderRecord(JsonObject w) {
        JsonObject c = caseOf(w);
        JsonObject r = new JsonObject();
        for (String field : WORK_ORDER_FIELDS) {
            r.addProperty(field, "");
        }
        for (Map.Entry<String, JsonElement> e : w.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                r.add(e.getKey(), e.getValue());
            }
        }
        r.add("case_number", c.get("case_no"));
        r.add("case_type", c.get("caseType"));
        r.add("case_priority", c.get("priority"));
        r.add("case_status", c.get("status"));
        r.add("case_reason", c.get("case_reason"));
        r.add("casemode", c.get("casemode"));
        r.addProperty("scheduled_date", date(w));
        JsonObject tech = technician(w.get("tech_id").getAsString());
        r.add("technician_name", tech.get("technicianName"));
        r.add("service_team", tech.get("serviceTeam"));
        r.add("cal_total_travel_time", WorkOrders.time(WorkOrders.seconds(w, "travel")));
        r.add("status", w.get("work_order_status"));
        r.addProperty("success", "1");
        return r;
    }

    /** Status, message and success of an answer: the error, or what was done. */
    static JsonObject outcome(String error, String done) {
        JsonObject o = status(error == null ? "1" : "0", error == null ? done : error);
        o.addProperty("success", error == null ? "1" : "0");
        return o;
    }

    static JsonObject result(String name, String error, String done) {
        return wrap(name, outcome(error, done));
    }

    static JsonArray failure(String message) {
        JsonArray list = new JsonArray();
        list.add(outcome(message, null));
        return list;
    }

    /**
     * The technician's work orders of a date (the schedule), or, for the dashboard, the pending
     * ones of one day, each with the counts of the next three days.
     */
    private JsonObject dashboard(Map<String, String> f) {
        if (!f.containsKey("dashboard")) {
            // Without a date: today's work orders that are still open
            boolean today = !f.containsKey("date");
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("workOrders")) {
                JsonObject w = e.getAsJsonObject();
                if (w.get("tech_id").getAsString().equals(f.get("techid")) && (today ? w.get("day").getAsInt() == 0 && pending(w)
                        && !w.get("work_order_status").getAsString().equals("Resolved") : date(w).equals(f.get("date")))) {
                    list.add(workOrderRecord(w));
                }
            }
            return wrap("scheduleWorkOrderList", list.size() > 0 ? list : failure(today ? "No work orders today" : "No work orders on " + f.get("date")));
        }
        String[] days = {"TODAY", "TOMORROW", "DAYAFTERTOMORROW"};
        int asked = Arrays.asList(days).indexOf(f.get("type"));
        int[] counts = new int[3];
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("workOrders")) {
            JsonObject w = e.getAsJsonObject();
            int day = w.get("day").getAsInt();
            if (w.get("tech_id").getAsString().equals(f.get("techid")) && pending(w) && day >= 0 && day < 3) {
                counts[day]++;
                if (day == asked) {
                    list.add(workOrderRecord(w));
                }
            }
        }
        for (JsonElement r : list) {
            r.getAsJsonObject().addProperty("Chart_count_today", counts[0]);
            r.getAsJsonObject().addProperty("Chart_count_tomorrow", counts[1]);
            r.getAsJsonObject().addProperty("Chart_count_dayaftertomorrow", counts[2]);
        }
        return wrap("scheduleWorkOrderList", list.size() > 0 ? list : failure("No pending work orders"));
    }

    /** The technician's cases that have a work order on the date, each with those work orders. */
    private JsonObject cases(Map<String, String> f) {
        Map<String, JsonObject> byCase = new java.util.LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray("workOrders")) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("tech_id").getAsString().equals(f.get("techid")) && date(w).equals(f.get("date"))) {
                JsonObject c = byCase.computeIfAbsent(w.get("case_id").getAsString(), id -> {
                    JsonObject o = caseOf(w).deepCopy();
                    o.addProperty("success", "1");
                    o.add("workorders", new JsonArray());
                    return o;
                });
                JsonObject item = new JsonObject();
                item.add("work_order_no", w.get("work_order_no"));
                item.add("work_order_id", w.get("work_order_id"));
                item.add("location", w.get("customer_location"));
                item.add("user_id", w.get("customer_id"));
                item.add("user_fname", w.get("contact_name"));
                item.add("address", w.get("customer_location"));
                item.addProperty("accept_dt", date(w));
                item.add("case_type", c.get("caseType"));
                c.getAsJsonArray("workorders").add(item);
            }
        }
        JsonArray list = new JsonArray();
        byCase.values().forEach(list::add);
        return wrap("getCasesWrokorder", list.size() > 0 ? list : failure("No cases for " + f.get("date")));
    }

    private JsonObject submitLead(Map<String, String> f) {
        for (String field : new String[]{"title", "phone", "details", "desc"}) {
            if (f.getOrDefault(field, "").isEmpty()) {
                return result("submitLead", "The lead's " + field + " is missing", null);
            }
        }
        JsonObject lead = new JsonObject();
        f.forEach(lead::addProperty);
        data.getAsJsonArray("leads").add(lead);
        return result("submitLead", null, "Lead submitted");
    }

    /** The MTN price list: every part, with no quantity chosen yet. */
    private JsonObject inventoryPrice(Map<String, String> f) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("inventory")) {
            list.add(priceBookItem(e.getAsJsonObject()));
        }
        return wrap("getInventoryPrice", list);
    }

    private JsonObject workOrdersForMtn(Map<String, String> f) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("workOrders")) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("tech_id").getAsString().equals(f.get("techid")) && pending(w)) {
                JsonObject item = new JsonObject();
                item.add("work_order_id", w.get("work_order_id"));
                item.add("work_order_no", w.get("work_order_no"));
                list.add(item);
            }
        }
        return wrap("get_Work_Order_On_MTN_Request", list);
    }

    private JsonObject productsForMtn(Map<String, String> f) {
        JsonArray list = new JsonArray();
        for (JsonObject p : products(f.get("woid"))) {
            JsonObject item = new JsonObject();
            item.add("product_id", p.get("product_id"));
            item.add("product_name", p.get("productName"));
            list.add(item);
        }
        return wrap("get_Product_As_EPN_With_Work_Order", list);
    }

    /** Keeps the request for the spare parts of a work order's product, numbered in turn. */
    private JsonObject addMtn(Map<String, String> f) {
        JsonObject w = workOrder(f.get("wo_id"));
        JsonArray parts = JsonParser.parseString(f.get("spareParts")).getAsJsonObject().getAsJsonArray("spareParts");
        String error = w == null || !w.get("tech_id").getAsString().equals(f.get("techid")) ? "Unknown work order"
                : parts.size() == 0 ? "Choose at least one part" : null;
        if (error == null) {
            JsonArray mtns = data.getAsJsonArray("mtns");
            JsonObject mtn = new JsonObject();
            mtn.addProperty("mtn_no", "MTN-" + (1001 + mtns.size()));
            mtn.addProperty("request_on", LocalDate.now().toString());
            for (String field : new String[]{"teamid", "techid", "epn", "product_id"}) {
                mtn.addProperty(field, f.get(field));
            }
            mtn.add("work_order_id", w.get("work_order_id"));
            mtn.addProperty("warehouse_status", "Pending");
            mtn.add("spare_details", parts);
            mtns.add(mtn);
        }
        return result("Mtn spareParts", error, "MTN requested");
    }

    /** The technician's tasks of a date (dd-MM-yyyy). */
    /** Whether the day lies between the dates from_dt and to_dt that were sent (the app writes them unpadded, 2026-12-4), each when sent. */
    static boolean between(String day, Map<String, String> f) {
        LocalDate date = LocalDate.parse(day);
        return (f.getOrDefault("from_dt", "").isEmpty() || !date.isBefore(LocalDate.parse(f.get("from_dt"), SENT_DATE)))
                && (f.getOrDefault("to_dt", "").isEmpty() || !date.isAfter(LocalDate.parse(f.get("to_dt"), SENT_DATE)));
    }

    private static final java.time.format.DateTimeFormatter SENT_DATE = java.time.format.DateTimeFormatter.ofPattern("yyyy-M-d");

    /** The technician's MTN requests with their parts, narrowed by number and request date when these are sent. */
    private JsonObject mtnHistory(Map<String, String> f) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("mtns")) {
            JsonObject mtn = e.getAsJsonObject();
            String date = mtn.get("request_on").getAsString();
            if (mtn.get("techid").getAsString().equals(f.get("techid")) && mtn.get("mtn_no").getAsString().contains(f.getOrDefault("mtn_search", ""))
                    && between(date, f)) {
                JsonObject item = outcome(null, "");
                for (String field : new String[]{"mtn_no", "request_on", "work_order_id", "epn", "warehouse_status"}) {
                    item.add(field, mtn.get(field));
                }
                JsonArray spares = new JsonArray();
                for (JsonElement p : mtn.getAsJsonArray("spare_details")) {
                    JsonObject part = p.getAsJsonObject();
                    String quantity = String.valueOf(part.get("quantity").getAsInt());
                    JsonObject spare = new JsonObject();
                    spare.add("partNumber", part.get("part_number"));
                    spare.add("itemname", part.get("part_description"));
                    spare.addProperty("qty", quantity);
                    spare.add("unit_price", part.get("unit_price"));
                    spare.add("total_price", part.get("price"));
                    spare.addProperty("product_image", "");
                    spare.addProperty("till_date_issued_qty", mtn.get("warehouse_status").getAsString().equals("Issued") ? quantity : "0");
                    spare.addProperty("return_qty", "0");
                    spare.addProperty("remark", "");
                    spares.add(spare);
                }
                item.add("spare_details", spares);
                list.add(item);
            }
        }
        return wrap("Mtn spareParts List", list.size() > 0 ? list : failure("No MTN requests"));
    }

    /** A past work order's number and products. */
    private JsonObject productsForHistory(Map<String, String> f) {
        JsonObject w = workOrder(f.get("work_order_id"));
        JsonObject details = new JsonObject();
        JsonArray list = new JsonArray();
        if (w != null) {
            details.add("work_order_no", w.get("work_order_no"));
            for (JsonObject p : products(f.get("work_order_id"))) {
                list.add(p.deepCopy());
            }
        }
        details.add("products", list);
        return wrap("List_Product_Details_For_History", details);
    }

    private JsonObject tasks(Map<String, String> f) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("techid").getAsString().equals(f.get("techid")) && t.get("date").getAsString().equals(f.get("date"))) {
                JsonObject item = outcome(null, "");
                item.addProperty("date_time", t.get("date").getAsString() + " " + t.get("time").getAsString());
                item.add("description", t.get("desc"));
                list.add(item);
            }
        }
        return wrap("Task Creation List", list);
    }

    /** Keeps a task; its datetime is the date (dd-MM-yyyy) followed by the time (H:m). */
    private JsonObject storeTask(Map<String, String> f) {
        String datetime = f.getOrDefault("datetime", "");
        boolean ok = datetime.matches("\\d{2}-\\d{2}-\\d{4}\\d{1,2}:\\d{1,2}") && !f.getOrDefault("desc", "").isEmpty();
        if (ok) {
            JsonObject task = new JsonObject();
            task.addProperty("techid", f.get("techid"));
            task.addProperty("teamid", f.get("teamid"));
            task.addProperty("date", datetime.substring(0, 10));
            task.addProperty("time", datetime.substring(10));
            task.addProperty("desc", f.get("desc"));
            data.getAsJsonArray("tasks").add(task);
        }
        return result("Task Creation", ok ? null : "A task needs a date, a time and a description", "Task saved");
    }

    // Products: each in backend-data.json belongs to a customer and to the work order it was
    // added under.

    public java.util.List<JsonObject> products(String workOrderId) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("work_order_id").getAsString().equals(workOrderId)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    public JsonObject product(String id) {
        return find("products", "product_id", id);
    }

    private JsonObject typesAndBrands(Map<String, String> f) {
        JsonObject o = new JsonObject();
        o.add("brands", data.get("brands"));
        o.add("types", data.get("productTypes"));
        o.add("product_sub_category", data.getAsJsonArray("productTypes").get(0).getAsJsonObject().get("product_sub_category"));
        return wrap("ZED Brands", o);
    }

    private JsonObject userLocations(Map<String, String> f) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("locations")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("user_id").getAsString().equals(f.get("userId"))) {
                JsonObject item = l.deepCopy();
                item.addProperty("product_count", String.valueOf(data.getAsJsonArray("products").asList().stream()
                        .filter(p -> p.getAsJsonObject().get("location_id").equals(l.get("location_id"))).count()));
                list.add(item);
            }
        }
        return wrap("ZED User Locations", list);
    }

    /** Copies the product fields of the form, empty ones too, except the pictures. */
    private static void copyProductFields(Map<String, String> f, JsonObject product) {
        f.forEach((k, v) -> {
            if (!k.endsWith("_image")) {
                product.addProperty(k, v);
            }
        });
    }

    private JsonObject addProduct(Map<String, String> f) {
        JsonObject w = workOrder(f.getOrDefault("workorder_id", ""));
        String error = w == null ? "Unknown work order"
                : f.getOrDefault("serial_number", "").isEmpty() ? "The serial number is missing" : null;
        if (error == null) {
            JsonObject p = new JsonObject();
            p.addProperty("product_id", String.valueOf(900 + data.getAsJsonArray("products").size()));
            p.addProperty("work_order_id", f.get("workorder_id"));
            copyProductFields(f, p);
            p.add("images", new JsonArray());
            if (f.getOrDefault("product_image", "").length() > "data:image/png;base64,".length()) {
                p.getAsJsonArray("images").add(f.get("product_image"));
            }
            data.getAsJsonArray("products").add(p);
        }
        return result("productUnderWrokorder", error, "Product added to the work order");
    }

    private JsonObject editProduct(Map<String, String> f) {
        JsonObject p = product(f.getOrDefault("product_id", ""));
        if (p != null) {
            copyProductFields(f, p);
        }
        return result("editProduct", p == null ? "Unknown product" : null, "Product updated");
    }

    private JsonObject productDetails(Map<String, String> f) {
        JsonObject p = product(f.getOrDefault("productId", ""));
        JsonArray list = new JsonArray();
        if (p != null) {
            JsonObject r = p.deepCopy();
            r.remove("images");
            for (String field : new String[]{"productName", "serial_number", "model_number", "warranty", "purchase_date", "part_date",
                    "labour_date", "area", "area_title", "product_manufacturing_date", "warranty_code", "capacity", "product_lat",
                    "product_lng", "detail", "distributor_sales_date", "subtype", "product_image"}) {
                if (!r.has(field)) {
                    r.addProperty(field, "");
                }
            }
            r.add("brand_id", p.get("brand"));
            r.add("type_id", p.get("type"));
            r.add("category_subtype", r.get("subtype"));
            r.addProperty("brand", name("brands", "brand_id", p.get("brand"), "brand_name"));
            r.addProperty("category_name", name("productTypes", "product_category_id", p.get("type"), "category_name"));
            r.addProperty("category_subtype_name", "");
            r.addProperty("locatinName", name("locations", "location_id", p.get("location_id"), "location_title"));
            r.addProperty("warranty_descriptions", name("warrantyCodes", "warranty_code", r.get("warranty_code"), "warranty_descriptions"));
            r.addProperty("product_image", "");
            list.add(r);
        }
        return wrap("customerProductDetailsByProdcutId", list);
    }

    /** The field of the item of a data array whose key has this value, or "". */
    String name(String array, String key, JsonElement value, String field) {
        for (JsonElement e : data.getAsJsonArray(array)) {
            if (e.getAsJsonObject().get(key).equals(value)) {
                return e.getAsJsonObject().get(field).getAsString();
            }
        }
        return "";
    }

    /** Oracle's record of a sold unit, found by its serial number. */
    private JsonObject oracleProduct(Map<String, String> f) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("oracleUnits")) {
            if (e.getAsJsonObject().get("serial_no").getAsString().equalsIgnoreCase(f.getOrDefault("serial_number", "").trim())) {
                JsonObject r = e.getAsJsonObject().deepCopy();
                r.addProperty("success", "1");
                r.addProperty("status", "success");
                list.add(r);
            }
        }
        if (list.size() == 0) {
            list = failure("No unit with serial number " + f.get("serial_number") + " in Oracle");
        }
        return wrap("get_product_details_from_oracle", list);
    }

    /** The expiry dates of a warranty code's cover, counted from the distributor's sales date (d-M-yyyy). */
    private JsonObject warrantyExpiries(Map<String, String> f) {
        JsonObject o = new JsonObject();
        for (String cover : new String[]{"compressor", "parts", "labour"}) {
            o.addProperty(cover + "_expiry_year", "");
        }
        JsonObject years = null;
        for (JsonElement e : data.getAsJsonArray("warrantyCodes")) {
            if (e.getAsJsonObject().get("warranty_code").getAsString().equals(f.get("warranty_code")) && e.getAsJsonObject().has("years")) {
                years = e.getAsJsonObject().getAsJsonObject("years");
            }
        }
        try {
            java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("d-M-yyyy");
            LocalDate sold = LocalDate.parse(f.getOrDefault("distributor_sales_date", ""), format);
            for (String cover : new String[]{"compressor", "parts", "labour"}) {
                o.addProperty(cover + "_expiry_year", years == null ? "" : sold.plusYears(years.get(cover).getAsInt()).format(format));
            }
            o.addProperty("success", years == null ? "0" : "1");
        } catch (java.time.format.DateTimeParseException e) {
            o.addProperty("success", "0");
            o.addProperty("message", "The sales date is not a date");
        }
        return wrap("Get_warranty_Expiries", o);
    }

    private JsonObject productImages(Map<String, String> f) {
        JsonObject p = product(f.getOrDefault("product_id", ""));
        JsonArray list = new JsonArray();
        for (JsonElement image : p == null ? new JsonArray() : p.getAsJsonArray("images")) {
            JsonObject item = outcome(null, "");
            item.addProperty("productImage", image.getAsString());
            item.addProperty("image_size", String.valueOf(image.getAsString().length()));
            list.add(item);
        }
        return wrap("Upload Images List", list);
    }

    private JsonObject uploadProductImage(Map<String, String> f) {
        JsonObject p = product(f.getOrDefault("productId", ""));
        boolean image = f.getOrDefault("image", "").length() > "data:image/png;base64,".length();
        if (p != null && image) {
            p.getAsJsonArray("images").add(f.get("image"));
        }
        return result("Upload Work Order Image", p == null ? "Unknown product" : !image ? "The image is empty" : null, "Image uploaded");
    }

    /** An invoice that the server holds, as the technician's preview or the customer's copy. */
    /** The QR code of the text, as a PNG. */
    private Map.Entry<String, byte[]> qrImage(Map<String, String> query) {
        try {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(query.getOrDefault("qr", ""), com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 200; x++) {
                for (int y = 0; y < 200; y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            return Map.entry("image/png", png.toByteArray());
        } catch (Exception e) {
            return null;
        }
    }

    /** The case of the product's work order. */
    private JsonObject productCases(Map<String, String> f) {
        JsonObject p = product(f.getOrDefault("product_id", ""));
        JsonArray list = new JsonArray();
        if (p != null) {
            JsonObject w = workOrder(p.get("work_order_id").getAsString());
            JsonObject c = caseOf(w).deepCopy();
            JsonObject tech = technician(w.get("tech_id").getAsString());
            for (String field : new String[]{"case_owner_id", "additional_comments", "case_details", "moredetails", "isScheduled",
                    "notificationflag", "repeatedschedule", "amountPaid", "amountPending"}) {
                c.addProperty(field, "");
            }
            c.addProperty("created_at", date(w));
            c.addProperty("fixedDt", date(w));
            c.add("location_id", p.get("location_id"));
            c.addProperty("isClosed", pending(w) ? "0" : "1");
            c.addProperty("isActive", pending(w) ? "1" : "0");
            c.add("product_id", p.get("product_id"));
            c.add("tech_name", tech.get("technicianName"));
            c.add("tech_phone", tech.get("mobileNumber"));
            c.add("service_team", tech.get("serviceTeam"));
            c.add("serviceArea", w.get("customer_location"));
            c.add("customerName", w.get("contact_name"));
            c.add("customerPhone", w.get("contact_phone"));
            list.add(c);
        }
        return wrap("productCaseHisotry", list);
    }

    private JsonObject productStatus(Map<String, String> f) {
        JsonObject p = product(f.getOrDefault("productId", ""));
        boolean ok = p != null && p.get("work_order_id").getAsString().equals(f.get("workorderId"));
        if (ok) {
            p.addProperty("status", f.get("status"));
        }
        JsonArray list = new JsonArray();
        list.add(outcome(ok ? null : "The product is not in this work order", "Status updated"));
        return wrap("Update Workorder Product", list);
    }

    private JsonObject deleteProduct(Map<String, String> f) {
        JsonObject p = product(f.getOrDefault("product_id", ""));
        boolean ok = p != null && p.get("work_order_id").getAsString().equals(f.get("wo_id"));
        if (ok) {
            data.getAsJsonArray("products").remove(p);
        }
        return result("Delete Product", ok ? null : "The product is not in this work order", "Product deleted");
    }

    private JsonObject productDetailsBySerial(Map<String, String> f) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("serial_number").getAsString().equals(f.get("serialNo")) && p.get("user_id").getAsString().equals(f.get("userID"))) {
                Map<String, String> byId = new HashMap<>();
                byId.put("productId", p.get("product_id").getAsString());
                JsonObject r = productDetails(byId).getAsJsonArray("customerProductDetailsByProdcutId").get(0).getAsJsonObject();
                r.addProperty("success", "1");
                r.addProperty("status", "Product found");
                list.add(r);
            }
        }
        return wrap("customerProductDetails", list.size() > 0 ? list : failure("No product with this serial number"));
    }

    /** The service notes written for a product of a work order. */
    private JsonObject notes(Map<String, String> f) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("notes")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("workorder_id").getAsString().equals(f.get("workorderId")) && n.get("product_id").getAsString().equals(f.get("product_id"))) {
                JsonObject note = n.deepCopy();
                // The checklist filled for this page of the report, if any
                note.addProperty("compressor_master_id", 0);
                for (JsonElement c : data.getAsJsonArray("checklists")) {
                    JsonObject saved = c.getAsJsonObject();
                    if (saved.get("woid").equals(n.get("workorder_id")) && saved.get("pid").equals(n.get("product_id"))
                            && saved.get("pageno").equals(n.get("page_no"))) {
                        note.add("compressor_master_id", saved.get("compressor_master_id"));
                    }
                }
                list.add(note);
            }
        }
        return wrap("Notes Data", list);
    }

    /** The price list of the technician's service team. */
    private JsonObject priceList(Map<String, String> f) {
        JsonObject tech = technician(f.getOrDefault("tech_id", ""));
        for (JsonElement e : data.getAsJsonArray("priceLists")) {
            if (tech != null && e.getAsJsonObject().get("service_team_id").equals(tech.get("serviceTeamID"))) {
                return wrap("Price List Details", e);
            }
        }
        return wrap("Price List Details", status("0", "No price list for this service team"));
    }

    /** A price-book item as the spare-part screens read it, with no quantity chosen yet. */
    private static JsonObject priceBookItem(JsonObject item) {
        JsonObject r = item.deepCopy();
        r.addProperty("count", 0);
        r.addProperty("status", "1");
        r.addProperty("success", "1");
        return r;
    }

    private JsonObject priceBook(Map<String, String> f, String priceListId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("priceBook")) {
            if (e.getAsJsonObject().get("price_list_id").getAsString().equals(priceListId)) {
                list.add(priceBookItem(e.getAsJsonObject()));
            }
        }
        return wrap("Inventory Price Book", list);
    }

    private JsonObject searchPriceBook(Map<String, String> f) {
        String text = f.getOrDefault("search", "").toLowerCase();
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("priceBook")) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("isSparePart").getAsString().equals("1") && (item.get("partNumber").getAsString().toLowerCase().contains(text)
                    || item.get("ItemDesc").getAsString().toLowerCase().contains(text))) {
                list.add(priceBookItem(item));
            }
        }
        return wrap("Inventory Price Book", list);
    }

    /** Keeps the parts and service items chosen for a product of a work order, within the stock on hand. */
    private JsonObject addSpareParts(Map<String, String> f) {
        JsonObject p = product(f.getOrDefault("productId", ""));
        JsonArray parts = JsonParser.parseString(f.get("spareParts")).getAsJsonObject().getAsJsonArray("spareParts");
        String error = p == null || !p.get("work_order_id").getAsString().equals(f.get("workorderId")) ? "The product is not in this work order" : null;
        for (JsonElement e : parts) {
            JsonObject part = e.getAsJsonObject();
            if (error == null && part.has("onHandQty") && part.get("division_flag").getAsString().equals("0")
                    && part.get("quantity").getAsFloat() > Float.parseFloat(part.get("onHandQty").getAsString())) {
                error = "Only " + part.get("onHandQty").getAsString() + " of " + part.get("partNumber").getAsString() + " on hand";
            }
        }
        if (error == null) {
            JsonObject saved = new JsonObject();
            saved.addProperty("work_order_id", f.get("workorderId"));
            saved.addProperty("product_id", f.get("productId"));
            saved.addProperty("type", f.get("type"));
            saved.addProperty("techid", f.get("techid"));
            saved.add("parts", parts);
            data.getAsJsonArray("productSpareParts").add(saved);
        }
        return result("Add Spare Parts", error, "Spare parts saved");
    }

    /** The spare parts saved for a product of a work order, as the return screen reads them. */
    private JsonObject addedSpareParts(Map<String, String> f) {
        JsonObject p = product(f.getOrDefault("product_id", ""));
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("productSpareParts")) {
            JsonObject saved = e.getAsJsonObject();
            if (p != null && saved.get("product_id").equals(p.get("product_id")) && saved.get("work_order_id").getAsString().equals(f.get("work_order_id"))) {
                for (JsonElement line : saved.getAsJsonArray("parts")) {
                    JsonObject part = line.getAsJsonObject();
                    JsonObject r = new JsonObject();
                    for (String field : new String[]{"inventoryId", "erpItemId", "product_image", "partNumber", "ItemDesc", "unit_price", "isSparePart",
                            "division_flag"}) {
                        r.add(field, part.has(field) ? part.get(field) : new com.google.gson.JsonPrimitive(""));
                    }
                    float quantity = part.get("quantity").getAsFloat();
                    r.addProperty("onHandQty", String.valueOf((int) quantity));
                    r.addProperty("count", String.valueOf(quantity));
                    r.addProperty("total_price", String.valueOf(quantity * part.get("unit_price").getAsFloat()));
                    r.add("sparePartId", part.get("inventoryId"));
                    r.add("price_book_id", part.has("price_list_id") ? part.get("price_list_id") : new com.google.gson.JsonPrimitive(""));
                    r.add("serial_number", p.get("serial_number"));
                    r.add("model_number", p.get("model_number"));
                    r.addProperty("status", "1");
                    r.addProperty("success", "1");
                    list.add(r);
                }
            }
        }
        return wrap("Get Added Spare Parts Tech", list.size() > 0 ? list : failure("No spare parts added for this product"));
    }

    private JsonObject scrapList(Map<String, String> f) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("scrapParts")) {
            if (e.getAsJsonObject().get("work_order_id").getAsString().equals(f.get("work_order_id"))) {
                list.add(e);
            }
        }
        JsonObject o = outcome(list.size() > 0 ? null : "No returned parts yet", "");
        o.add("scrapDetails", list);
        return wrap("Scrap List Details", o);
    }

    private int nextScrapId = 5001;

    /** Adds the returned parts of the form, or updates those that carry a scrap id. */
    private JsonObject addScrapParts(Map<String, String> f) {
        JsonArray scraps = data.getAsJsonArray("scrapParts");
        JsonArray parts = JsonParser.parseString(f.get("scrapParts")).getAsJsonObject().getAsJsonArray("scrapParts");
        for (JsonElement e : parts) {
            JsonObject part = e.getAsJsonObject().deepCopy();
            part.addProperty("return_qty", String.valueOf((int) part.get("return_qty").getAsFloat()));
            part.addProperty("work_order_id", f.get("workorderId"));
            part.addProperty("product_id", f.get("productId"));
            part.addProperty("spare_id", f.get("spareId"));
            part.addProperty("techId", f.get("techId"));
            String id = part.get("scrap_id").getAsString();
            if (!id.isEmpty()) {
                scraps.asList().removeIf(s -> s.getAsJsonObject().get("scrap_id").getAsString().equals(id));
            } else {
                part.addProperty("scrap_id", String.valueOf(nextScrapId++));
            }
            part.remove("is_update");
            scraps.add(part);
        }
        JsonArray list = new JsonArray();
        list.add(outcome(parts.size() == 0 ? "No returned part to save" : null, "Returned parts saved"));
        return wrap("Add Update Scrap Parts Tech", list);
    }

    private JsonObject deleteScrapPart(Map<String, String> f) {
        boolean removed = data.getAsJsonArray("scrapParts").asList().removeIf(s -> s.getAsJsonObject().get("scrap_id").getAsString().equals(f.get("scrap_id")));
        return result("Delete Scrap Part", removed ? null : "No such returned part", "Returned part deleted");
    }

    // The fault tree of the service report: groups, their components, and the components' failure modes

    private JsonObject faultGroups(Map<String, String> f) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("faultGroups")) {
            JsonObject item = new JsonObject();
            item.add("fault_id", e.getAsJsonObject().get("fault_id"));
            item.add("faultCodeGroup", e.getAsJsonObject().get("faultCodeGroup"));
            list.add(item);
        }
        return wrap("getFaultGroups", list);
    }

    private JsonObject faultComponents(Map<String, String> f) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("faultGroups")) {
            if (e.getAsJsonObject().get("fault_id").getAsString().equals(f.get("compid"))) {
                for (JsonElement c : e.getAsJsonObject().getAsJsonArray("components")) {
                    JsonObject item = c.getAsJsonObject().deepCopy();
                    item.remove("failure_modes");
                    list.add(item);
                }
            }
        }
        return wrap("getFaultComponents", list);
    }

    private JsonObject failureModes(Map<String, String> f) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("faultGroups")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("components")) {
                if (c.getAsJsonObject().get("component_id").getAsString().equals(f.get("failure_id"))) {
                    list.addAll(c.getAsJsonObject().getAsJsonArray("failure_modes"));
                }
            }
        }
        return wrap("Fault Code Failure", list);
    }

    /** The technicians of the work order's service team. */
    private JsonObject reportTechnicians(Map<String, String> f) {
        JsonObject w = workOrder(f.getOrDefault("workorderid", ""));
        JsonArray list = new JsonArray();
        String team = w == null ? "" : technician(w.get("tech_id").getAsString()).get("serviceTeam").getAsString();
        for (JsonElement e : data.getAsJsonArray("technicians")) {
            if (e.getAsJsonObject().get("serviceTeam").getAsString().equals(team)) {
                JsonObject item = new JsonObject();
                item.add("tech_id", e.getAsJsonObject().get("id"));
                item.add("tech_name", e.getAsJsonObject().get("technicianName"));
                list.add(item);
            }
        }
        return wrap("Technicians For Service Report", list);
    }

    /** The parts and service items saved for the product, as the report ticks them. */
    private JsonObject installedSpareParts(Map<String, String> f) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("productSpareParts")) {
            JsonObject saved = e.getAsJsonObject();
            if (saved.get("work_order_id").getAsString().equals(f.get("workorderid")) && saved.get("product_id").getAsString().equals(f.get("product_id"))) {
                for (JsonElement line : saved.getAsJsonArray("parts")) {
                    JsonObject part = line.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.add("spare_id", part.get("inventoryId"));
                    item.add("inventory_id", part.get("inventoryId"));
                    item.add("item_description", part.get("ItemDesc"));
                    item.add("part_number", part.get("partNumber"));
                    item.addProperty("spare_type", part.get("isSparePart").getAsString().equals("1") ? "P" : "SERV");
                    item.add("spare_cost", part.get("unit_price"));
                    item.addProperty("spare_quantity", part.get("quantity").getAsString());
                    item.addProperty("selected", "false");
                    list.add(item);
                }
            }
        }
        return wrap("Installed spare parts", list);
    }

    /** Replaces the product's notes with the report's pages; each page names its parts by id. */
    private JsonObject createNotes(Map<String, String> f) {
        JsonArray pagesOfReport = JsonParser.parseString(f.getOrDefault("details", "[]")).getAsJsonArray();
        JsonArray techs = JsonParser.parseString(f.getOrDefault("allTechIDs", "[]")).getAsJsonArray();
        String error = product(f.getOrDefault("productId", "")) == null ? "Unknown product" : techs.size() == 0 ? "Choose the technicians" : null;
        if (error == null) {
            JsonArray notes = data.getAsJsonArray("notes");
            notes.asList().removeIf(n -> n.getAsJsonObject().get("workorder_id").getAsString().equals(f.get("workorderId"))
                    && n.getAsJsonObject().get("product_id").getAsString().equals(f.get("productId")));
            Map<String, String> itemNames = new HashMap<>();
            for (JsonElement e : installedSpareParts(Map.of("workorderid", f.get("workorderId"), "product_id", f.get("productId")))
                    .getAsJsonArray("Installed spare parts")) {
                itemNames.put(e.getAsJsonObject().get("spare_id").getAsString(), e.getAsJsonObject().get("item_description").getAsString());
            }
            for (JsonElement e : pagesOfReport) {
                JsonObject note = e.getAsJsonObject().deepCopy();
                note.addProperty("note_id", String.valueOf(100 + notes.size()));
                note.addProperty("workorder_id", f.get("workorderId"));
                note.addProperty("product_id", f.get("productId"));
                note.add("technicians", techs);
                JsonArray spares = new JsonArray();
                for (JsonElement id : note.has("spids") ? note.getAsJsonArray("spids") : new JsonArray()) {
                    JsonObject spare = new JsonObject();
                    spare.add("spareid", id);
                    spare.add("inventoryid", id);
                    spare.addProperty("itemname", itemNames.getOrDefault(id.getAsString(), ""));
                    spares.add(spare);
                }
                note.remove("spids");
                note.add("spare_details", spares);
                notes.add(note);
            }
        }
        return result("Create Product Notes", error, "Service report saved");
    }

    // Compressor checklists: the template in backend-data.json (its lines and their answers); the
    // filled ones are kept under "checklists" with their answers, notes and status.

    private JsonObject uploadSignature(Map<String, String> f) {
        JsonObject w = workOrder(f.getOrDefault("workorderID", ""));
        boolean ok = w != null && f.getOrDefault("image64", "").length() > "data:image/png;base64,".length();
        if (ok) {
            w.addProperty("signature_" + f.get("signatureType"), f.get("image64"));
            w.addProperty("signature_" + f.get("signatureType") + "_time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        }
        return result("Update Invoice Signature", ok ? null : "No signature for this work order", "Signature saved");
    }

    /** The unit and its customer, as every checklist reply begins. */
    private JsonObject checklistHead(String workOrderId, String productId) {
        JsonObject w = workOrder(workOrderId);
        JsonObject p = product(productId);
        JsonObject head = new JsonObject();
        head.add("customer_name", w.get("contact_name"));
        head.add("area_name", w.get("customer_location"));
        head.add("unit_serial_number", p.get("serial_number"));
        head.add("unit_model", p.get("model_number"));
        head.add("department", technician(w.get("tech_id").getAsString()).get("serviceTeam"));
        head.addProperty("default_code_description", name("notes", "product_id", p.get("product_id"), "failure_desc"));
        head.addProperty("status", "1");
        head.addProperty("success", "1");
        head.addProperty("message", "");
        return head;
    }

    private JsonObject checklist(Map<String, String> f, String template, String key) {
        JsonArray list = new JsonArray();
        if (workOrder(f.getOrDefault("workorderId", "")) == null || product(f.getOrDefault("productId", "")) == null) {
            list = failure("No checklist for this product");
        } else {
            JsonObject head = checklistHead(f.get("workorderId"), f.get("productId"));
            head.addProperty("tech_signature", "");
            head.addProperty("reviewer_signature", "");
            head.add("checklist_details", data.get(template));
            list.add(head);
        }
        return wrap(key, list);
    }

    public JsonObject savedChecklist(String id) {
        return find("checklists", "compressor_master_id", id);
    }

    /** A saved checklist with its answers marked "Y" on the template's lines. */
    private JsonObject savedChecklist(Map<String, String> f, String template, String key) {
        JsonObject saved = savedChecklist(f.getOrDefault("compressor_master_id", ""));
        if (saved == null) {
            return wrap(key, failure("No saved checklist " + f.get("compressor_master_id")));
        }
        JsonObject r = checklistHead(saved.get("woid").getAsString(), saved.get("pid").getAsString());
        for (String[] field : new String[][]{{"part_number", "part_number"}, {"compressor_manufacture", "comp_manufacture"},
                {"compressor_serial", "comp_serial"}, {"installation_date", "comp_installation_date"}, {"tech_date", "comp_fill_by_date"},
                {"tech_signature", "imagedataURL_filled_by"}, {"compressor_status", "compressor_status"}}) {
            r.add(field[0], saved.get(field[1]));
        }
        r.addProperty("reviewer_date", "");
        r.addProperty("reviewer_signature", "");
        r.addProperty("root_cause", "");
        r.addProperty("product_type", name("productTypes", "product_category_id", product(saved.get("pid").getAsString()).get("type"), "category_name"));
        // The consumer checklist's own fields come back under the names they were sent with
        for (String field : new String[]{"invoice_issue_number", "repair_at", "technician_description", "other_part_one", "other_part_two",
                "other_part_three", "other_part_four", "other_description_one", "other_description_two", "other_description_three",
                "other_description_four"}) {
            if (saved.has(field)) {
                r.add(field, saved.get(field));
            }
        }
        JsonArray lines = data.getAsJsonArray(template).deepCopy();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            String masterId = line.get("checklist_master_id").getAsString();
            line.addProperty("notes", saved.getAsJsonObject("notes").has(masterId) ? saved.getAsJsonObject("notes").get(masterId).getAsString() : "");
            for (JsonElement options : line.getAsJsonArray("options")) {
                for (Map.Entry<String, JsonElement> set : options.getAsJsonObject().entrySet()) {
                    for (JsonElement option : set.getValue().getAsJsonArray()) {
                        JsonObject o = option.getAsJsonObject();
                        boolean chosen = saved.getAsJsonArray("options").asList().stream().anyMatch(c ->
                                c.getAsJsonObject().get("checklist_master_id").getAsString().equals(masterId)
                                        && c.getAsJsonObject().get("selected_option_id").getAsString().equals(o.get("option_id").getAsString()));
                        o.addProperty("option_selected", chosen ? "Y" : "N");
                    }
                }
            }
        }
        r.add("checklist_details", lines);
        JsonArray list = new JsonArray();
        list.add(r);
        return wrap(key, list);
    }

    /** Saves a new checklist or, with a compressor_master_id, replaces a draft one. */
    private JsonObject saveChecklist(Map<String, String> f, String template, String key) {
        JsonObject saved = savedChecklist(f.getOrDefault("compressor_master_id", ""));
        String error = product(f.getOrDefault("pid", "")) == null ? "Unknown product"
                : saved != null && !saved.get("compressor_status").getAsString().equals("draft") ? "The checklist is already submitted" : null;
        JsonObject o = new JsonObject();
        if (error == null) {
            if (saved == null) {
                saved = new JsonObject();
                saved.addProperty("compressor_master_id", String.valueOf(1 + data.getAsJsonArray("checklists").size()));
                saved.addProperty("template", template);
                data.getAsJsonArray("checklists").add(saved);
            }
            for (Map.Entry<String, String> field : f.entrySet()) {
                if (!field.getKey().equals("options") && !field.getKey().equals("notes") && !field.getKey().equals("compressor_master_id")) {
                    saved.addProperty(field.getKey(), field.getValue());
                }
            }
            saved.add("options", JsonParser.parseString(f.get("options")).getAsJsonObject().get("options"));
            JsonObject notes = new JsonObject();
            for (JsonElement n : JsonParser.parseString(f.get("notes")).getAsJsonObject().getAsJsonArray("notes")) {
                notes.add(n.getAsJsonObject().get("checklist_master_id").getAsString(), n.getAsJsonObject().get("note_value"));
            }
            saved.add("notes", notes);
            saved.addProperty("compressor_status", "draft");
            o.add("compressor_master_id", saved.get("compressor_master_id"));
        }
        o.addProperty("success", error == null ? "1" : "0");
        o.addProperty("message", error == null ? "Checklist saved" : error);
        return wrap(key, o);
    }

    /** Sends a saved checklist for review. */
    private JsonObject submitChecklist(Map<String, String> f, String key) {
        JsonObject saved = savedChecklist(f.getOrDefault("compressor_master_id", ""));
        if (saved != null) {
            saved.addProperty("compressor_status", "waiting");
        }
        JsonArray list = new JsonArray();
        list.add(outcome(saved == null ? "No saved checklist" : null, "Checklist sent for review"));
        return wrap(key, list);
    }

}
