package com.android.youtao.cachito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import backend.StandInServers;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Plain JUnit (no Robolectric): proves the stand-in servers over HTTP with the request shapes the
 * app sends - register, log in, shop token, cart, coupon, pre-compute and order.
 */
public class StandInBackendTest {
  private final HttpClient http = HttpClient.newHttpClient();
  private final Gson gson = new Gson();
  private StandInServers servers;
  private String token = "";
  private String account = "";

  @Before
  public void start() {
    servers = StandInServers.start(42).pointAppAtServers();
  }

  @After
  public void stop() {
    servers.stop();
  }

  @Test
  public void registerLoginTokenCartOrder() throws Exception {
    assertEquals(servers.mainUrl(), System.getProperty("cachito.baseUrl"));
    assertEquals(servers.shopUrl(), System.getProperty("cachito.shopHost"));

    // register with a number the server hands out
    JsonObject random = post(servers.mainUrl(), "/user/app_random_account", Map.of("req", "req"), false);
    assertEquals(0, code(random));
    account = random.get("data").getAsString();
    assertEquals(0, code(post(servers.mainUrl(), "/user/app_register",
        Map.of("account", account, "password", "secret1", "phoneIdentify", "phone-1"), false)));

    // log in: a wrong password fails with a message
    JsonObject wrong = post(servers.mainUrl(), "/user/app_login",
        Map.of("account", account, "password", "nope", "phoneIdentify", "phone-1"), false);
    assertNotEquals(0, code(wrong));
    assertFalse(wrong.get("message").getAsString().isEmpty());
    assertEquals(0, code(post(servers.mainUrl(), "/user/app_login",
        Map.of("account", account, "password", "secret1", "phoneIdentify", "phone-1"), false)));

    // shop token (205: no phone bound yet); shop routes refuse requests without it
    JsonObject login = post(servers.shopUrl(), "/user/oauth/token/login", Map.of("devicesId", "phone-1"), true);
    assertEquals(205, code(login));
    token = login.getAsJsonObject("data").get("token").getAsString();
    assertEquals("0", login.getAsJsonObject("data").get("bindMobile").getAsString());
    assertEquals(0, code(post(servers.shopUrl(), "/cachito/api/user/checkLogin", Map.of("phoneIdentify", "phone-1"), true)));
    assertNotEquals(0, code(post(servers.shopUrl(), "/cachito/api/user/checkLogin", Map.of(), false)));

    // product, cart, address, coupon
    JsonObject detail = get("/product/detail?productId=1001&onSale=true").getAsJsonObject("data").getAsJsonObject("productDetail");
    JsonObject model = detail.getAsJsonArray("models").get(0).getAsJsonObject();
    long modelId = model.get("modelId").getAsLong();
    double unitPrice = model.get("unitPrice").getAsDouble();
    assertEquals(0, code(post(servers.shopUrl(), "/cachito/api/shoppingcart/add",
        Map.of("productId", 1001, "productModelId", modelId, "count", 2), true)));
    JsonArray cart = get("/cachito/api/shoppingcart/list").getAsJsonObject("data")
        .getAsJsonObject("shoppingCartVo").getAsJsonArray("shoppingCartItems");
    assertEquals(1, cart.size());
    long cartId = cart.get(0).getAsJsonObject().get("id").getAsLong();
    assertEquals(2, cart.get(0).getAsJsonObject().get("quantity").getAsInt());

    JsonObject address = post(servers.shopUrl(), "/cachito/api/user/shippingAddress/save", Map.of(
        "receiverName", "Test User", "receiverPhone", "13900000000", "provinceName", "P", "cityName", "C",
        "districtName", "D", "addressDetail", "1 Test Road", "isDefault", true), true);
    int addressId = address.get("data").getAsInt();

    assertEquals(0, code(get("/cachito/api/product/gainCoupon?productId=1001")));
    JsonArray coupons = get("/cachito/api/user/coupon/list").getAsJsonObject("data").getAsJsonArray("receivedUsableCoupons");
    JsonObject coupon = null;
    for (JsonElement c : coupons) {
      if (c.getAsJsonObject().get("couponType").getAsInt() == 1) coupon = c.getAsJsonObject();
    }
    long couponId = coupon.get("id").getAsLong();
    double discount = coupon.get("discount").getAsDouble();

    // pre-compute and create, as the pay screen sends its BuyReq
    Map<String, Object> buyReq = Map.of(
        "orderItems", List.of(Map.of("productId", 1001, "modelId", modelId, "quantity", 2)),
        "itemIds", List.of(cartId), "couponInstIds", List.of(couponId), "shippingAddressId", addressId,
        "orderPrice", 0.0, "actualPrice", 0.0, "integral", 0.0, "inviterCachitoCode", "");
    JsonObject pre = post(servers.shopUrl(), "/cachito/api/order/preCompute", buyReq, true);
    assertEquals(0, code(pre));
    assertEquals(unitPrice * 2, pre.getAsJsonObject("data").get("orderPrice").getAsDouble(), 0.001);
    assertEquals(unitPrice * 2 - discount, pre.getAsJsonObject("data").get("payPrice").getAsDouble(), 0.001);

    JsonObject created = post(servers.shopUrl(), "/cachito/api/order/create", buyReq, true);
    assertEquals(0, code(created));
    String orderNo = created.getAsJsonObject("data").get("orderNo").getAsString();
    assertTrue(get("/cachito/api/shoppingcart/list").getAsJsonObject("data")
        .getAsJsonObject("shoppingCartVo").getAsJsonArray("shoppingCartItems").isEmpty());
    JsonArray waiting = get("/cachito/api/user/order/list?pageInfo.currentPage=1&pageInfo.pageSize=20&orderStatus=1")
        .getAsJsonObject("data").getAsJsonArray("userOrders");
    assertEquals(orderNo, waiting.get(0).getAsJsonObject().get("orderNo").getAsString());
    JsonObject order = get("/cachito/api/user/order/detail?orderNo=" + orderNo).getAsJsonObject("data").getAsJsonObject("orderDetail");
    assertEquals(1, order.get("orderStatus").getAsInt());
    assertEquals(unitPrice * 2 - discount, order.get("payAmount").getAsDouble(), 0.001);

    // the coupon was used by this order
    assertNotEquals(0, code(post(servers.shopUrl(), "/cachito/api/order/preCompute", buyReq, true)));
  }

  private static int code(JsonObject reply) {
    return reply.get("code").getAsInt();
  }

  private JsonObject post(String host, String path, Object body, boolean cookies) throws Exception {
    HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(host + path))
        .header("Content-Type", "application/json")
        .POST(HttpRequest.BodyPublishers.ofString(gson.toJson(body)));
    if (cookies) b.header("Cookie", "SESS=" + token).header("Cookie", "user_id=" + account);
    return send(b.build());
  }

  private JsonObject get(String pathAndQuery) throws Exception {
    return send(HttpRequest.newBuilder(URI.create(servers.shopUrl() + pathAndQuery))
        .header("Cookie", "SESS=" + token).header("Cookie", "user_id=" + account).GET().build());
  }

  private JsonObject send(HttpRequest request) throws Exception {
    HttpResponse<String> response = http.send(request, HttpResponse.BodyHandlers.ofString());
    assertEquals(200, response.statusCode());
    return JsonParser.parseString(response.body()).getAsJsonObject();
  }
}
