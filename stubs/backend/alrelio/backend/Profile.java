// Part of the backend stand-in (see BackendStandIn): the consumer's profile and devices.
package alrelio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class Profile {
    static void register(BackendStandIn backend) {
        backend.endpoint("ConsumerProfile/getConsumerProfile", body -> backend.consumer(body.get("ConsumerID").getAsInt()));
        backend.endpoint("ConsumerProfile/updateConsumerProfile", body -> {
            JsonObject consumer = backend.consumer(body.get("ConsumerID").getAsInt());
            for (Map.Entry<String, JsonElement> field : body.getAsJsonObject("updateObj").entrySet())
                consumer.add(field.getKey(), field.getValue());
            return consumer;
        });
        backend.endpoint("ConsumerProduct/getConsumerProducts", body -> {
            int consumerId = backend.consumer(body.get("ConsumerID").getAsInt()).get("ConsumerID").getAsInt();
            JsonArray products = new JsonArray();
            for (JsonElement product : backend.data.getAsJsonArray("consumerProducts"))
                if (product.getAsJsonObject().get("ConsumerID").getAsInt() == consumerId) products.add(product);
            return products;
        });
    }
}
