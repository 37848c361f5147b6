/*
 * Part of the stand-in server (see ApiServer): the invoices and estimates of the work orders, and
 * Oracle, the company's ERP behind the server, that they are posted to. An invoice's lines are the
 * parts and services saved for the work order's products, priced with the technician's VAT
 * percentage and each line's discount; everything is kept in the server's state.
 */
package com.ellalia.backend;

import static com.ellalia.backend.ApiServer.failure;
import static com.ellalia.backend.ApiServer.outcome;
import static com.ellalia.backend.ApiServer.result;
import static com.ellalia.backend.ApiServer.wrap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Map;
import java.util.function.Function;

final class Invoices {

    private static final String[] SIGNERS = {"TECH", "DISP", "SUPE", "SERV", "CUST"};
    /** The fields of the customer and the payment that the app sends in an invoice's "info". */
    private static final String[] INFO = {"Cash_Or_Credits", "Case_No", "Work_Order_No", "Area", "Customer_Name", "Customer_Mobile", "Cost_Center",
            "Technician_Name", "Technician_Mobile", "Paid_Amount", "Service_Location", "Customer_Address", "Compliant", "Service_Department",
            "Cheque_Cash_Recieved", "Cheque_No", "Po_No"};

    private final ApiServer server;

    Invoices(ApiServer server) {
        this.server = server;
    }

    void register(Map<String, Function<Map<String, String>, JsonObject>> endpoints,
                  Map<String, Function<Map<String, String>, Map.Entry<String, byte[]>>> pages) {
        endpoints.put("mobileapp/getHistoryOfInvoice", this::history);
        endpoints.put("mobileapp/all_invoices_workorder", f -> wrap("Invoice List", list(f.get("workorderId"), f.get("is_estimate"))));
        endpoints.put("mobileapis/api_wrokorderCompleteTime", this::workOrderTime);
        endpoints.put("mobileapp/invoice_data", f -> wrap("Invoice Data", draft(f.get("workorderId"))));
        endpoints.put("mobileapp/rejected_invoice_data", f -> wrap("Invoice Data", lines(invoice(f.get("invoice_id")))));
        endpoints.put("mobileapp/invoiceDetails", f -> wrap("Invoice details ", lines(invoice(f.get("invoice_id")))));
        endpoints.put("mobileapp/preview_data", this::preview);
        endpoints.put("mobileapp/create_invoice", f -> save(f, null));
        endpoints.put("mobileapp/update_invoice", f -> save(f, invoice(f.get("update_invoice_id"))));
        endpoints.put("mobileapp/update_workorder_notes", this::editLine);
        endpoints.put("mobileapp/requestAdvancePayment", this::advancePayment);
        endpoints.put("mobileapp/updateInvoiceAnalysis", this::analysis);
        endpoints.put("mobileapp/updateWarrantyDiscountForAllSpareParts", this::warrantyForAllSpareItems);
        endpoints.put("mobileapp/getpostToOracleDetailsForTechApp", this::oracleDetails);
        endpoints.put("mobileapp/billToShipToOnPostToOracle", f -> wrap("Post_To_Oracle_Ship_To_Bill_To", sites(f.get("customer_number"))));
        endpoints.put("mobileapp/postToOracleFromTechApp", this::postToOracle);
        pages.put("mobileapp/preview", f -> page(f, false));
        pages.put("mobileapp/invoiceHtml", f -> page(f, true));
    }

    private JsonObject invoice(String id) {
        return server.find("invoices", "invoice_id", id);
    }

    private static String money(double amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", amount);
    }

    /** The invoice (or the work order's draft) as the lists of invoices read it. */
    JsonObject record(JsonObject w, JsonObject invoice) {
        JsonObject c = server.caseOf(w);
        JsonObject tech = server.technician(w.get("tech_id").getAsString());
        JsonObject r = outcome(null, "");
        r.add("work_order_id", w.get("work_order_id"));
        r.add("Work_Order_No", w.get("work_order_id"));
        r.add("case_no", c.get("case_no"));
        r.add("Case_No", c.get("case_no"));
        r.add("owner", w.get("contact_name"));
        r.add("Customer_Name", w.get("contact_name"));
        r.add("mobile", w.get("customer_mobile"));
        r.add("Customer_Mobile", w.get("customer_mobile"));
        r.add("location", w.get("customer_location"));
        r.add("Area", w.get("customer_location"));
        r.add("Customer_Address", w.get("customer_location"));
        r.add("Compliant", c.get("caseType"));
        r.add("description", c.get("caseType"));
        r.add("Service_Department", tech.get("serviceTeam"));
        r.add("Technician_Name", tech.get("technicianName"));
        r.add("Technician_Mobile", tech.get("mobileNumber"));
        for (String field : new String[]{"Cash_Or_Credits", "Cost_Center", "Cheque_Cash_Recieved", "Cheque_No", "Po_No", "Paid_Amount", "Service_Location"}) {
            r.addProperty(field, "");
        }
        r.addProperty("X_Currency", "SAR");
        r.addProperty("invoice_no", "Draft");
        r.addProperty("invoice_date", LocalDate.now().toString());
        r.addProperty("invoicestatus", "0");
        r.addProperty("post_to_oracle", "No");
        if (invoice != null) {
            for (Map.Entry<String, JsonElement> e : invoice.getAsJsonObject("info").entrySet()) {
                r.add(e.getKey(), e.getValue());
            }
            for (String field : new String[]{"invoice_id", "invoice_no", "invoicestatus", "post_to_oracle", "is_estimate"}) {
                r.add(field, invoice.get(field));
            }
            r.add("invoice_date", invoice.get("date"));
            r.add("created_on", invoice.get("date"));
            r.addProperty("customer_invoice_url", server.url() + "mobileapp/invoiceHtml?invoice_id=" + invoice.get("invoice_id").getAsString());
        }
        return r;
    }

    /** The work order's invoices (or estimates), and its draft while it has none. */
    JsonArray list(String workOrderId, String estimate) {
        JsonObject w = server.workOrder(workOrderId);
        JsonArray list = new JsonArray();
        for (JsonElement e : server.data.getAsJsonArray("invoices")) {
            JsonObject invoice = e.getAsJsonObject();
            if (invoice.get("work_order_id").getAsString().equals(workOrderId) && invoice.get("is_estimate").getAsString().equals(estimate)) {
                list.add(record(w, invoice));
            }
        }
        if (w != null && list.size() == 0) {
            list.add(record(w, null));
        }
        return list;
    }

    /**
     * The invoices and estimates of the service team's work orders, with their totals, narrowed
     * to the numbers that hold the search or to the dates between from and to when these are sent.
     */
    private JsonObject history(Map<String, String> f) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.data.getAsJsonArray("invoices")) {
            JsonObject invoice = e.getAsJsonObject();
            JsonObject w = server.workOrder(invoice.get("work_order_id").getAsString());
            String date = invoice.get("date").getAsString();
            if (server.technician(w.get("tech_id").getAsString()).get("serviceTeamID").getAsString().equals(f.get("service_team_id"))
                    && invoice.get("invoice_no").getAsString().contains(f.getOrDefault("invoice_no", ""))
                    && ApiServer.between(date, f)) {
                JsonObject r = record(w, invoice);
                r.add("total", lines(invoice).get(0).getAsJsonObject().get("all_total"));
                list.add(r);
            }
        }
        return wrap("Service Team Invoice Data", list);
    }

    /** Days, hours, minutes and seconds of the travel and the repair times that the work order holds. */
    private JsonObject workOrderTime(Map<String, String> f) {
        JsonObject w = server.workOrder(f.get("workorderId"));
        JsonArray list = new JsonArray();
        if (w != null) {
            JsonObject time = new JsonObject();
            for (String[] kind : new String[][]{{"travel", "travelDays", "travelHours", "travelMinutes", "travelSec"},
                    {"repair", "pRepairDays", "pRepairHours", "pRepairMinutes", "pRepairSec"}}) {
                long seconds = WorkOrders.seconds(w, kind[0]);
                long[] parts = {seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60};
                for (int i = 0; i < 4; i++) {
                    time.addProperty(kind[i + 1], String.format("%02d", parts[i]));
                }
            }
            list.add(time);
        }
        return wrap("workOrderCompleteTime", list);
    }

    /** The lines of a draft: every part and service saved for the work order's products. */
    private JsonArray draftLines(String workOrderId) {
        JsonArray lines = new JsonArray();
        for (JsonElement e : server.data.getAsJsonArray("productSpareParts")) {
            JsonObject saved = e.getAsJsonObject();
            if (saved.get("work_order_id").getAsString().equals(workOrderId)) {
                for (JsonElement p : saved.getAsJsonArray("parts")) {
                    JsonObject part = p.getAsJsonObject();
                    JsonObject line = new JsonObject();
                    line.addProperty("update_id", saved.get("product_id").getAsString() + "-" + part.get("inventoryId").getAsString());
                    line.add("product_id", saved.get("product_id"));
                    line.add("part_number", part.get("partNumber"));
                    line.add("item", part.get("ItemDesc"));
                    line.addProperty("quantity", part.get("quantity").getAsString());
                    line.add("unit_price", part.get("unit_price"));
                    line.addProperty("type", part.get("isSparePart").getAsString().equals("1") ? "P" : "SERV");
                    line.addProperty("warranty_code", "");
                    line.addProperty("discount", "0");
                    // What the technician changed on the line before the invoice was made
                    JsonObject w = server.workOrder(workOrderId);
                    if (w.has("line_edits") && w.getAsJsonObject("line_edits").has(line.get("update_id").getAsString())) {
                        for (Map.Entry<String, JsonElement> edit : w.getAsJsonObject("line_edits").getAsJsonObject(line.get("update_id").getAsString()).entrySet()) {
                            line.add(edit.getKey(), edit.getValue());
                        }
                    }
                    lines.add(line);
                }
            }
        }
        return lines;
    }

    private JsonArray draft(String workOrderId) {
        JsonObject w = server.workOrder(workOrderId);
        JsonArray lines = w == null ? new JsonArray() : draftLines(workOrderId);
        return lines.size() > 0 ? rows(w, w, lines) : failure("No spare parts or services are saved for this work order yet");
    }

    private JsonArray lines(JsonObject invoice) {
        return invoice == null ? new JsonArray() : rows(server.workOrder(invoice.get("work_order_id").getAsString()), invoice, invoice.getAsJsonArray("lines"));
    }

    /**
     * The lines as the invoice screen reads them, each with the invoice's totals, and the first
     * with the signatures. The holder (the invoice, or the work order for a draft) keeps the
     * analysis and the advance payment.
     */
    private JsonArray rows(JsonObject w, JsonObject holder, JsonArray lines) {
        double vat = Double.parseDouble(server.technician(w.get("tech_id").getAsString()).get("vat_percentage").getAsString());
        double total = 0, discounts = 0, vats = 0;
        JsonArray rows = new JsonArray();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject product = server.product(line.get("product_id").getAsString());
            double price = Double.parseDouble(line.get("quantity").getAsString()) * Double.parseDouble(line.get("unit_price").getAsString());
            double discountCost = price * Double.parseDouble(line.get("discount").getAsString()) / 100;
            double vatCost = (price - discountCost) * vat / 100;
            total += price;
            discounts += discountCost;
            vats += vatCost;
            JsonObject r = new JsonObject();
            r.add("update_id", line.get("update_id"));
            r.add("product_id", line.get("product_id"));
            r.add("model_number", product.get("model_number"));
            r.add("serial_number", product.get("serial_number"));
            r.add("part_number", line.get("part_number"));
            r.add("item_description", line.get("item"));
            r.add("item_type", line.get("type"));
            r.addProperty("division_flag", "0");
            r.addProperty("price_edit", "0");
            r.addProperty("note_id", "");
            r.add("spare_parts_id", line.get("update_id"));
            r.addProperty("date_sold", "");
            r.add("warrenty_code", line.get("warranty_code"));
            r.addProperty("warranty_descriptions", server.name("warrantyCodes", "warranty_code", line.get("warranty_code"), "warranty_descriptions"));
            r.add("quantity", line.get("quantity"));
            r.add("unit_price", line.get("unit_price"));
            r.add("discount", line.get("discount"));
            r.addProperty("discount_cost", money(discountCost));
            r.addProperty("vat", money(vat));
            r.addProperty("vat_cost", money(vatCost));
            r.addProperty("price", money(price - discountCost + vatCost));
            for (String field : new String[]{"unit_price", "discount", "discount_cost", "vat", "vat_cost", "price"}) {
                r.addProperty(field + "_show", r.get(field).getAsString());
            }
            r.add("emp_id", w.get("tech_id"));
            r.addProperty("is_advance_payment", holder.has("advance_payment") ? "1" : "0");
            r.addProperty("analysis_description", holder.has("analysis_description") ? holder.get("analysis_description").getAsString() : "");
            r.add("X_Address", w.get("customer_location"));
            r.addProperty("X_Currency", "SAR");
            rows.add(r);
        }
        double advance = holder.has("advance_payment") ? holder.getAsJsonObject("advance_payment").get("totalamount").getAsDouble() : 0;
        for (JsonElement e : rows) {
            JsonObject r = e.getAsJsonObject();
            r.addProperty("all_total_without_vat", money(total));
            r.addProperty("all_dis_cost", money(discounts));
            r.addProperty("all_vat_cost", money(vats));
            r.addProperty("all_total", money(total - discounts + vats));
            r.addProperty("all_lessadvance_total", money(advance));
            r.addProperty("all_total_payable", money(total - discounts + vats - advance));
        }
        if (rows.size() > 0) {
            signatures(w, rows.get(0).getAsJsonObject());
        }
        return rows;
    }

    /** The signatures that the work order holds (uploaded as data URLs, which the app's image loader shows). */
    private static void signatures(JsonObject w, JsonObject r) {
        for (String signer : SIGNERS) {
            String key = signer.toLowerCase(java.util.Locale.ROOT);
            JsonElement image = w.get("signature_" + signer);
            r.addProperty(key + "_sign_url", image == null ? "" : image.getAsString().replace("\n", ""));
            r.addProperty(key + "_sign_datetime", image == null ? "" : w.get("signature_" + signer + "_time").getAsString());
        }
    }

    private JsonObject preview(Map<String, String> f) {
        JsonObject invoice = invoice(f.get("invoice_id"));
        JsonArray list = new JsonArray();
        if (invoice != null) {
            JsonObject w = server.workOrder(invoice.get("work_order_id").getAsString());
            JsonObject r = record(w, invoice);
            JsonObject line = lines(invoice).get(0).getAsJsonObject();
            for (String field : new String[]{"all_total", "all_total_without_vat", "all_lessadvance_total", "all_total_payable", "X_Address"}) {
                r.add(field, line.get(field));
            }
            r.add("all_dis_total", line.get("all_dis_cost"));
            r.add("all_vat_total", line.get("all_vat_cost"));
            r.add("analysis_description", invoice.get("analysis_description"));
            signatures(w, r);
            list.add(r);
        }
        return wrap("Generated Invoice Details", list);
    }

    /** Creates an invoice or estimate from the work order's draft, or updates a rejected one for re-approval. */
    private JsonObject save(Map<String, String> f, JsonObject invoice) {
        JsonObject info = JsonParser.parseString(f.get("info")).getAsJsonObject();
        JsonObject sent = JsonParser.parseString(f.get("InvoiceData")).getAsJsonObject();
        boolean update = f.containsKey("update_invoice_id");
        String workOrderId = update ? (invoice == null ? "" : invoice.get("work_order_id").getAsString()) : info.get("Work_Order_No").getAsString();
        JsonObject w = server.workOrder(workOrderId);
        JsonArray lines = update ? (invoice == null ? new JsonArray() : invoice.getAsJsonArray("lines")) : draftLines(workOrderId);
        String error = w == null ? "Unknown work order" : update && !invoice.get("invoicestatus").getAsString().equals("2") ? "Only a rejected invoice is updated"
                : lines.size() == 0 || !sent.has("invoiceData") ? "The invoice has no lines" : null;
        // A refusal is an empty list, as the app reads it
        JsonArray list = new JsonArray();
        if (error == null) {
            if (!update) {
                String id = String.valueOf(2201 + server.data.getAsJsonArray("invoices").size());
                invoice = new JsonObject();
                invoice.addProperty("invoice_id", id);
                invoice.addProperty("invoice_no", (f.get("is_estimate").equals("1") ? "EST-" : warranty(sent) ? "SDW-" : "SDC-") + id);
                invoice.addProperty("work_order_id", workOrderId);
                invoice.addProperty("date", LocalDate.now().toString());
                invoice.add("is_estimate", new com.google.gson.JsonPrimitive(f.get("is_estimate")));
                invoice.addProperty("post_to_oracle", "No");
                invoice.add("info", new JsonObject());
                invoice.add("lines", lines);
                // What was requested or saved for the draft goes with it
                for (String field : new String[]{"advance_payment", "analysis_description"}) {
                    if (w.has(field)) {
                        invoice.add(field, w.remove(field));
                    }
                }
                server.data.getAsJsonArray("invoices").add(invoice);
            }
            // The warranty code, quantity and discount that the technician set on each line
            for (JsonElement e : sent.getAsJsonArray("invoiceData")) {
                for (JsonElement line : lines) {
                    if (line.getAsJsonObject().get("update_id").getAsString().equals(e.getAsJsonObject().get("update_id").getAsString())) {
                        line.getAsJsonObject().addProperty("warranty_code", e.getAsJsonObject().get("warrenty_code").getAsString());
                        line.getAsJsonObject().addProperty("discount", e.getAsJsonObject().get("discount").getAsString());
                        line.getAsJsonObject().addProperty("quantity", e.getAsJsonObject().get("quantity").getAsString());
                    }
                }
            }
            for (String field : INFO) {
                if (info.has(field)) {
                    invoice.getAsJsonObject("info").add(field, info.get(field));
                }
            }
            invoice.addProperty("analysis_description", f.get("description"));
            invoice.addProperty("invoicestatus", update ? "3" : "1");
            String what = invoice.get("is_estimate").getAsString().equals("1") ? "Estimate " : "Invoice ";
            JsonObject reply = outcome(null, what + invoice.get("invoice_no").getAsString() + (update ? " sent for re-approval." : " created.")
                    + " Do you want to post it to Oracle?");
            reply.add("invoiceID", invoice.get("invoice_id"));
            list.add(reply);
        }
        return wrap(update ? "Update Invoice" : "Invoice Creation", list);
    }

    /** Keeps the warranty code, quantity and discount that the technician set on a line of the work order's draft. */
    private JsonObject editLine(Map<String, String> f) {
        JsonObject w = server.workOrder(f.get("workorderId"));
        String error = w == null ? "Unknown work order" : !f.get("discount").matches("\\d{1,2}(\\.\\d+)?|100") ? "The discount is a percentage"
                : !f.get("quantity").matches("\\d+(\\.\\d+)?") ? "The quantity is a number" : null;
        if (error == null) {
            keepEdit(w, f.get("update_id"), f.get("warrenty_code"), f.get("quantity"), f.get("discount"));
        }
        JsonArray list = new JsonArray();
        list.add(outcome(error, "Line updated"));
        return wrap("Update Invoice Data", list);
    }

    private static void keepEdit(JsonObject w, String updateId, String warrantyCode, String quantity, String discount) {
        JsonObject edit = new JsonObject();
        edit.addProperty("warranty_code", warrantyCode);
        edit.addProperty("quantity", quantity);
        edit.addProperty("discount", discount);
        if (!w.has("line_edits")) {
            w.add("line_edits", new JsonObject());
        }
        w.getAsJsonObject("line_edits").add(updateId, edit);
    }

    /** Whether every line that the technician sent is under a warranty (a warranty invoice, not a cash call). */
    private static boolean warranty(JsonObject sent) {
        for (JsonElement e : sent.getAsJsonArray("invoiceData")) {
            String code = e.getAsJsonObject().get("warrenty_code").getAsString();
            if (code.isEmpty() || code.equals("W0")) {
                return false;
            }
        }
        return true;
    }

    private JsonObject advancePayment(Map<String, String> f) {
        JsonObject w = server.workOrder(f.get("workorderId"));
        String error = w == null ? "Unknown work order" : f.get("update_ids").isEmpty() ? "The invoice has no lines" : null;
        if (error == null) {
            JsonObject request = new JsonObject();
            for (String field : new String[]{"update_ids", "totalamount", "caseid", "customerid", "requested_team_id", "reqest_tech_id"}) {
                request.addProperty(field, f.get(field));
            }
            w.add("advance_payment", request);
        }
        return wrap("Advance Payment Request", outcome(error, "Advance payment of " + f.get("totalamount") + " SAR requested"));
    }

    /** The analysis, cost centre, cheque and amount received of an invoice (or of the work order's draft). */
    private JsonObject analysis(Map<String, String> f) {
        JsonObject holder = f.get("invoiceid").isEmpty() ? server.workOrder(f.get("woid")) : invoice(f.get("invoiceid"));
        if (holder != null) {
            holder.addProperty("analysis_description", f.get("description"));
            JsonObject info = holder.has("info") ? holder.getAsJsonObject("info") : holder;
            info.addProperty("Cost_Center", f.get("costcenter"));
            info.addProperty("Cheque_No", f.get("checqueno"));
            info.addProperty("Cheque_Cash_Recieved", f.get("amountReceived"));
        }
        JsonArray list = new JsonArray();
        list.add(outcome(holder == null ? "Unknown invoice" : null, "Analysis saved"));
        return wrap("Update Invoice Analysis Description", list);
    }

    private JsonObject warrantyForAllSpareItems(Map<String, String> f) {
        JsonObject invoice = invoice(f.get("invoice_id"));
        if (invoice != null && !invoice.get("work_order_id").getAsString().equals(f.get("work_order_id"))) {
            invoice = null;
        }
        // Without an invoice: the work order's draft, whose lines keep it as the technician's edits
        JsonObject w = f.get("invoice_id").isEmpty() ? server.workOrder(f.get("work_order_id")) : null;
        boolean reset = "RESET".equals(f.get("warranty_reset"));
        String discount = f.getOrDefault("discount", "");
        String error = invoice == null && w == null ? "Unknown invoice" : !reset && !discount.matches("\\d{1,2}(\\.\\d+)?|100") ? "The discount is a percentage" : null;
        if (error == null) {
            for (JsonElement e : w == null ? invoice.getAsJsonArray("lines") : draftLines(f.get("work_order_id"))) {
                JsonObject line = e.getAsJsonObject();
                if (line.get("type").getAsString().equals("P")) {
                    line.addProperty("warranty_code", reset ? "" : f.get("warranty_code"));
                    line.addProperty("discount", reset ? "0" : discount);
                    if (w != null) {
                        keepEdit(w, line.get("update_id").getAsString(), line.get("warranty_code").getAsString(), line.get("quantity").getAsString(), line.get("discount").getAsString());
                    }
                }
            }
        }
        return result("Update_Warranty_Discount_For_All_Spare_parts", error, reset ? "Warranty and discount reset" : "Warranty and discount applied");
    }

    // Oracle: its business unit, customers with their ship-to and bill-to sites, and sales people

    private JsonObject oracle() {
        return server.data.getAsJsonObject("oracle");
    }

    private static JsonObject flagged(JsonObject from, String[][] fields) {
        JsonObject o = new JsonObject();
        for (String[] field : fields) {
            o.add(field[0], from.get(field[1]));
        }
        return o;
    }

    /** The customer's ship-to and bill-to sites, or nothing for an unknown customer. */
    private JsonArray sites(String customerNumber) {
        JsonArray list = new JsonArray();
        for (JsonElement e : oracle().getAsJsonArray("customers")) {
            JsonObject customer = e.getAsJsonObject();
            if (customer.get("number").getAsString().equals(customerNumber)) {
                JsonObject sites = new JsonObject();
                for (String use : new String[]{"ShipTo", "BillTo"}) {
                    JsonArray of = new JsonArray();
                    for (JsonElement s : customer.getAsJsonArray("sites")) {
                        if (s.getAsJsonObject().getAsJsonArray("uses").contains(new com.google.gson.JsonPrimitive(use))) {
                            of.add(flagged(s.getAsJsonObject(), new String[][]{{"PRIMARY_FLAG", "primary"}, {"ora_customer_id", "id"}, {"LOCATION", "location"}}));
                        }
                    }
                    sites.add(use, of);
                }
                list.add(sites);
            }
        }
        return list;
    }

    private JsonObject oracleDetails(Map<String, String> f) {
        JsonObject invoice = invoice(f.get("invoice_id"));
        JsonArray list = new JsonArray();
        if (invoice != null) {
            JsonObject d = new JsonObject();
            d.add("PostToOracleBU", oracle().get("bu"));
            d.addProperty("show_oracle_product_type", "Yes");
            JsonArray customers = new JsonArray();
            String primary = null;
            for (JsonElement e : oracle().getAsJsonArray("customers")) {
                JsonObject c = e.getAsJsonObject();
                customers.add(flagged(c, new String[][]{{"CUSTOMER_NAME", "name"}, {"CUSTOMER_NUMBER", "number"}, {"CUSTOMER_PRIMARY_FLAG", "primary"}}));
                if (c.get("primary").getAsString().equals("Y")) {
                    primary = c.get("number").getAsString();
                }
            }
            d.add("OracleCustomer", customers);
            JsonObject sites = sites(primary).get(0).getAsJsonObject();
            d.add("ShipTo", sites.get("ShipTo"));
            d.add("BillTo", sites.get("BillTo"));
            JsonArray people = new JsonArray();
            for (JsonElement e : oracle().getAsJsonArray("salesPeople")) {
                people.add(flagged(e.getAsJsonObject(), new String[][]{{"NAME", "name"}, {"ora_sales_person_id", "id"}, {"SALESPERSON_PRIMARY_FLAG", "primary"}}));
            }
            d.add("OracleSalesPerson", people);
            // The end customer as the invoice names it, and as it was posted before
            JsonObject info = invoice.getAsJsonObject("info");
            JsonObject fusion = new JsonObject();
            fusion.add("fusion_customer_name_english", info.get("Customer_Name"));
            fusion.add("fusion_address_english", info.get("Customer_Address"));
            fusion.add("fusion_contact_number", info.get("Customer_Mobile"));
            for (String field : new String[]{"fusion_customer_name_arabic", "fusion_address_arabic", "fusion_iqama_no"}) {
                fusion.addProperty(field, invoice.has(field) ? invoice.get(field).getAsString() : "");
            }
            JsonArray fusions = new JsonArray();
            fusions.add(fusion);
            d.add("FusionInvoiceDetails", fusions);
            list.add(d);
        }
        return wrap("Post_To_Oracle_Details", list);
    }

    private boolean known(JsonArray of, String key, String value) {
        for (JsonElement e : of) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** Posts the invoice to Oracle with the chosen customer, sites and sales person: it is then marked posted with its Oracle number. */
    private JsonObject postToOracle(Map<String, String> f) {
        JsonObject invoice = invoice(f.get("invoice_id"));
        JsonArray sites = sites(f.get("oracle_customer"));
        String error = invoice == null ? "Unknown invoice"
                : invoice.get("post_to_oracle").getAsString().equals("Yes") ? "The invoice is posted to Oracle already"
                : sites.size() == 0 ? "Unknown Oracle customer"
                : !known(sites.get(0).getAsJsonObject().getAsJsonArray("ShipTo"), "ora_customer_id", f.get("oracle_ship_to")) ? "The ship-to site is not the customer's"
                : !known(sites.get(0).getAsJsonObject().getAsJsonArray("BillTo"), "ora_customer_id", f.get("oracle_bill_to")) ? "The bill-to site is not the customer's"
                : !known(oracle().getAsJsonArray("salesPeople"), "id", f.get("oracle_sales_person")) ? "Unknown sales person" : null;
        if (error == null) {
            for (String field : new String[]{"oracle_customer", "oracle_ship_to", "oracle_bill_to", "oracle_sales_person", "oracle_payment_type",
                    "credit_customer_flag", "fusion_customer_name_arabic", "fusion_address_arabic", "fusion_iqama_no"}) {
                invoice.addProperty(field, f.getOrDefault(field.replace("customer_name", "name"), ""));
            }
            invoice.addProperty("post_to_oracle", "Yes");
            invoice.addProperty("oracle_number", String.valueOf(10000000 + invoice.get("invoice_id").getAsInt()));
        }
        JsonArray list = new JsonArray();
        list.add(outcome(error, error == null ? "Invoice posted to Oracle as " + invoice.get("oracle_number").getAsString() : ""));
        return wrap("Post_To_Oracle_From_Tech_APP", list);
    }

    /** The invoice as a web page: the technician's preview, or the customer's copy. */
    private Map.Entry<String, byte[]> page(Map<String, String> query, boolean customerCopy) {
        JsonObject invoice = invoice(query.get("invoice_id"));
        if (invoice == null) {
            return null;
        }
        StringBuilder html = new StringBuilder("<html><body><h1>Invoice " + invoice.get("invoice_no").getAsString() + "</h1>");
        html.append("<p>").append(customerCopy ? "Customer copy" : "Technician preview").append(" of work order ")
                .append(invoice.get("work_order_id").getAsString()).append("</p><table>");
        for (JsonElement line : lines(invoice)) {
            html.append("<tr><td>").append(line.getAsJsonObject().get("item_description").getAsString()).append("</td><td>")
                    .append(line.getAsJsonObject().get("price").getAsString()).append("</td></tr>");
        }
        html.append("</table></body></html>");
        return Map.entry("text/html", html.toString().getBytes(StandardCharsets.UTF_8));
    }
}
