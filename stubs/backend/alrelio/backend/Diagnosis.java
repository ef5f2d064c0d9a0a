// Part of the backend stand-in (see BackendStandIn): the diagnosis history of a device. Runs are
// kept as posted (test name -> result event, with status, type, CreatedDate and the device keys)
// and handed back newest first, each result filed under its event model ("diagnosisModels").
package alrelio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

class Diagnosis {
    static void register(BackendStandIn backend) {
        backend.endpoint("Diagnosis/getDiagnosisData", body -> {
            int consumerId = backend.consumer(body.get("ConsumerID").getAsInt()).get("ConsumerID").getAsInt();
            JsonObject models = backend.data.getAsJsonObject("diagnosisModels");
            List<JsonObject> history = new ArrayList<>();
            for (JsonElement element : backend.data.getAsJsonArray("diagnoses")) {
                JsonObject run = element.getAsJsonObject();
                if (run.get("ConsumerID").getAsInt() != consumerId || !sameDevice(run, body)) continue;
                JsonObject entry = new JsonObject();
                for (String key : new String[]{"CreatedDate", "type", "status"}) entry.add(key, run.get(key));
                for (Map.Entry<String, JsonElement> result : run.entrySet()) {
                    if (!models.has(result.getKey())) continue;
                    String model = models.get(result.getKey()).getAsString();
                    if (!entry.has(model)) entry.add(model, new JsonObject());
                    entry.getAsJsonObject(model).add(result.getKey(), result.getValue());
                }
                history.add(entry);
            }
            history.sort((a, b) -> b.get("CreatedDate").getAsString().compareTo(a.get("CreatedDate").getAsString()));
            JsonArray answer = new JsonArray();
            history.forEach(answer::add);
            return answer;
        });
    }

    /** The run is of the asking device: the same downloaded-device key, or the same product id when one is given. */
    private static boolean sameDevice(JsonObject run, JsonObject body) {
        return Objects.equals(text(run, "DownloadedDeviceUniqueKey"), text(body, "DownloadedDeviceUniqueKey"))
                || body.has("ProductUniqueID") && Objects.equals(text(run, "ProductUniqueID"), text(body, "ProductUniqueID"));
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }
}
