// Part of the backend stand-in (see BackendStandIn): product sub-categories and their models, adding
// a device for a consumer, a consumer's device details, the plans offered for it (with those sold
// for it), its bills (and adding one), its unique id, and deleting it.
package alrelio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;

class Devices {
    static void register(BackendStandIn backend) {
        backend.endpoint("ProductSubCategory/getProductSubCategories", body -> {
            String category = body.get("ServiceCategory").getAsString();
            JsonArray subCategories = new JsonArray();
            for (JsonElement subCategory : backend.data.getAsJsonArray("productSubCategories"))
                for (JsonElement covered : subCategory.getAsJsonObject().getAsJsonArray("ServiceCategories"))
                    if (covered.getAsString().equals(category)) subCategories.add(subCategory);
            return subCategories;
        });
        backend.endpoint("Product/getProducts", body -> {
            JsonArray models = new JsonArray();
            for (JsonElement model : backend.data.getAsJsonArray("products"))
                if (model.getAsJsonObject().get("ProductSubCategoryID").getAsInt() == body.get("ProductSubCategoryID").getAsInt()) models.add(model);
            return models;
        });
        backend.endpoint("ConsumerProduct/addProduct", body -> {
            JsonObject consumer = backend.consumer(body.get("ConsumerID").getAsInt());
            JsonObject model = ServiceRequests.find(backend.data.getAsJsonArray("products"), "ProductID", body.get("ProductID").getAsInt());
            if (model == null) throw new BackendStandIn.Refusal("No model found");
            JsonObject brand = ServiceRequests.find(backend.data.getAsJsonArray("brands"), "BrandID", model.get("BrandID").getAsInt());
            JsonObject subCategory = ServiceRequests.find(backend.data.getAsJsonArray("productSubCategories"), "ProductSubCategoryID",
                    model.get("ProductSubCategoryID").getAsInt());
            JsonArray products = backend.data.getAsJsonArray("consumerProducts");
            int id = 10;
            for (JsonElement kept : products) id = Math.max(id, kept.getAsJsonObject().get("ConsumerProductID").getAsInt());
            JsonObject product = new JsonObject();
            product.addProperty("ConsumerProductID", id + 1);
            product.add("ConsumerID", consumer.get("ConsumerID"));
            product.add("ProductID", model.get("ProductID"));
            product.add("Product", model);
            product.add("ConsumerProductName", model.get("ProductName"));
            product.add("BrandID", brand.get("BrandID"));
            product.add("BrandName", brand.get("BrandName"));
            product.add("Brand", brand);
            product.add("ProductSubCategoryID", subCategory.get("ProductSubCategoryID"));
            product.add("ProductSubcategoryName", subCategory.get("ProductSubCategory"));
            product.add("ProductSubCategory", subCategory);
            product.addProperty("ConsumerServiceRequestID", 0);
            product.addProperty("IsDeletable", true);
            products.add(product);
            return product;
        });
        backend.endpoint("ConsumerProduct/getProductDetails", body -> product(backend, body));
        backend.endpoint("Plan/fetchEligiblePlans", body -> {
            JsonObject product = product(backend, body);
            Map<Integer, JsonObject> groups = new TreeMap<>();
            for (JsonElement element : backend.data.getAsJsonArray("plans")) {
                JsonObject plan = element.getAsJsonObject();
                if (!product.get("ProductSubcategoryName").equals(plan.get("ProductSubcategoryName"))) continue;
                JsonObject group = groups.computeIfAbsent(plan.get("Group").getAsInt(), id -> {
                    JsonObject created = new JsonObject();
                    created.addProperty("Group", id);
                    created.add("PlanDetails", new JsonArray());
                    return created;
                });
                group.getAsJsonArray("PlanDetails").add(Claims.withSale(backend, product, plan));
            }
            JsonArray planGroups = new JsonArray();
            groups.values().forEach(planGroups::add);
            return planGroups;
        });
        backend.endpoint("ConsumerProduct/getBillDocuments", body -> bills(backend, body.get("ConsumerProductID").getAsInt()));
        backend.endpoint("ConsumerProduct/addBillDocument", body -> {
            JsonObject product = product(backend, body);
            JsonObject bill = new JsonObject();
            bill.add("ConsumerProductID", product.get("ConsumerProductID"));
            bill.add("FileName", body.get("FileName"));
            bill.add("FilePath", body.get("FilePath"));
            backend.data.getAsJsonArray("billDocuments").add(bill);
            return bills(backend, product.get("ConsumerProductID").getAsInt());
        });
        backend.endpoint("ConsumerProduct/updateUniqueID", body -> {
            JsonObject product = product(backend, body);
            product.add("ProductUniqueID", body.get("ProductUniqueID"));
            return product;
        });
        backend.endpoint("ConsumerProduct/deleteProduct", body -> {
            JsonObject product = product(backend, body);
            if (product.has("ConsumerServiceRequestID") && product.get("ConsumerServiceRequestID").getAsInt() != 0)
                throw new BackendStandIn.Refusal("The device has a service request under way");
            backend.data.getAsJsonArray("consumerProducts").remove(product);
            return product.get("ConsumerProductID");
        });
    }

    private static JsonArray bills(BackendStandIn backend, int productId) {
        JsonArray bills = new JsonArray();
        for (JsonElement bill : backend.data.getAsJsonArray("billDocuments"))
            if (bill.getAsJsonObject().get("ConsumerProductID").getAsInt() == productId) bills.add(bill);
        return bills;
    }

    /** The consumer's product that the request names. */
    static JsonObject product(BackendStandIn backend, JsonObject body) {
        int consumerId = backend.consumer(body.get("ConsumerID").getAsInt()).get("ConsumerID").getAsInt();
        int productId = body.get("ConsumerProductID").getAsInt();
        for (JsonElement product : backend.data.getAsJsonArray("consumerProducts"))
            if (product.getAsJsonObject().get("ConsumerID").getAsInt() == consumerId
                    && product.getAsJsonObject().get("ConsumerProductID").getAsInt() == productId) return product.getAsJsonObject();
        throw new BackendStandIn.Refusal("No product found");
    }
}
