// Part of the backend stand-in (see BackendStandIn): the devices' warranty registrations.
package alrelio.backend;

class Warranty {
    static void register(BackendStandIn backend) {
        backend.endpoint("ConsumerProduct/submitActivationData", body -> {
            if (!body.has("Name") || body.get("Name").getAsString().isEmpty() || !body.has("MobileNo")) throw new BackendStandIn.Refusal("Name and mobile number are required");
            backend.data.getAsJsonArray("activations").add(body);
            return body;
        });
    }
}
