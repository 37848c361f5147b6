/*
 * Part of the stand-in server (see ApiServer): today's work orders of a technician and what is done
 * on them (travel and restricted-area times, product service times, status changes with comments,
 * transfer, emergency exit, project name, the customer's location, the additional invoice), the
 * technician's live location, and the job pool (unassigned work orders: accept, mark interest).
 * Everything is kept in the work orders of the server's state.
 */
package com.ellalia.backend;

import static com.ellalia.backend.ApiServer.failure;
import static com.ellalia.backend.ApiServer.outcome;
import static com.ellalia.backend.ApiServer.wrap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.function.Function;

final class WorkOrders {

    /** The statuses that a technician may set, by id. */
    private static final String[][] STATUSES = {{"2", "In Progress"}, {"3", "On Hold"}, {"4", "Resolved"}, {"5", "Transfer To"}};

    private final ApiServer server;

    WorkOrders(ApiServer server) {
        this.server = server;
    }

    void register(Map<String, Function<Map<String, String>, JsonObject>> endpoints) {
        endpoints.put("mobileapp/getWorkOrderStatus", f -> {
            JsonArray list = new JsonArray();
            for (String[] status : STATUSES) {
                JsonObject o = new JsonObject();
                o.addProperty("id", status[0]);
                o.addProperty("status", status[1]);
                list.add(o);
            }
            return wrap("workorder status", list);
        });
        endpoints.put("mobileapis/api_serviceRequestProduct", this::products);
        endpoints.put("mobileapis/api_updateWorkorderStatus", this::status);
        endpoints.put("mobileapis/api_getWOStatusComments", this::comments);
        endpoints.put("mobileapis/api_workorderTrackTravelTime", this::travel);
        endpoints.put("mobileapis/movingIntoRestrictedArea", this::restrictedArea);
        endpoints.put("mobileapis/api_productWrokorderTrack", this::productTime);
        endpoints.put("mobileapp/get_technician_by_servicearea", this::technicians);
        endpoints.put("mobileapp/update_workorder_transfer_technician", this::transfer);
        endpoints.put("mobileapp/checkWorkOrderInvoiceOnEmergencyExit", this::invoicesOnExit);
        endpoints.put("mobileapis/api_unAssignWorkoder", this::unassign);
        endpoints.put("mobileapis/api_updateProjectName", f -> change(f.get("workOrderId"), "project_name", f.get("projectName"),
                "Work_Order_Project_Name_Update", "Project name saved"));
        endpoints.put("mobileapp/update_address", this::address);
        endpoints.put("mobileapp/update_current_location", this::location);
        endpoints.put("mobileapp/checkAdditionalInvoice", this::checkAdditionalInvoice);
        endpoints.put("mobileapp/setAdditionalInvoice", f -> change(f.get("work_order_id"), "additional_invoice", "1",
                "Set Additional Invoice", "An additional invoice is opened"));
        endpoints.put("mobileapis/api_jobPoolWrokOrders", this::jobPool);
        endpoints.put("mobileapp/accpetWorkOrder", this::accept);
        endpoints.put("mobileapis/api_notifyJobInterest", this::interest);
    }

    /** The seconds of a kind of time (travel, repair, restricted) that the work order or product holds. */
    static long seconds(JsonObject holder, String kind) {
        return holder.has(kind + "_seconds") ? holder.get(kind + "_seconds").getAsLong() : 0;
    }

    /** The list under this name, made when there is none yet. */
    private static JsonArray list(JsonObject holder, String name) {
        if (!holder.has(name)) {
            holder.add(name, new JsonArray());
        }
        return holder.getAsJsonArray(name);
    }

    /** Days, hours, minutes and seconds, as the app's time fields read them. */
    static JsonObject time(long seconds) {
        JsonObject o = new JsonObject();
        o.addProperty("no_days", String.valueOf(seconds / 86400));
        o.addProperty("no_hrs", seconds / 3600 % 24);
        o.addProperty("no_min", seconds / 60 % 60);
        o.addProperty("no_sec", seconds % 60);
        return o;
    }

    /** Adds one event (start, pause, end, ON, OFF) to a list that the work order or product keeps, and returns its seconds so far. */
    private static long track(JsonObject holder, String kind, String type, Map<String, String> f) {
        JsonObject event = new JsonObject();
        event.addProperty("type", type);
        for (Map.Entry<String, String> e : f.entrySet()) {
            event.addProperty(e.getKey(), e.getValue());
        }
        list(holder, kind + "_events").add(event);
        long seconds = seconds(holder, kind);
        boolean starts = type.equals("start") || type.equals("ON");
        if (starts) {
            holder.addProperty(kind + "_started", System.currentTimeMillis());
        } else if (holder.has(kind + "_started")) {
            seconds += (System.currentTimeMillis() - holder.remove(kind + "_started").getAsLong()) / 1000;
            holder.addProperty(kind + "_seconds", seconds);
        }
        return seconds;
    }

    private JsonObject products(Map<String, String> f) {
        JsonArray list = new JsonArray();
        for (JsonObject p : server.products(f.get("workorderId"))) {
            JsonObject r = outcome(null, "");
            for (String field : new String[]{"product_id", "productName", "serial_number", "model_number", "type", "brand", "location_id"}) {
                r.add(field, p.get(field));
            }
            r.add("product_type", p.get("type"));
            r.add("product_desc", p.get("productName"));
            r.addProperty("warranty_exipre", "");
            r.add("loc_address", p.get("area"));
            r.addProperty("loc_lat", "");
            r.addProperty("location_lng", "");
            r.addProperty("service_terms", "");
            r.addProperty("work_order_desc", "");
            r.addProperty("created_at", "");
            r.addProperty("product_image", "");
            r.addProperty("serviceFlag", p.has("repair_started") ? "1" : "0");
            r.add("cal_total_repair_time", time(seconds(p, "repair")));
            list.add(r);
        }
        return wrap("serviceRequestProduct", list.size() > 0 ? list : failure("No products in this work order yet"));
    }

    private JsonObject status(Map<String, String> f) {
        JsonObject w = server.workOrder(f.get("woId"));
        String name = null;
        for (String[] status : STATUSES) {
            name = status[0].equals(f.get("woStatus")) ? status[1] : name;
        }
        String error = w == null ? "Unknown work order" : name == null ? "Unknown status" : null;
        if (error == null) {
            w.addProperty("work_order_status", name);
            JsonObject comment = new JsonObject();
            comment.addProperty("comment", f.get("comment"));
            comment.addProperty("status", name);
            comment.addProperty("date", f.get("date"));
            list(w, "comments").add(comment);
        }
        JsonObject o = outcome(error, "Status changed to " + name);
        // The list is fetched again when the work order leaves it
        o.addProperty("flag", "Resolved".equals(name) ? "1" : "0");
        JsonArray list = new JsonArray();
        list.add(o);
        return wrap("Update Workorder Product", list);
    }

    private JsonObject comments(Map<String, String> f) {
        JsonObject w = server.workOrder(f.get("woid"));
        JsonArray list = new JsonArray();
        for (JsonElement e : w != null && w.has("comments") ? w.getAsJsonArray("comments") : new JsonArray()) {
            JsonObject c = outcome(null, "");
            c.add("comment", e.getAsJsonObject().get("comment"));
            list.add(c);
        }
        return wrap("WO Status Comments", list.size() > 0 ? list : failure("No comments yet"));
    }

    private JsonObject travel(Map<String, String> f) {
        JsonObject w = server.workOrder(f.get("workorderId"));
        JsonArray list = new JsonArray();
        JsonObject o = outcome(w == null ? "Unknown work order" : null, "start".equals(f.get("type")) ? "Travel started" : "Travel paused");
        if (w != null) {
            o.add("total_time", time(track(w, "travel", f.get("type"), f)));
            w.addProperty("travelFlag", "start".equals(f.get("type")) ? "1" : "0");
        }
        list.add(o);
        return wrap("workorderTravelTracking", list);
    }

    private JsonObject restrictedArea(Map<String, String> f) {
        JsonObject w = server.workOrder(f.get("work_order_id"));
        if (w != null) {
            track(w, "restricted", f.get("restrict_type"), f);
            w.addProperty("restrictedFlag", "ON".equals(f.get("restrict_type")) ? "1" : "0");
        }
        return wrap("Moving_Into_Restricted_Area", outcome(w == null ? "Unknown work order" : null,
                "ON".equals(f.get("restrict_type")) ? "In the restricted area" : "Out of the restricted area"));
    }

    /** A product's service timer; its seconds also count as the work order's repair time. */
    private JsonObject productTime(Map<String, String> f) {
        JsonObject w = server.workOrder(f.get("workorderId"));
        JsonObject p = server.product(f.get("productId"));
        JsonArray list = new JsonArray();
        JsonObject o = outcome(w == null || p == null ? "Unknown product" : null, "start".equals(f.get("type")) ? "Service started" : "Service ended");
        if (w != null && p != null) {
            long before = seconds(p, "repair");
            long seconds = track(p, "repair", f.get("type"), f);
            w.addProperty("repair_seconds", seconds(w, "repair") + seconds - before);
            o.add("service_time", time(seconds));
        }
        list.add(o);
        return wrap("workorderTracking", list);
    }

    /** The technicians that a work order may be handed to: every other one. */
    private JsonObject technicians(Map<String, String> f) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.data.getAsJsonArray("technicians")) {
            JsonObject t = e.getAsJsonObject();
            if (!t.get("id").getAsString().equals(f.get("profileid"))) {
                JsonObject item = new JsonObject();
                item.add("emply_name", t.get("technicianName"));
                item.add("service_team_id", t.get("id"));
                list.add(item);
            }
        }
        JsonObject o = outcome(list.size() == 0 ? "No other technician" : null, "");
        o.add("list_technician", list);
        return wrap("Technician List", o);
    }

    private JsonObject transfer(Map<String, String> f) {
        JsonObject w = server.workOrder(f.get("work_order_id"));
        String error = w == null || !w.get("tech_id").getAsString().equals(f.get("techid")) ? "Not your work order"
                : server.technician(f.get("teamid")) == null ? "Unknown technician" : null;
        if (error == null) {
            w.addProperty("tech_id", f.get("teamid"));
        }
        return wrap("Assign Workorder", outcome(error, "Work order transferred"));
    }

    /** Whether the work order has an invoice (not an estimate) that is posted to Oracle, or one that is not. */
    private boolean invoiced(String workOrderId, boolean posted) {
        for (JsonElement e : server.data.getAsJsonArray("invoices")) {
            JsonObject invoice = e.getAsJsonObject();
            if (invoice.get("work_order_id").getAsString().equals(workOrderId) && invoice.get("is_estimate").getAsString().equals("0")
                    && invoice.get("post_to_oracle").getAsString().equals("Yes") == posted) {
                return true;
            }
        }
        return false;
    }

    private JsonObject invoicesOnExit(Map<String, String> f) {
        JsonObject o = outcome(null, "");
        o.addProperty("draftInvoice", invoiced(f.get("woid"), false) ? "1" : "0");
        o.addProperty("postOracleInvoice", invoiced(f.get("woid"), true) ? "1" : "0");
        JsonArray list = new JsonArray();
        list.add(o);
        return wrap("check_Work_Order_Invoice_On_Emergency_Exit", list);
    }

    /** Emergency exit: the work order goes back to the job pool with the technician's reason. */
    private JsonObject unassign(Map<String, String> f) {
        JsonObject w = server.workOrder(f.get("workOrderId"));
        String error = w == null || !w.get("tech_id").getAsString().equals(f.get("techid")) ? "Not your work order"
                : invoiced(f.get("workOrderId"), false) || invoiced(f.get("workOrderId"), true) ? "The work order has an invoice" : null;
        if (error == null) {
            w.addProperty("tech_id", "");
            w.addProperty("work_order_status", "Open");
            w.addProperty("unassign_message", f.get("unassign_message"));
        }
        return wrap("unAssignTechnicianWorkoder", outcome(error, "You left the work order"));
    }

    private JsonObject change(String workOrderId, String field, String value, String name, String done) {
        JsonObject w = server.workOrder(workOrderId);
        if (w != null) {
            w.addProperty(field, value);
        }
        return wrap(name, outcome(w == null ? "Unknown work order" : null, done));
    }

    private JsonObject address(Map<String, String> f) {
        JsonObject w = server.workOrder(f.get("work_order_id"));
        if (w != null) {
            w.addProperty("customer_loc_lat", f.get("Lat"));
            w.addProperty("customer_loc_lng", f.get("Long"));
        }
        return wrap("address_update", outcome(w == null ? "Unknown work order" : null, "The customer's location is saved"));
    }

    private JsonObject location(Map<String, String> f) {
        JsonObject tech = server.technician(f.get("technician_id"));
        if (tech != null) {
            tech.addProperty("last_lat", f.get("last_lat"));
            tech.addProperty("last_long", f.get("last_long"));
        }
        JsonObject o = outcome(tech == null ? "Unknown technician" : null, "Location saved");
        o.add("notification_count", server.notificationCount(Map.of("techid", f.get("technician_id")))
                .getAsJsonObject("Get_Tech_App_Push_Notifications_Count").get("notification_count"));
        return wrap("Update Technician", o);
    }

    /** "1" when the work order has an invoice already (the parts may go to an additional one), "2" when that one is open, else "0". */
    private JsonObject checkAdditionalInvoice(Map<String, String> f) {
        JsonObject w = server.workOrder(f.get("work_order_id"));
        boolean invoiced = server.invoices.list(f.get("work_order_id"), "0").get(0).getAsJsonObject().has("invoice_id");
        JsonObject o = outcome(w == null ? "Unknown work order" : null,
                invoiced ? "This work order has an invoice. Add the parts to an additional invoice?" : "");
        o.addProperty("additional_invoice", w != null && w.has("additional_invoice") ? "2" : invoiced ? "1" : "0");
        return wrap("Check Additional Invoice", o);
    }

    // The job pool: work orders without a technician

    private JsonObject jobPool(Map<String, String> f) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.data.getAsJsonArray("workOrders")) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("tech_id").getAsString().isEmpty()) {
                JsonObject c = server.caseOf(w);
                JsonObject r = outcome(null, "");
                for (String field : new String[]{"work_order_id", "work_order_no", "scheduled_time", "customer_location", "customer_loc_lat",
                        "customer_loc_lng", "customer_email", "customer_mobile", "contact_phone", "contact_name"}) {
                    r.add(field, w.get(field));
                }
                r.add("priority", c.get("priority"));
                r.add("product_type", c.get("caseType"));
                r.add("work_order_type", c.get("caseType"));
                r.add("case_reason", c.get("case_reason"));
                r.add("customer_name", c.get("cname"));
                r.add("status", w.get("work_order_status"));
                r.addProperty("created_at", ApiServer.date(w));
                r.addProperty("scheduled_date", ApiServer.date(w));
                r.addProperty("work_order_desc", c.get("case_reason").getAsString());
                r.addProperty("contact_email", w.get("customer_email").getAsString());
                r.addProperty("customer_landmark", "");
                r.add("casemode", c.get("casemode"));
                r.addProperty("currency", "SAR");
                r.addProperty("customer_location_km", "");
                r.addProperty("customer_location_travel_time", "");
                r.addProperty("service_team_name", "");
                r.addProperty("tech_name", "");
                r.addProperty("interest_status", w.has("interested") && w.getAsJsonArray("interested").contains(new JsonPrimitive(f.get("techid"))) ? "1" : "0");
                list.add(r);
            }
        }
        return wrap("Work Order In Job Pool", list.size() > 0 ? list : failure("The job pool is empty"));
    }

    private JsonObject accept(Map<String, String> f) {
        JsonObject w = server.workOrder(f.get("workOrderId"));
        String error = w == null ? "Unknown work order" : !w.get("tech_id").getAsString().isEmpty() ? "Another technician took this work order" : null;
        if (error == null) {
            w.addProperty("tech_id", f.get("techid"));
            w.addProperty("work_order_status", "Assigned");
            w.addProperty("accept_date", f.get("acceptDateTime"));
        }
        JsonArray list = new JsonArray();
        list.add(outcome(error, "The work order is yours"));
        return wrap("Accept Work Order", list);
    }

    private JsonObject interest(Map<String, String> f) {
        JsonObject w = server.workOrder(f.get("workOrderId"));
        if (w != null) {
            list(w, "interested").add(f.get("techid"));
        }
        return wrap("notifyJobInterest", outcome(w == null ? "Unknown work order" : null, "The dispatcher knows of your interest"));
    }
}
