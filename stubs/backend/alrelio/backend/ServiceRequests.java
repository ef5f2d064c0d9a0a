// Part of the backend stand-in (see BackendStandIn): service modes, the consumer's places, what a
// request costs, service requests and claims with their files, and the country's address form.
package alrelio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class ServiceRequests {
    static void register(BackendStandIn backend) {
        JsonArray requests = new JsonArray();
        JsonArray payments = new JsonArray();
        backend.data.add("serviceRequests", requests);
        backend.data.add("payments", payments);
        backend.data.add("requestDocs", new JsonArray());

        backend.endpoint("ServiceRequest/getServiceModes", body -> modes(backend, body));
        backend.endpoint("ConsumerFavouriteLocation/saveLocation", body -> {
            if (text(body, "Address").isEmpty() || text(body, "Pincode").isEmpty() && text(body, "Zipcode").isEmpty())
                throw new BackendStandIn.Refusal("The address and its pin code are needed");
            JsonArray places = backend.data.getAsJsonArray("consumerAddresses");
            int id = number(body, "ConsumerFavouriteLocationID");
            JsonObject kept = id == 0 ? null : find(places, "ConsumerFavouriteLocationID", id);
            if (kept == null) {
                body.addProperty("ConsumerFavouriteLocationID", 51 + places.size());
                places.add(body);
                return body;
            }
            return merge(kept, body);
        });
        backend.endpoint("ConsumerFavouriteLocation/getConsumerFavouriteLocations", body -> {
            backend.consumer(number(body, "ConsumerID"));
            JsonArray own = new JsonArray();
            for (JsonElement place : backend.data.getAsJsonArray("consumerAddresses"))
                if (number(place.getAsJsonObject(), "ConsumerID") == number(body, "ConsumerID")) own.add(place);
            return own;
        });
        backend.endpoint("ServiceRequest/getAdminFee", body -> {
            JsonObject plan = find(backend.data.getAsJsonArray("soldPlans"), "SoldPlanID", number(body, "SoldPlanID"));
            if (plan == null) throw new BackendStandIn.Refusal("No plan found");
            return payable(payments, plan.get("AdminFee").getAsInt());
        });
        backend.endpoint("Upgrade/getPayableAmount", body -> {
            JsonObject variant = find(backend.data.getAsJsonArray("variants"), "VariantID", number(body, "VariantID"));
            if (variant == null) throw new BackendStandIn.Refusal("No variant found");
            JsonObject plan = find(backend.data.getAsJsonArray("soldPlans"), "SoldPlanID", number(body, "SoldPlanID"));
            return payable(payments, Math.max(0, variant.get("Price").getAsInt() - (plan == null ? 0 : plan.get("UpgradeCredit").getAsInt())));
        });
        backend.endpoint("ServiceRequest/createRequest", body -> create(backend, requests, body));
        backend.endpoint("Claim/raiseClaim", body -> {
            JsonObject plan = find(backend.data.getAsJsonArray("soldPlans"), "SoldPlanID", number(body, "SoldPlanID"));
            // A claim under a cover that needs it approved is raised first; its fee is charged later.
            JsonObject cover = find(backend.data.getAsJsonArray("soldPlanCoverages"), "SoldPlanCoverageID", number(body, "SoldPlanCoverageID"));
            boolean forApproval = cover != null && !(cover.has("SkipClaimApproval") && cover.get("SkipClaimApproval").getAsBoolean());
            if (!forApproval && plan != null && plan.get("AdminFee").getAsInt() > 0 && text(body, "PaymentID").isEmpty())
                throw new BackendStandIn.Refusal("The admin fee of the plan is not paid");
            return create(backend, requests, body);
        });
        backend.endpoint("ServiceRequest/updateRequest", body -> update(requests, body));
        backend.endpoint("Claim/updateClaimRequest", body -> update(requests, body));
        backend.endpoint("ServiceRequest/submitRequestDocs", body -> {
            for (JsonElement doc : body.getAsJsonArray("list")) {
                if (find(requests, "ConsumerServiceRequestID", number(doc.getAsJsonObject(), "ConsumerServiceRequestID")) == null)
                    throw new BackendStandIn.Refusal("No request found for the file");
                backend.data.getAsJsonArray("requestDocs").add(doc);
            }
            return body.getAsJsonArray("list");
        });
        backend.endpoint("Country/fetchCountries", body -> {
            JsonArray countries = new JsonArray();
            JsonObject country = find(backend.data.getAsJsonArray("countries"), "CountryID", number(body, "specificCountryID"));
            if (country != null) countries.add(country);
            JsonObject wrapper = new JsonObject();
            wrapper.add("countries", countries);
            return wrapper;
        });
        backend.endpoint("Country/getStateCodes", body -> backend.data.getAsJsonArray("states"));
    }

    /**
     * The modes of the service types, each available when a centre of the brand at the pin code
     * offers it, with those centres, the logistics partners there and the brand's contacts.
     */
    private static JsonObject modes(BackendStandIn backend, JsonObject body) {
        String pincode = text(body, "Pincode");
        JsonArray centres = new JsonArray();
        for (JsonElement centre : backend.data.getAsJsonArray("serviceCentres"))
            if (has(centre, "BrandIDs", body.get("BrandID")) && has(centre, "Pincodes", body.get("Pincode"))) centres.add(centre);
        JsonObject reply = new JsonObject();
        JsonArray modes = new JsonArray();
        boolean serviceable = false;
        for (JsonElement type : backend.data.getAsJsonArray("serviceTypes")) {
            JsonObject mode = type.getAsJsonObject().deepCopy();
            JsonArray offering = offering(centres, mode.get("ServiceTypeID"));
            mode.addProperty("isAvailable", offering.size() > 0);
            mode.addProperty("isDeliveryAddressChangeable", mode.get("ServiceTypeID").getAsInt() == 1);
            serviceable |= offering.size() > 0;
            modes.add(mode);
        }
        reply.add("modes", modes);
        reply.add("serviceLocations", offering(centres, new com.google.gson.JsonPrimitive(2)));
        JsonArray dropOff = offering(centres, new com.google.gson.JsonPrimitive(23));
        reply.add("dropOffLocations", dropOff);
        reply.addProperty("isDropOffLocationAvailable", dropOff.size() > 0);
        if (dropOff.size() > 0) reply.add("dropOffServicePartner", dropOff.get(0));
        JsonArray pickup = offering(centres, new com.google.gson.JsonPrimitive(1));
        if (pickup.size() > 0) {
            reply.add("PartnerID", pickup.get(0).getAsJsonObject().get("PartnerID"));
            reply.add("PartnerServiceLocationID", pickup.get(0).getAsJsonObject().get("PartnerServiceLocationID"));
        }
        JsonArray vendors = new JsonArray();
        for (JsonElement vendor : backend.data.getAsJsonArray("logisticsVendors"))
            if (has(vendor, "Pincodes", body.get("Pincode"))) vendors.add(vendor);
        reply.add("vendorList", vendors);
        if (vendors.size() > 0) reply.add("DeliveryMode", vendors.get(0).getAsJsonObject().get("VendorID"));
        reply.addProperty("isChooseLogisticsPartner", vendors.size() > 1);
        JsonObject plan = find(backend.data.getAsJsonArray("soldPlans"), "SoldPlanID", number(body, "SoldPlanID"));
        boolean claim = body.has("IsNormalRequest") && !body.get("IsNormalRequest").getAsBoolean();
        reply.addProperty("IsAdvanceChargeApplicable", claim && plan != null && plan.get("AdminFee").getAsInt() > 0 ? 1 : 0);
        JsonObject brand = find(backend.data.getAsJsonArray("brands"), "BrandID", number(body, "BrandID"));
        if (brand != null) reply.add("contactDetails", brand);
        reply.addProperty("isServiceable", serviceable);
        if (!serviceable)
            reply.addProperty("noServiceMessage", "We don't service " + (brand == null ? "this" : brand.get("BrandName").getAsString()) + " devices at " + pincode + " yet");
        return reply;
    }

    private static JsonArray offering(JsonArray centres, JsonElement serviceTypeId) {
        JsonArray offering = new JsonArray();
        for (JsonElement centre : centres)
            if (has(centre, "ServiceTypeIDs", serviceTypeId)) offering.add(centre);
        return offering;
    }

    /** An amount to pay, through an order and a payment process of its own. */
    private static JsonObject payable(JsonArray payments, int amount) {
        JsonObject payment = new JsonObject();
        payment.addProperty("Amount", String.valueOf(amount));
        payment.addProperty("Gateway", "razorpay");
        payment.addProperty("Currency", "INR");
        payment.addProperty("OrderID", "order_" + (payments.size() + 1));
        payment.addProperty("id", String.valueOf(9000 + payments.size() + 1));
        payments.add(payment);
        return payment;
    }

    private static JsonObject create(BackendStandIn backend, JsonArray requests, JsonObject body) {
        JsonObject product = find(backend.data.getAsJsonArray("consumerProducts"), "ConsumerProductID", number(body, "ConsumerProductID"));
        if (product == null) throw new BackendStandIn.Refusal("No device found");
        int id = 1001 + requests.size();
        body.addProperty("ConsumerServiceRequestID", id);
        body.addProperty("ReferenceID", "SR" + id);
        product.addProperty("ConsumerServiceRequestID", id);
        requests.add(body);
        return body;
    }

    private static JsonObject update(JsonArray requests, JsonObject body) {
        JsonObject request = find(requests, "ConsumerServiceRequestID", number(body, "ConsumerServiceRequestID"));
        if (request == null) throw new BackendStandIn.Refusal("No request found");
        return merge(request, body);
    }

    private static JsonObject merge(JsonObject kept, JsonObject changes) {
        for (Map.Entry<String, JsonElement> field : changes.entrySet()) kept.add(field.getKey(), field.getValue());
        return kept;
    }

    static JsonObject find(JsonArray items, String key, int id) {
        for (JsonElement item : items)
            if (item.getAsJsonObject().has(key) && item.getAsJsonObject().get(key).getAsInt() == id) return item.getAsJsonObject();
        return null;
    }

    private static boolean has(JsonElement item, String key, JsonElement value) {
        if (value == null) return false;
        for (JsonElement element : item.getAsJsonObject().getAsJsonArray(key))
            if (element.getAsString().equals(value.getAsString()) || element.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()
                    && element.getAsDouble() == value.getAsDouble()) return true;
        return false;
    }

    private static int number(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsInt() : 0;
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }
}
