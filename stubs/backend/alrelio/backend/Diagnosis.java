// Part of the backend stand-in (see BackendStandIn): the diagnosis history of a device. Runs are
// kept as posted (test name -> result event, with status, type, CreatedDate and the device keys),
// each posted run under a new id and unique id, and handed back newest first, each result filed
// under its event model ("diagnosisModels"); and the devices' monitoring records ("userEvents").
package alrelio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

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
        backend.endpoint("Diagnosis/postDiagnosisResults", body -> answer(keep(backend, body), "DiagnosisID"));
        backend.endpoint("Diagnosis/postDiagnosisData", body -> answer(keep(backend, body), "DiagnosisUUID"));
        backend.endpoint("Diagnosis/postQrDiagnosisResults", body -> answer(keep(backend, body), "DiagnosisID", "QrCodeID"));
        // The device's monitoring records (user events), kept as posted.
        backend.endpoint("Diagnosis/sendUserEvents", body -> {
            if (!body.has("CreatedDate")) throw new BackendStandIn.Refusal("No CreatedDate");
            backend.consumer(body.get("ConsumerID").getAsInt());
            backend.data.getAsJsonArray("userEvents").add(body);
            return null;
        });
    }

    /** Keeps a posted run of a consumer the server knows with the diagnoses, under a new id and unique id. */
    private static JsonObject keep(BackendStandIn backend, JsonObject body) {
        if (!body.has("CreatedDate")) throw new BackendStandIn.Refusal("No CreatedDate");
        backend.consumer(body.get("ConsumerID").getAsInt());
        JsonArray diagnoses = backend.data.getAsJsonArray("diagnoses");
        JsonObject run = body.deepCopy();
        run.addProperty("DiagnosisID", String.valueOf(diagnoses.size() + 1));
        run.addProperty("DiagnosisUUID", UUID.randomUUID().toString());
        diagnoses.add(run);
        return run;
    }

    private static JsonObject answer(JsonObject run, String... keys) {
        JsonObject answer = new JsonObject();
        for (String key : keys) answer.add(key, run.get(key));
        return answer;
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
