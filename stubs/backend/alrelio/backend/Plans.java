// Part of the backend stand-in (see BackendStandIn): selling and activating plans. Each plan's
// rules are in its seed entry: its brand (BrandID), how old the device may be (MaxDeviceAgeDays),
// its price (PlanPrice, included for devices that cost at least IncludedFromPurchaseCost), its
// activation code or vouchers, and what the app must check or ask before (PlanConfig: the gates and
// screens of its activation, and the diagnosis tests, which the eligibility answer names). Sold
// plans are kept (soldPlans) with the diagnosis, mirror test and IBAN sent at activation; a plan
// with a price to pay is activated only once paid, and its payment asks for the consumer's state
// and zip code as the country's rules say (countries).
package alrelio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;

class Plans {
    static void register(BackendStandIn backend) {
        backend.endpoint("Plan/checkEligibility", body -> {
            backend.consumer(body.get("ConsumerID").getAsInt());
            JsonObject plan = plan(backend, body.get("PlanID").getAsInt());
            String refusal = ineligibility(plan, body, string(body, "DateOfPurchase"));
            JsonObject eligibility = new JsonObject();
            eligibility.addProperty("PurchasedAllowed", refusal == null);
            eligibility.addProperty("StatusMessage", refusal == null ? "Your device can have " + string(plan, "PlanDisplayName") : refusal);
            if (plan.has("PlanConfig")) eligibility.add("DiagnosticsTest", plan.getAsJsonObject("PlanConfig").get("DiagnosticsTest"));
            return eligibility;
        });
        backend.endpoint("Plan/createSoldPlan", body -> {
            JsonObject product = Devices.product(backend, body);
            JsonObject plan = plan(backend, body.get("PlanID").getAsInt());
            String refusal = ineligibility(plan, product, string(body, "DateOfPurchase"));
            if (refusal != null) throw new BackendStandIn.Refusal(refusal);
            JsonObject created = new JsonObject();
            created.addProperty("IsNewPlan", soldPlan(backend, product, plan, false) == null);
            created.add("SoldPlan", view(soldPlan(backend, product, plan, true), plan, 0, 0));
            soldPlan(backend, product, plan, false).addProperty("DateOfPurchase", string(body, "DateOfPurchase"));
            return created;
        });
        backend.endpoint("Plan/getPlanPrice", body -> {
            double cost = 0;
            for (JsonElement identifier : body.getAsJsonArray("IdentifierArray"))
                if ("ProductPurchaseCost".equals(string(identifier.getAsJsonObject(), "Type")))
                    cost = identifier.getAsJsonObject().get("Value").getAsDouble();
            JsonArray prices = new JsonArray();
            for (JsonElement id : body.getAsJsonArray("PlanArray")) {
                JsonObject price = new JsonObject();
                price.add("PlanID", id);
                price.addProperty("PlanPrice", price(plan(backend, id.getAsInt()), cost));
                prices.add(price);
            }
            return prices;
        });
        backend.endpoint("Plan/verifyAndActivatePlans", body -> verifyAndActivate(backend, body, false));
        backend.endpoint("Plan/verifyAndActivateVoucherPlans", body -> verifyAndActivate(backend, body, true));
        backend.endpoint("Payment/getRequiredPaymentParams", body -> {
            JsonObject params = new JsonObject();
            params.add("States", country(backend, body.get("CountryID").getAsInt()).get("States"));
            return params;
        });
        backend.endpoint("Payment/getPayableAmountForPlan", body -> {
            int consumerId = backend.consumer(body.get("ConsumerID").getAsInt()).get("ConsumerID").getAsInt();
            JsonObject country = country(backend, body.get("CountryID").getAsInt());
            double tax = -1;
            for (JsonElement state : country.getAsJsonArray("States"))
                if (body.has("StateCode") && state.getAsJsonObject().get("StateID").getAsInt() == body.get("StateCode").getAsInt())
                    tax = state.getAsJsonObject().get("TaxPercent").getAsDouble();
            if (tax < 0) throw new BackendStandIn.Refusal("Select your state");
            if (!string(body, "Zipcode").matches("[0-9]{" + country.get("ZipcodeLength").getAsInt() + "}"))
                throw new BackendStandIn.Refusal("Enter a valid zip code");
            double due = 0;
            JsonArray soldPlanIds = new JsonArray();
            for (JsonElement plan : body.getAsJsonArray("PlanArray"))
                for (JsonElement sold : backend.data.getAsJsonArray("soldPlans"))
                    if (sold.getAsJsonObject().get("SoldPlanID").equals(plan.getAsJsonObject().get("PlanReferenceID"))
                            && sold.getAsJsonObject().get("ConsumerID").getAsInt() == consumerId && sold.getAsJsonObject().has("AmountDue")) {
                        due += sold.getAsJsonObject().get("AmountDue").getAsDouble();
                        soldPlanIds.add(sold.getAsJsonObject().get("SoldPlanID"));
                    }
            if (due <= 0) throw new BackendStandIn.Refusal("Nothing to pay");
            JsonObject process = new JsonObject();
            process.addProperty("id", "pp-plan-" + (backend.data.getAsJsonArray("paymentProcesses").size() + 1));
            process.addProperty("ConsumerID", consumerId);
            process.addProperty("Amount", String.valueOf(Math.round(due * (100 + tax))));
            process.add("Currency", country.get("CurrencyCode"));
            process.addProperty("Gateway", "razorpay");
            process.add("PaymentID", JsonNull.INSTANCE);
            process.add("SoldPlanIDs", soldPlanIds);
            backend.data.getAsJsonArray("paymentProcesses").add(process);
            return process;
        });
    }

    /**
     * Activates the plans of each code (vouchers: of each voucher) for the consumer's product; the
     * whole request succeeds only when every plan is activated, else each entry says why not.
     */
    private static Object verifyAndActivate(BackendStandIn backend, JsonObject body, boolean vouchers) {
        JsonObject product = Devices.product(backend, body);
        double cost = body.has("ProductPurchaseCost") ? body.get("ProductPurchaseCost").getAsDouble() : 0;
        String dateOfPurchase = string(body, vouchers && body.has("DateOfPurchaseOfVoucher") ? "DateOfPurchaseOfVoucher" : "DateOfPurchase");
        JsonArray entries = new JsonArray();
        boolean allActivated = true;
        for (JsonElement element : body.getAsJsonArray(vouchers ? "VoucherCodes" : "ActivationCodes")) {
            JsonObject code = element.getAsJsonObject();
            for (JsonElement id : code.getAsJsonArray(vouchers ? "PlanArray" : "planIds")) {
                JsonObject plan = plan(backend, id.getAsInt());
                JsonObject voucher = vouchers ? voucher(backend, string(code, "code"), plan) : null;
                String refusal = vouchers && voucher == null ? "Invalid voucher code"
                        : !vouchers && plan.has("PlanActivationCode") && !string(plan, "PlanActivationCode").equals(string(code, "code")) ? "Invalid activation code"
                        : ineligibility(plan, product, dateOfPurchase);
                JsonObject entry = new JsonObject();
                entry.addProperty("success", refusal == null);
                if (refusal == null) {
                    JsonObject sold = soldPlan(backend, product, plan, true);
                    double due = voucher != null ? 0 : price(plan, cost) - (sold.has("AmountPaid") ? sold.get("AmountPaid").getAsDouble() : 0);
                    sold.addProperty("DateOfPurchase", dateOfPurchase);
                    if (due > 0) {
                        sold.addProperty("AmountDue", due);
                        entry.addProperty("success", false);
                        entry.addProperty("msg", "Pay " + due + " " + string(plan, "CurrencyCode") + " to activate the plan");
                        entry.add("data", view(sold, plan, 1, due));
                    } else {
                        sold.addProperty("Status", "Active");
                        sold.add("DiagnosisUUID", body.get("DiagnosisUUID"));
                        sold.add("MirrorTestReferenceID", body.get("MirrorTestReferenceID"));
                        sold.add("IBAN", body.get("IBAN"));
                        if (voucher != null) voucher.addProperty("Used", true);
                        entry.add("data", view(sold, plan, 0, 0));
                    }
                } else entry.addProperty("msg", refusal);
                allActivated &= entry.get("success").getAsBoolean();
                entries.add(entry);
            }
        }
        if (!allActivated) throw new BackendStandIn.Refusal("The plan could not be activated", entries);
        return entries;
    }

    /**
     * Why the device may not have the plan, by the plan's brand and device age rules; null when it may.
     */
    private static String ineligibility(JsonObject plan, JsonObject product, String dateOfPurchase) {
        if (plan.has("BrandID") && !plan.get("BrandID").equals(product.get("BrandID")))
            return "The plan is not offered for your device's brand";
        LocalDate bought;
        try {
            bought = LocalDate.parse(dateOfPurchase.length() > 10 ? dateOfPurchase.substring(0, 10) : dateOfPurchase);
        } catch (DateTimeParseException e) {
            return "Set the date of purchase of your device";
        }
        long age = ChronoUnit.DAYS.between(bought, LocalDate.now());
        if (age < 0) return "The date of purchase is yet to come";
        if (plan.has("MaxDeviceAgeDays") && age > plan.get("MaxDeviceAgeDays").getAsInt())
            return "The plan is for devices bought in the last " + plan.get("MaxDeviceAgeDays").getAsInt() + " days";
        return null;
    }

    /**
     * The plan's price for a device of this cost: none when the cost reaches IncludedFromPurchaseCost.
     */
    private static double price(JsonObject plan, double productPurchaseCost) {
        if (plan.has("IncludedFromPurchaseCost") && productPurchaseCost >= plan.get("IncludedFromPurchaseCost").getAsDouble()) return 0;
        return plan.has("PlanPrice") ? plan.get("PlanPrice").getAsDouble() : 0;
    }

    /**
     * The plan sold for the product, created (unpaid, not active) when asked and missing.
     */
    private static JsonObject soldPlan(BackendStandIn backend, JsonObject product, JsonObject plan, boolean create) {
        JsonArray soldPlans = backend.data.getAsJsonArray("soldPlans");
        for (JsonElement sold : soldPlans)
            if (sold.getAsJsonObject().get("ConsumerProductID").equals(product.get("ConsumerProductID"))
                    && sold.getAsJsonObject().get("PlanID").equals(plan.get("PlanID"))) return sold.getAsJsonObject();
        if (!create) return null;
        JsonObject sold = new JsonObject();
        sold.addProperty("SoldPlanID", soldPlans.size() + 1);
        sold.add("ConsumerID", product.get("ConsumerID"));
        sold.add("ConsumerProductID", product.get("ConsumerProductID"));
        sold.add("PlanID", plan.get("PlanID"));
        sold.addProperty("Status", "Created");
        soldPlans.add(sold);
        return sold;
    }

    /**
     * The sold plan as the app reads it; a change status 1 on its plan asks for the price difference.
     */
    private static JsonObject view(JsonObject sold, JsonObject plan, int changeStatus, double priceDifference) {
        JsonObject eligible = plan.deepCopy();
        eligible.addProperty("ChangeStatus", changeStatus);
        eligible.addProperty("PriceDifference", priceDifference);
        JsonArray eligiblePlans = new JsonArray();
        eligiblePlans.add(eligible);
        JsonObject view = new JsonObject();
        view.add("SoldPlanID", sold.get("SoldPlanID"));
        view.addProperty("ChangeStatus", 0);
        view.add("PlanActivationCode", plan.get("PlanActivationCode"));
        view.add("EligiblePlans", eligiblePlans);
        return view;
    }

    private static JsonObject plan(BackendStandIn backend, int planId) {
        for (JsonElement plan : backend.data.getAsJsonArray("plans"))
            if (plan.getAsJsonObject().get("PlanID").getAsInt() == planId) return plan.getAsJsonObject();
        throw new BackendStandIn.Refusal("No such plan");
    }

    private static JsonObject voucher(BackendStandIn backend, String code, JsonObject plan) {
        for (JsonElement voucher : backend.data.getAsJsonArray("vouchers"))
            if (string(voucher.getAsJsonObject(), "Code").equals(code) && voucher.getAsJsonObject().get("PlanID").equals(plan.get("PlanID"))
                    && !voucher.getAsJsonObject().get("Used").getAsBoolean()) return voucher.getAsJsonObject();
        return null;
    }

    private static JsonObject country(BackendStandIn backend, int countryId) {
        for (JsonElement country : backend.data.getAsJsonArray("countries"))
            if (country.getAsJsonObject().get("CountryID").getAsInt() == countryId) return country.getAsJsonObject();
        throw new BackendStandIn.Refusal("Plans can't be paid for in this country");
    }

    private static String string(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }
}
