// Part of the backend stand-in (see BackendStandIn): claims under the plans sold for a device. Each
// cover of a sold plan (soldPlanCoverages) starts on CoverStarts, before which it is in its cooling
// period, and covers its damage types (DamageIDs). A claim can be raised under a started cover of an
// active plan of a device with no request under way. The rejection check turns down a claim for a
// damage the cover doesn't cover or for an incident before the cover started, and keeps the claim
// as a rejected request.
package alrelio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;

class Claims {
    static void register(BackendStandIn backend) {
        backend.endpoint("Claim/checkClaimEligibility", body -> {
            JsonObject product = Devices.product(backend, body);
            JsonArray coverages = coverages(backend, soldPlan(backend, product, number(body, "SoldPlanID")), product);
            JsonObject eligibility = new JsonObject();
            eligibility.add("SoldPlanCoverages", coverages);
            if (coverages.size() == 0) {
                eligibility.addProperty("Title", "No cover to claim");
                eligibility.addProperty("Description", "A claim can't be raised under this plan. You can book a repair instead.");
                eligibility.addProperty("ButtonText", "Book a repair");
            }
            return eligibility;
        });
        backend.endpoint("Claim/getDamageTypes", body -> {
            backend.consumer(number(body, "ConsumerID"));
            JsonObject coverage = coverage(backend, number(body, "SoldPlanID"), number(body, "SoldPlanCoverageID"));
            boolean ofTheCover = body.has("fetchPlanSpecificData") && body.get("fetchPlanSpecificData").getAsBoolean();
            JsonArray damageTypes = new JsonArray();
            for (JsonElement damage : backend.data.getAsJsonArray("damageTypes"))
                if (!ofTheCover || covers(coverage, damage.getAsJsonObject().get("DamageID").getAsInt())) damageTypes.add(damage);
            return damageTypes;
        });
        backend.endpoint("Claim/checkRejectClaim", body -> {
            Devices.product(backend, body);
            JsonObject coverage = coverage(backend, number(body, "SoldPlanID"), number(body, "SoldPlanCoverageID"));
            JsonObject details = body.getAsJsonObject("consumerServiceRequestDetails");
            String reason = null;
            if (details.has("damageId") && !covers(coverage, details.get("damageId").getAsInt()))
                reason = "The damage is not covered by " + coverage.get("Title").getAsString();
            if (body.has("IncidentDate") && date(body.get("IncidentDate").getAsString()).isBefore(date(coverage.get("CoverStarts").getAsString())))
                reason = "The incident happened before the cover started on " + coverage.get("CoverStarts").getAsString();
            JsonObject check = new JsonObject();
            check.addProperty("ClaimRejected", reason != null);
            if (reason == null) return check;
            JsonArray requests = backend.data.getAsJsonArray("serviceRequests");
            body.addProperty("ConsumerServiceRequestID", 1001 + requests.size());
            body.addProperty("Status", "Claim rejected");
            body.addProperty("RejectionReason", reason);
            requests.add(body);
            check.add("ConsumerServiceRequestID", body.get("ConsumerServiceRequestID"));
            return new BackendStandIn.Reply(check, reason);
        });
    }

    /** The plan as offered for the product and, when sold for it, its sale: status (1 active) and covers. */
    static JsonObject withSale(BackendStandIn backend, JsonObject product, JsonObject plan) {
        JsonObject offered = plan.deepCopy();
        for (JsonElement element : backend.data.getAsJsonArray("soldPlans")) {
            JsonObject sold = element.getAsJsonObject();
            if (sold.get("ConsumerProductID").equals(product.get("ConsumerProductID")) && plan.get("PlanID").equals(sold.get("PlanID"))) {
                offered.add("SoldPlanID", sold.get("SoldPlanID"));
                offered.addProperty("Status", isActive(sold) ? 1 : 0);
                offered.add("SoldPlanCoverages", coverages(backend, sold, product));
            }
        }
        return offered;
    }

    /** The covers of the sold plan, each with what the app reads of it now. */
    private static JsonArray coverages(BackendStandIn backend, JsonObject sold, JsonObject product) {
        JsonArray coverages = new JsonArray();
        if (sold == null) return coverages;
        boolean requestUnderWay = product.has("ConsumerServiceRequestID") && product.get("ConsumerServiceRequestID").getAsInt() != 0;
        for (JsonElement element : backend.data.getAsJsonArray("soldPlanCoverages")) {
            JsonObject coverage = element.getAsJsonObject().deepCopy();
            if (!coverage.get("SoldPlanID").equals(sold.get("SoldPlanID"))) continue;
            boolean cooling = LocalDate.now().isBefore(date(coverage.get("CoverStarts").getAsString()));
            coverage.addProperty("Status", isActive(sold) ? 1 : 0);
            coverage.addProperty("IsUnderCoolingPeriod", cooling);
            coverage.addProperty("CanRaiseClaim", isActive(sold) && !cooling && !requestUnderWay);
            coverages.add(coverage);
        }
        return coverages;
    }

    private static boolean isActive(JsonObject sold) {
        return sold.has("Status") && "Active".equals(sold.get("Status").getAsString());
    }

    private static JsonObject soldPlan(BackendStandIn backend, JsonObject product, int soldPlanId) {
        JsonObject sold = ServiceRequests.find(backend.data.getAsJsonArray("soldPlans"), "SoldPlanID", soldPlanId);
        return sold != null && sold.get("ConsumerProductID").equals(product.get("ConsumerProductID")) ? sold : null;
    }

    private static JsonObject coverage(BackendStandIn backend, int soldPlanId, int soldPlanCoverageId) {
        JsonObject coverage = ServiceRequests.find(backend.data.getAsJsonArray("soldPlanCoverages"), "SoldPlanCoverageID", soldPlanCoverageId);
        if (coverage == null || coverage.get("SoldPlanID").getAsInt() != soldPlanId) throw new BackendStandIn.Refusal("No such cover of the plan");
        return coverage;
    }

    private static boolean covers(JsonObject coverage, int damageId) {
        for (JsonElement covered : coverage.getAsJsonArray("DamageIDs"))
            if (covered.getAsInt() == damageId) return true;
        return false;
    }

    private static LocalDate date(String date) {
        try {
            return LocalDate.parse(date);
        } catch (DateTimeParseException e) {
            throw new BackendStandIn.Refusal("Give the date as yyyy-mm-dd");
        }
    }

    private static int number(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsInt() : 0;
    }
}
