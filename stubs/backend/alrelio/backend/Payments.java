// Part of the backend stand-in (see BackendStandIn): payments. The payment processes are seeded
// (paymentProcesses); a process is unpaid until a test marks it paid, as the gateway would tell the
// server. The server then verifies what the app reports: Razorpay ids and statuses, Stripe sources,
// charges and status polls, and settles the sold plans that a verified plan payment was asked for.
package alrelio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Payments {
    static void register(BackendStandIn backend) {
        backend.endpoint("Payment/getRazorPayPaymentStatus", body -> {
            JsonObject process = process(backend, body.get("paymentID").getAsString());
            JsonObject status = new JsonObject();
            status.addProperty("status", paid(process) ? "success" : "failed");
            if (paid(process)) status.add("RazorpayId", process.get("PaymentID"));
            return status;
        });
        backend.endpoint("Payment/addStripeSource", body -> {
            process(backend, body.get("PaymentProcessID").getAsString()).getAsJsonArray("Sources").add(body.get("SourceID"));
            return null;
        });
        backend.endpoint("Payment/createStripeCharge", body -> {
            JsonObject process = ownProcess(backend, body);
            if (!paid(process)) throw new BackendStandIn.Refusal("Your card was declined.");
            paidWith(process, body.get("stripeToken").getAsString());
            return null;
        });
        backend.endpoint("Payment/pollPaymentStatus", body -> {
            JsonObject process = ownProcess(backend, body);
            if (!process.getAsJsonArray("Sources").contains(body.get("stripeToken")))
                throw new BackendStandIn.Refusal("No such source");
            if (paid(process)) paidWith(process, body.get("stripeToken").getAsString());
            return paid(process);
        });
        backend.endpoint("Payment/getPaymentStatus", body -> {
            JsonObject process = ownProcess(backend, body);
            if (!paid(process) || !body.get("paymentID").getAsString().equals(paidWith(process, body.get("paymentID").getAsString())))
                throw new BackendStandIn.Refusal("Payment not received");
            // The sold plans the payment was asked for are paid, and so active.
            JsonArray settled = new JsonArray();
            if (process.has("SoldPlanIDs")) for (JsonElement sold : backend.data.getAsJsonArray("soldPlans")) {
                JsonObject soldPlan = sold.getAsJsonObject();
                if (!process.getAsJsonArray("SoldPlanIDs").contains(soldPlan.get("SoldPlanID"))) continue;
                soldPlan.addProperty("Status", "Active");
                soldPlan.add("PaymentID", body.get("paymentID"));
                if (soldPlan.has("AmountDue")) soldPlan.add("AmountPaid", soldPlan.remove("AmountDue"));
                JsonObject entry = new JsonObject();
                entry.add("PlanID", soldPlan.get("PlanID"));
                entry.add("SoldPlanID", soldPlan.get("SoldPlanID"));
                settled.add(entry);
            }
            return settled;
        });
    }

    /** Test hook: the gateway has taken the payment of this process, under this payment id (null: the id the app gives). */
    public static void markPaid(BackendStandIn backend, String paymentProcessId, String paymentId) {
        JsonObject process = process(backend, paymentProcessId);
        process.addProperty("Paid", true);
        process.addProperty("PaymentID", paymentId);
    }

    private static JsonObject process(BackendStandIn backend, String id) {
        for (JsonElement process : backend.data.getAsJsonArray("paymentProcesses"))
            if (process.getAsJsonObject().get("id").getAsString().equals(id)) {
                if (!process.getAsJsonObject().has("Sources")) process.getAsJsonObject().add("Sources", new JsonArray());
                return process.getAsJsonObject();
            }
        throw new BackendStandIn.Refusal("No such payment");
    }

    /** The process of the body, which must be the consumer's and for its amount. */
    private static JsonObject ownProcess(BackendStandIn backend, JsonObject body) {
        JsonObject process = process(backend, body.get("PaymentProcessID").getAsString());
        if (process.get("ConsumerID").getAsInt() != body.get("ConsumerID").getAsInt()
                || !process.get("Amount").getAsString().equals(body.get("amount").getAsString()))
            throw new BackendStandIn.Refusal("No such payment");
        return process;
    }

    private static boolean paid(JsonObject process) {
        return process.has("Paid") && process.get("Paid").getAsBoolean();
    }

    /** The id the process was paid with; a process paid under no id yet takes the one given. */
    private static String paidWith(JsonObject process, String paymentId) {
        if (process.get("PaymentID").isJsonNull()) process.addProperty("PaymentID", paymentId);
        return process.get("PaymentID").getAsString();
    }
}
