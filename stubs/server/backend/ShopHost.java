// Stand-in backend (test only): the app's shop host (CsGO.shop_host) - the session token login
// (/user/oauth/token/login), session check, phone binding, points, coupons, shipping addresses,
// products (/product/*), the cart, orders (pre-compute, create, list, detail, cancel, confirm,
// after-sale, address change, logistics), feedback, gifts and AI characters / conversations
// (/virtual/*). Every request but the token login must carry the cookies SESS=<token> and
// user_id=<account> of a live session; a body "account" must name the same account.
//
// Phone binding: the app encrypts phone and code with RSA/PKCS1 under a public key embedded in it
// whose private half is unknown, so this stand-in cannot decrypt them. It keeps the encrypted
// fields as opaque tokens: a field must be Base64 of one 1024-bit RSA block (128 bytes), and a
// binding is accepted only for a session that requested a verification code within its lifetime.
// The code it generates is kept (Store.lastVerificationCode) but cannot be compared.
package backend;

import backend.Http.Request;
import backend.Store.Account;
import backend.Store.Address;
import backend.Store.AiCharacter;
import backend.Store.CartItem;
import backend.Store.Conversation;
import backend.Store.CouponInst;
import backend.Store.CouponTemplate;
import backend.Store.Model;
import backend.Store.Order;
import backend.Store.OrderLine;
import backend.Store.Product;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.Http.fail;
import static backend.Http.ok;

final class ShopHost {
    private ShopHost() {
    }

    private static final Type ORDER_ITEMS = new TypeToken<List<OrderItemReq>>() {}.getType();

    static final class OrderItemReq {
        long productId;
        long modelId;
        int quantity;
    }

    /** The signed-in account of a request: cookies SESS (token) and user_id (account). */
    static Account session(Store s, Request q) {
        String token = q.cookies.get("SESS");
        String user = q.cookies.get("user_id");
        if (token == null || token.isEmpty() || user == null || user.isEmpty()) {
            throw fail(401, "not signed in (SESS / user_id cookie missing)");
        }
        String owner = s.tokens.get(token);
        Account a = s.accounts.get(user);
        if (owner == null || !owner.equals(user) || a == null) throw fail(401, "the session has expired, please sign in again");
        if (a.banned) throw fail(208, "this account is banned");
        String bodyAccount = q.text("account");
        if (!bodyAccount.isEmpty() && !bodyAccount.equals(user)) throw fail(403, "account " + bodyAccount + " is not the signed-in account");
        return a;
    }

    static void install(Http.Router r, Store s) {
        // ---------------------------------------------------------- session and phone
        // 200 = token issued, 205 = token issued but no phone bound yet, 208 = banned.
        r.on("/user/oauth/token/login", q -> {
            String user = q.cookies.getOrDefault("user_id", "");
            if (user.isEmpty()) throw fail(401, "user_id cookie missing");
            Account a = s.accounts.get(user);
            if (a == null) throw fail(201, "account " + user + " does not exist");
            if (a.banned) throw fail(208, "this account is banned");
            String phoneId = q.text("devicesId");
            if (a.passwordReset && !phoneId.isEmpty()) a.phoneIds.add(phoneId);
            a.passwordReset = false;
            if (phoneId.isEmpty() || !a.phoneIds.contains(phoneId)) throw fail(401, "sign in with the password on this phone first");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", s.issueToken(a.account));
            data.put("bindMobile", a.bindMobile ? "1" : "0");
            return new Http.Envelope(a.bindMobile ? 200 : 205, a.bindMobile ? "token issued" : "token issued, no phone bound", data);
        });

        r.on("/cachito/api/user/checkLogin", q -> session(s, q).account);

        r.on("/cachito/api/user/phone/verification", q -> {
            Account a = session(s, q);
            String phone = cipher(q, "phone");
            Store.Verification v = new Store.Verification();
            v.code = String.format(Locale.ROOT, "%06d", s.random.nextInt(1_000_000));
            v.phoneCipher = phone;
            v.expires = s.now() + s.verificationTtlMs;
            s.verifications.put(a.account, v);
            // The SMS gateway (a sign-in service) is not rebuilt: the code is printed instead.
            System.out.println("[sms stand-in] verification code for " + a.account + ": " + v.code);
            return ok("verification code sent", null);
        });

        r.on("/cachito/api/user/bind/mobile", q -> {
            Account a = session(s, q);
            String mobile = cipher(q, "mobile");
            cipher(q, "verification");
            Store.Verification v = s.verifications.get(a.account);
            if (v == null) throw fail(4, "request a verification code first");
            if (s.now() > v.expires) throw fail(5, "the verification code has expired");
            String invite = q.text("inviteCode");
            if (!invite.isEmpty() && (invite.equals(a.account) || !s.accounts.containsKey(invite))) throw fail(6, "unknown invite code " + invite);
            s.verifications.remove(a.account);
            a.phoneCipher = mobile;
            a.bindMobile = true;
            if (!invite.isEmpty()) a.inviter = invite;
            return ok("phone bound", null);
        });

        // ---------------------------------------------------------- points, coupons, addresses
        r.on("/cachito/api/user/integral", q -> {
            Account a = session(s, q);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("integral", a.points);
            data.put("levelName", a.earnedPoints >= 10_000 ? "Gold" : a.earnedPoints >= 3_000 ? "Silver" : "Bronze");
            data.put("records", a.pointRecords);
            return data;
        });

        r.on("/cachito/api/user/coupon/list", q -> {
            Account a = session(s, q);
            List<Object> list = new ArrayList<>();
            for (CouponInst c : usable(s, a)) list.add(couponView(s, c.id, s.couponTemplates.get(c.templateId), false, -1));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("receivedUsableCoupons", list);
            return data;
        });

        r.on("/cachito/api/user/shippingAddress/list", q -> {
            Account a = session(s, q);
            List<Address> list = addressesOf(s, a);
            list.sort(Comparator.comparing((Address x) -> !x.isDefault).thenComparingInt(x -> x.id));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("shippingAddresss", list);
            return data;
        });

        r.on("/cachito/api/user/shippingAddress/save", q -> {
            Account a = session(s, q);
            String name = q.required("receiverName");
            String phone = q.required("receiverPhone");
            String detail = q.required("addressDetail");
            Integer id = q.intOrNull("id");
            Address ad;
            if (id != null && id > 0) {
                ad = s.addresses.get(id);
                if (ad == null || !a.account.equals(ad.owner)) throw fail(4, "address " + id + " not found");
            } else {
                ad = new Address();
                ad.id = s.nextAddressId++;
                ad.owner = a.account;
            }
            ad.receiverName = name;
            ad.receiverPhone = phone;
            ad.provinceName = q.text("provinceName");
            ad.cityName = q.text("cityName");
            ad.districtName = q.text("districtName");
            ad.addressDetail = detail;
            ad.isDefault = q.bool("isDefault", false);
            s.addresses.put(ad.id, ad);
            if (ad.isDefault) {
                for (Address other : addressesOf(s, a)) if (other.id != ad.id) other.isDefault = false;
            }
            keepOneDefault(s, a);
            return ad.id;
        });

        r.on("/cachito/api/user/shippingAddress/delete", q -> {
            Account a = session(s, q);
            List<Long> ids = q.longs("addressIds");
            if (ids.isEmpty()) throw fail("addressIds is required");
            for (long id : ids) {
                Address ad = s.addresses.get((int) id);
                if (ad == null || !a.account.equals(ad.owner)) throw fail(4, "address " + id + " not found");
            }
            for (long id : ids) s.addresses.remove((int) id);
            keepOneDefault(s, a);
            return ids.size();
        });

        // ---------------------------------------------------------- products
        r.on("/product/list", q -> {
            session(s, q);
            int pageSize = Math.max(1, q.integer("pageInfo.pageSize", 10));
            int page = Math.max(1, q.integer("pageInfo.currentPage", 1));
            int category = q.integer("categoryId", 0);
            List<Object> all = new ArrayList<>();
            for (Product p : s.products.values()) {
                if (!p.onSale || (category > 0 && p.categoryId != category)) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", p.id);
                row.put("productShortName", p.productShortName);
                row.put("mainPic", p.mainPic);
                row.put("productType", p.productType);
                row.put("price", p.price());
                row.put("primePrice", p.primePrice);
                all.add(row);
            }
            int from = Math.min(all.size(), (page - 1) * pageSize);
            int to = Math.min(all.size(), from + pageSize);
            Map<String, Object> pageInfo = new LinkedHashMap<>();
            pageInfo.put("currentPage", page);
            pageInfo.put("pageSize", pageSize);
            pageInfo.put("totalPage", (all.size() + pageSize - 1) / pageSize);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("products", all.subList(from, to));
            data.put("pageInfo", pageInfo);
            return data;
        });

        r.on("/product/detail", q -> {
            Account a = session(s, q);
            Product p = product(s, q.lng("productId", 0));
            if (q.bool("onSale", false) && !p.onSale) throw fail(5, p.productName + " is not on sale");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("productDetail", productDetail(s, a, p));
            return data;
        });

        // Receives every coupon of the product the caller can still get.
        r.on("/cachito/api/product/gainCoupon", q -> {
            Account a = session(s, q);
            Product p = product(s, q.lng("productId", 0));
            List<CouponTemplate> getable = new ArrayList<>();
            for (long t : p.couponTemplates) {
                CouponTemplate c = s.couponTemplates.get(t);
                if (c != null && getable(s, a, c)) getable.add(c);
            }
            if (getable.isEmpty()) throw fail(4, "no coupons left to receive");
            for (CouponTemplate c : getable) {
                CouponInst inst = new CouponInst();
                inst.id = s.nextCouponInst++;
                inst.templateId = c.id;
                inst.owner = a.account;
                inst.receivedAt = s.now();
                s.couponInsts.put(inst.id, inst);
            }
            return ok("received " + getable.size() + " coupon(s)", getable.size());
        });

        // ---------------------------------------------------------- cart
        r.on("/cachito/api/shoppingcart/list", q -> {
            Account a = session(s, q);
            List<Object> items = new ArrayList<>();
            Map<Long, Double> checkedTotals = new HashMap<>();
            for (CartItem c : s.cart.values()) {
                if (!a.account.equals(c.owner)) continue;
                Product p = s.products.get(c.productId);
                Model m = p == null ? null : p.model(c.modelId);
                if (m == null) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", c.id);
                row.put("productId", p.id);
                row.put("productName", p.productName);
                row.put("modelId", m.modelId);
                row.put("modelName", m.modelName);
                row.put("picUrl", m.picUrl);
                row.put("quantity", c.quantity);
                row.put("unitPrice", m.unitPrice);
                row.put("currentPrice", m.unitPrice);
                row.put("checked", c.checked);
                row.put("onSale", buyable(p));
                row.put("inventory", m.inventory);
                row.put("availableStocks", m.inventory);
                items.add(row);
                if (c.checked) checkedTotals.merge(p.id, m.unitPrice * c.quantity, Double::sum);
            }
            List<Object> coupons = new ArrayList<>();
            for (CouponInst c : usable(s, a)) {
                CouponTemplate t = s.couponTemplates.get(c.templateId);
                double base = applicableTotal(s, t, checkedTotals);
                boolean anyProduct = s.cart.values().stream().anyMatch(ci -> a.account.equals(ci.owner) && applies(s, t, ci.productId));
                if (anyProduct) coupons.add(couponView(s, c.id, t, false, base));
            }
            Map<String, Object> vo = new LinkedHashMap<>();
            vo.put("shoppingCartItems", items);
            vo.put("usableCoupons", coupons);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("shoppingCartVo", vo);
            return data;
        });

        r.on("/cachito/api/shoppingcart/add", q -> {
            Account a = session(s, q);
            Product p = product(s, q.lng("productId", 0));
            if (!buyable(p)) throw fail(5, p.productName + " cannot be bought now");
            Model m = p.model(q.lng("productModelId", 0));
            if (m == null) throw fail(4, "unknown spec of " + p.productName);
            int count = q.integer("count", 1);
            if (count < 1) throw fail("count must be at least 1");
            CartItem item = null;
            for (CartItem c : s.cart.values()) {
                if (a.account.equals(c.owner) && c.modelId == m.modelId) item = c;
            }
            int total = count + (item == null ? 0 : item.quantity);
            if (total > m.inventory) throw fail(6, "only " + m.inventory + " left of " + p.productName + " " + m.modelName);
            if (item == null) {
                item = new CartItem();
                item.id = s.nextCartId++;
                item.owner = a.account;
                item.productId = p.id;
                item.modelId = m.modelId;
                s.cart.put(item.id, item);
            }
            item.quantity = total;
            item.checked = true;
            return ok("added to the cart", item.id);
        });

        // Sets count and spec of a cart line; another line of the new spec is merged into it.
        r.on("/cachito/api/shoppingcart/edit", q -> {
            Account a = session(s, q);
            CartItem item = cartItem(s, a, q.lng("itemId", 0));
            Product p = product(s, item.productId);
            Model m = p.model(q.lng("productModelId", item.modelId));
            if (m == null) throw fail(4, "unknown spec of " + p.productName);
            int count = q.integer("count", item.quantity);
            if (count < 1) throw fail("count must be at least 1");
            if (count > m.inventory) throw fail(6, "only " + m.inventory + " left of " + p.productName + " " + m.modelName);
            s.cart.values().removeIf(c -> c != item && a.account.equals(c.owner) && c.modelId == m.modelId);
            item.modelId = m.modelId;
            item.quantity = count;
            return item.quantity;
        });

        r.on("/cachito/api/shoppingcart/check", q -> {
            Account a = session(s, q);
            List<CartItem> items = cartItems(s, a, q.longs("itemIds"));
            boolean check = q.bool("isCheck", true);
            for (CartItem c : items) c.checked = check;
            return items.size();
        });

        r.on("/cachito/api/shoppingcart/delete", q -> {
            Account a = session(s, q);
            List<CartItem> items = cartItems(s, a, q.longs("itemIds"));
            for (CartItem c : items) s.cart.remove(c.id);
            return items.size();
        });

        // ---------------------------------------------------------- orders
        r.on("/cachito/api/order/preCompute", q -> {
            Account a = session(s, q);
            Priced p = price(s, a, q);
            List<Object> coupons = new ArrayList<>();
            for (CouponInst c : p.usable) {
                CouponTemplate t = s.couponTemplates.get(c.templateId);
                coupons.add(couponView(s, c.id, t, false, applicableTotal(s, t, p.totals)));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orderPrice", p.orderPrice);
            data.put("payPrice", p.payPrice);
            data.put("integral", p.points);
            data.put("usableCoupons", coupons);
            return data;
        });

        r.on("/cachito/api/order/create", q -> {
            Account a = session(s, q);
            Priced p = price(s, a, q);
            int addressId = q.integer("shippingAddressId", 0);
            Address ad = s.addresses.get(addressId);
            if (ad == null || !a.account.equals(ad.owner)) throw fail(7, "choose a shipping address");
            String inviter = q.text("inviterCachitoCode");
            if (!inviter.isEmpty() && (inviter.equals(a.account) || !s.accounts.containsKey(inviter))) throw fail(6, "unknown invite code " + inviter);
            if (p.productType == 2 && a.points < p.points) throw fail(8, "not enough points (" + Store.trim(a.points) + " of " + Store.trim(p.points) + ")");

            Order o = new Order();
            o.orderId = s.nextOrderId++;
            o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date(s.now())) + String.format(Locale.ROOT, "%04d", o.orderId % 10_000);
            o.owner = a.account;
            o.productType = p.productType;
            o.lines = p.lines;
            o.orderPrice = p.orderPrice;
            o.couponAmount = p.couponAmount;
            o.couponInstId = p.coupon == null ? null : p.coupon.id;
            o.integralUsed = p.points;
            o.integralAmount = p.productType == 2 ? 0 : p.pointsValue;
            o.payAmount = p.payPrice;
            o.address = ad.copy();
            o.inviter = inviter.isEmpty() ? null : inviter;
            o.createdAt = s.now();
            for (OrderLine l : o.lines) s.findModel(l.modelId).inventory -= l.quantity;
            if (p.coupon != null) p.coupon.usedBy = o.orderNo;
            if (p.points > 0) s.addPoints(a, -p.points, (p.productType == 2 ? "Points redemption " : "Points deduction ") + o.orderNo);
            List<Long> itemIds = q.longs("itemIds");
            s.cart.values().removeIf(c -> a.account.equals(c.owner) && itemIds.contains(c.id));
            if (p.productType == 2 || p.payPrice <= 0) {
                o.payType = 3;
                o.payStatus = 1;
                o.paidAt = s.now();
                o.orderStatus = 2;
            } else {
                o.orderStatus = 1;
            }
            s.orders.put(o.orderNo, o);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orderNo", o.orderNo);
            return data;
        });

        r.on("/cachito/api/user/order/list", q -> {
            Account a = session(s, q);
            s.shipDueOrders();
            int status = q.integer("orderStatus", -1);
            int page = Math.max(1, q.integer("pageInfo.currentPage", 1));
            int pageSize = Math.max(1, q.integer("pageInfo.pageSize", 20));
            List<Order> list = new ArrayList<>();
            for (Order o : s.orders.values()) {
                if (a.account.equals(o.owner) && (status == -1 || o.orderStatus == status)) list.add(o);
            }
            list.sort(Comparator.comparingLong((Order o) -> -o.orderId));
            int from = Math.min(list.size(), (page - 1) * pageSize);
            int to = Math.min(list.size(), from + pageSize);
            List<Object> rows = new ArrayList<>();
            for (Order o : list.subList(from, to)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("orderId", o.orderId);
                row.put("orderNo", o.orderNo);
                row.put("orderStatus", o.orderStatus);
                row.put("payStatus", o.payStatus);
                row.put("payType", o.payType);
                List<Object> pics = new ArrayList<>();
                for (OrderLine l : o.lines) pics.add(Map.of("productPic", l.picUrl));
                row.put("items", pics);
                rows.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("userOrders", rows);
            return data;
        });

        r.on("/cachito/api/user/order/detail", q -> {
            Account a = session(s, q);
            s.shipDueOrders();
            Order o = order(s, a, q);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("orderNo", o.orderNo);
            d.put("orderTime", Store.fmt(o.createdAt));
            d.put("payTime", o.paidAt > 0 ? Store.fmt(o.paidAt) : "");
            d.put("orderStatus", o.orderStatus);
            d.put("orderStatusDesc", statusDesc(o));
            d.put("afterSaleStatus", o.afterSaleStatus);
            d.put("payType", o.payType);
            d.put("couponAmount", o.couponAmount);
            d.put("integralAmount", o.integralAmount);
            d.put("payAmount", o.payAmount);
            d.put("receiverName", o.address.receiverName);
            d.put("receiverPhone", o.address.receiverPhone);
            Map<String, Object> region = new LinkedHashMap<>();
            region.put("provinceName", o.address.provinceName);
            region.put("cityName", o.address.cityName);
            region.put("districtName", o.address.districtName);
            d.put("region", region);
            d.put("addressDetail", o.address.addressDetail);
            List<Object> items = new ArrayList<>();
            for (OrderLine l : o.lines) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("productName", l.productName);
                item.put("productModelName", l.modelName);
                item.put("picUrl", l.picUrl);
                item.put("unitPrice", l.unitPrice);
                item.put("quantity", l.quantity);
                items.add(item);
            }
            d.put("items", items);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orderDetail", d);
            return data;
        });

        // An unpaid order is cancelled: goods, coupon and points go back.
        r.on("/cachito/api/order/cancelPay", q -> {
            Account a = session(s, q);
            Order o = order(s, a, q);
            if (o.orderStatus != 1) throw fail(5, "only an order waiting for payment can be cancelled");
            o.orderStatus = 0;
            for (OrderLine l : o.lines) {
                Model m = s.findModel(l.modelId);
                if (m != null) m.inventory += l.quantity;
            }
            if (o.couponInstId != null) {
                CouponInst c = s.couponInsts.get(o.couponInstId);
                if (c != null) c.usedBy = null;
            }
            if (o.integralUsed > 0) s.addPoints(a, o.integralUsed, "Refund of cancelled order " + o.orderNo);
            return ok("order cancelled", o.orderNo);
        });

        // Receipt confirmed: the order completes and earns one point per unit of money paid.
        r.on("/cachito/api/order/affirm", q -> {
            Account a = session(s, q);
            s.shipDueOrders();
            Order o = order(s, a, q);
            if (o.orderStatus != 3) throw fail(5, "only a shipped order can be confirmed");
            o.orderStatus = 5;
            o.completedAt = s.now();
            double reward = Math.floor(o.payAmount);
            if (reward > 0) s.addPoints(a, reward, "Reward for order " + o.orderNo);
            return ok("receipt confirmed", o.orderNo);
        });

        r.on("/cachito/api/order/afterSale/apply", q -> {
            Account a = session(s, q);
            s.shipDueOrders();
            Order o = order(s, a, q);
            String reason = q.required("reason");
            if (reason.length() > 200) throw fail("the reason is too long");
            if (o.orderStatus != 2 && o.orderStatus != 3 && o.orderStatus != 5) throw fail(5, "after-sale needs a paid order");
            o.statusBeforeAfterSale = o.orderStatus;
            o.orderStatus = 4;
            o.afterSaleStatus = 1;
            o.afterSaleReason = reason;
            o.afterSaleAt = s.now();
            return ok("after-sale requested", o.orderNo);
        });

        r.on("/cachito/api/order/afterSale/cancel", q -> {
            Account a = session(s, q);
            Order o = order(s, a, q);
            if (o.orderStatus != 4 || o.afterSaleStatus != 1) throw fail(5, "there is no pending after-sale request");
            o.orderStatus = o.statusBeforeAfterSale;
            o.afterSaleStatus = 0;
            o.afterSaleAt = 0;
            return ok("after-sale withdrawn", o.orderNo);
        });

        r.on("/cachito/api/order/modifyAddress", q -> {
            Account a = session(s, q);
            s.shipDueOrders();
            Order o = order(s, a, q);
            if (o.orderStatus != 1 && o.orderStatus != 2) throw fail(5, "the address can only change before shipping");
            Address ad = s.addresses.get(q.integer("shippingAddressId", 0));
            if (ad == null || !a.account.equals(ad.owner)) throw fail(4, "address not found");
            o.address = ad.copy();
            return ok("address changed", o.orderNo);
        });

        r.on("/cachito/api/user/order/logistics", q -> {
            Account a = session(s, q);
            s.shipDueOrders();
            Order o = order(s, a, q);
            List<Object> tracks = new ArrayList<>();
            if (o.completedAt > 0) tracks.add(track(o.completedAt, "Receipt confirmed"));
            if (o.shippedAt > 0) tracks.add(track(o.shippedAt, "Handed to the courier, waybill " + o.expressNo));
            if (o.paidAt > 0) tracks.add(track(o.paidAt, "Payment received, waiting for shipment"));
            tracks.add(track(o.createdAt, "Order placed"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("expressNo", o.expressNo);
            data.put("shippingStateDesc", o.completedAt > 0 ? "Delivered" : o.shippedAt > 0 ? "In transit"
                    : o.orderStatus == 0 ? "Cancelled" : "Not shipped yet");
            data.put("tracks", tracks);
            return data;
        });

        // ---------------------------------------------------------- feedback and gifts
        r.on("/common/addFeedback", q -> {
            Account a = session(s, q);
            String content = q.required("content");
            String phone = q.text("phone");
            String mail = q.text("mailbox");
            if (phone.isEmpty() && mail.isEmpty()) throw fail("a phone or a mailbox is required");
            Store.Feedback f = new Store.Feedback();
            f.account = a.account;
            f.content = content;
            f.phone = phone;
            f.mailbox = mail;
            f.time = s.now();
            s.feedback.add(f);
            return ok("thank you for the feedback", s.feedback.size());
        });

        // giftType 1 = coming-of-age gift (18 or older), otherwise birthday gift (birthday month).
        r.on("/common/receiveGift", q -> {
            Account a = session(s, q);
            int type = q.integer("giftType", 0);
            q.required("realName");
            LocalDate birth = birthDate(q.required("idNumber"));
            LocalDate today = LocalDate.ofInstant(new Date(s.now()).toInstant(), ZoneId.systemDefault());
            String key = a.account + "/" + type;
            String code = s.gifts.get(key);
            if (code != null) return ok("this gift was already received", code);
            if (type == 1 && birth.plusYears(18).isAfter(today)) throw fail(5, "the coming-of-age gift needs an age of 18");
            if (type != 1 && birth.getMonthValue() != today.getMonthValue()) throw fail(5, "the birthday gift can be received in the birthday month");
            code = "GIFT" + s.token().substring(0, 8).toUpperCase(Locale.ROOT);
            s.gifts.put(key, code);
            return ok("gift received", code);
        });

        // ---------------------------------------------------------- AI characters and chats
        r.on("/virtual/characterList", q -> {
            Account a = session(s, q);
            List<AiCharacter> list = new ArrayList<>();
            for (AiCharacter c : s.characters.values()) if (a.account.equals(c.owner)) list.add(c);
            return list;
        });

        // multipart: characterName, characterSex, account, appType [+ picture file]
        r.on("/virtual/addCharacter", q -> {
            Account a = session(s, q);
            AiCharacter c = new AiCharacter();
            c.characterName = q.required("characterName");
            c.characterSex = sex(q);
            c.id = s.nextCharacterId++;
            c.owner = a.account;
            c.appType = q.integer("appType", 1);
            c.characterAvatar = avatar(s, q, c.id);
            s.characters.put(c.id, c);
            return ok("character added", c.id);
        });

        r.on("/virtual/editCharacter", q -> {
            Account a = session(s, q);
            AiCharacter c = character(s, a, q);
            String name = q.required("characterName");
            int sex = sex(q);
            String avatar = avatar(s, q, c.id);
            c.characterName = name;
            c.characterSex = sex;
            if (avatar != null) c.characterAvatar = avatar;
            return ok("character saved", c.id);
        });

        r.on("/virtual/deleteCharacter", q -> {
            Account a = session(s, q);
            AiCharacter c = character(s, a, q);
            s.characters.remove(c.id);
            s.conversations.values().removeIf(v -> a.account.equals(v.owner) && v.characterId == c.id);
            return ok("character deleted", c.id);
        });

        r.on("/virtual/addConversation", q -> {
            Account a = session(s, q);
            int characterId = q.integer("characterId", 0);
            if (characterId != 0) {
                AiCharacter c = s.characters.get(characterId);
                if (c == null || !a.account.equals(c.owner)) throw fail(4, "character " + characterId + " not found");
            }
            String sessionId = q.required("sessionId");
            String title = q.required("chatTitle");
            for (Conversation v : s.conversations.values()) {
                if (a.account.equals(v.owner) && sessionId.equals(v.sessionId)) {
                    v.recordTime = Store.fmt(s.now());
                    return ok("conversation exists", v.id);
                }
            }
            Conversation v = new Conversation();
            v.id = s.nextConversationId++;
            v.owner = a.account;
            v.characterId = characterId;
            v.sessionId = sessionId;
            v.chatTitle = title;
            v.created = s.now();
            v.recordTime = Store.fmt(v.created);
            s.conversations.put(v.id, v);
            return v.id;
        });

        // newChat = the latest conversation of the character, pageChat = the earlier ones.
        r.on("/virtual/conversationList", q -> {
            Account a = session(s, q);
            int characterId = q.integer("characterId", 0);
            List<Conversation> list = new ArrayList<>();
            for (Conversation v : s.conversations.values()) {
                if (a.account.equals(v.owner) && v.characterId == characterId) list.add(v);
            }
            list.sort(Comparator.comparingLong((Conversation v) -> -v.created).thenComparingInt(v -> -v.id));
            Map<String, Object> data = new LinkedHashMap<>();
            if (!list.isEmpty()) data.put("newChat", list.get(0));
            data.put("pageChat", Map.of("list", list.isEmpty() ? list : list.subList(1, list.size())));
            return data;
        });

        r.on("/virtual/updateConversation", q -> {
            Account a = session(s, q);
            Conversation v = conversation(s, a, q);
            v.chatTitle = q.required("chatTitle");
            return ok("conversation renamed", v.id);
        });

        r.on("/virtual/deleteConversation", q -> {
            Account a = session(s, q);
            Conversation v = conversation(s, a, q);
            String sessionId = q.text("sessionId");
            if (!sessionId.isEmpty() && !sessionId.equals(v.sessionId)) throw fail(4, "conversation not found");
            s.conversations.remove(v.id);
            return ok("conversation deleted", v.id);
        });
    }

    // -------------------------------------------------------------- helpers

    /** An RSA ciphertext field: Base64 of one 1024-bit block (kept opaque, see the header). */
    private static String cipher(Request q, String key) {
        String value = q.required(key);
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(value);
        } catch (IllegalArgumentException e) {
            throw fail(key + " is not encrypted (not Base64)");
        }
        if (bytes.length != 128) throw fail(key + " is not encrypted with the app key (" + bytes.length + " bytes)");
        return value;
    }

    private static LocalDate birthDate(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) throw fail("idNumber must have 18 characters");
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        char check = "10X98765432".charAt(sum % 11);
        if (java.lang.Character.toUpperCase(id.charAt(17)) != check) throw fail("idNumber has a wrong check digit");
        try {
            return LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (DateTimeParseException e) {
            throw fail("idNumber holds no valid birth date");
        }
    }

    private static int sex(Request q) {
        int sex = q.integer("characterSex", 0);
        if (sex != 1 && sex != 2) throw fail("characterSex must be 1 or 2");
        return sex;
    }

    /** Stores the uploaded picture ("picture" or "file" part) and returns its URL, or null. */
    private static String avatar(Store s, Request q, int id) {
        Http.Part part = q.files.containsKey("picture") ? q.files.get("picture") : q.files.get("file");
        if (part == null || part.bytes.length == 0) return null;
        String name = part.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "/static/upload/character-" + id + "-" + s.now() + "-" + name;
        s.uploads.put(path, new Http.StaticFile(part.bytes, part.contentType));
        return s.shopFile(path);
    }

    private static AiCharacter character(Store s, Account a, Request q) {
        int id = q.requiredInt("characterId");
        AiCharacter c = s.characters.get(id);
        if (c == null || !a.account.equals(c.owner)) throw fail(4, "character " + id + " not found");
        return c;
    }

    private static Conversation conversation(Store s, Account a, Request q) {
        int id = q.requiredInt("id");
        Conversation v = s.conversations.get(id);
        if (v == null || !a.account.equals(v.owner)) throw fail(4, "conversation " + id + " not found");
        return v;
    }

    private static List<Address> addressesOf(Store s, Account a) {
        List<Address> list = new ArrayList<>();
        for (Address ad : s.addresses.values()) if (a.account.equals(ad.owner)) list.add(ad);
        return list;
    }

    private static void keepOneDefault(Store s, Account a) {
        List<Address> list = addressesOf(s, a);
        if (!list.isEmpty() && list.stream().noneMatch(x -> x.isDefault)) list.get(0).isDefault = true;
    }

    private static Product product(Store s, long id) {
        Product p = s.products.get(id);
        if (p == null) throw fail(4, "product " + id + " does not exist");
        return p;
    }

    private static boolean buyable(Product p) {
        return p.onSale && p.allowSale == 1 && p.preOrder == 0;
    }

    private static CartItem cartItem(Store s, Account a, long id) {
        CartItem c = s.cart.get(id);
        if (c == null || !a.account.equals(c.owner)) throw fail(4, "cart item " + id + " not found");
        return c;
    }

    private static List<CartItem> cartItems(Store s, Account a, List<Long> ids) {
        if (ids.isEmpty()) throw fail("itemIds is required");
        List<CartItem> out = new ArrayList<>();
        for (long id : ids) out.add(cartItem(s, a, id));
        return out;
    }

    private static Order order(Store s, Account a, Request q) {
        String no = q.required("orderNo");
        Order o = s.orders.get(no);
        if (o == null || !a.account.equals(o.owner)) throw fail(4, "order " + no + " not found");
        return o;
    }

    private static String statusDesc(Order o) {
        switch (o.orderStatus) {
            case 0: return "Cancelled";
            case 1: return "Waiting for payment";
            case 2: return "Waiting for delivery";
            case 3: return "Shipped";
            case 4: return "After-sale requested";
            case 5: return "Completed";
            default: return "";
        }
    }

    private static Object track(long time, String content) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("operateTime", time);
        t.put("content", content);
        return t;
    }

    // -------------------------------------------------------------- coupons and prices

    private static boolean validNow(Store s, CouponTemplate t) {
        long now = s.now();
        return t != null && t.start <= now && now <= t.end;
    }

    private static boolean applies(Store s, CouponTemplate t, long productId) {
        Product p = s.products.get(productId);
        return p != null && p.productType == 1 && (t.productIds.isEmpty() || t.productIds.contains(productId));
    }

    private static boolean getable(Store s, Account a, CouponTemplate t) {
        if (!validNow(s, t)) return false;
        long held = s.couponInsts.values().stream().filter(c -> a.account.equals(c.owner) && c.templateId == t.id).count();
        return held < t.perUser;
    }

    /** The caller's received, unused coupons that are valid now. */
    private static List<CouponInst> usable(Store s, Account a) {
        List<CouponInst> out = new ArrayList<>();
        for (CouponInst c : s.couponInsts.values()) {
            if (a.account.equals(c.owner) && c.usedBy == null && validNow(s, s.couponTemplates.get(c.templateId))) out.add(c);
        }
        return out;
    }

    /** The part of [totals] (per product) a coupon applies to. */
    private static double applicableTotal(Store s, CouponTemplate t, Map<Long, Double> totals) {
        double sum = 0;
        for (Map.Entry<Long, Double> e : totals.entrySet()) if (applies(s, t, e.getKey())) sum += e.getValue();
        return Store.money(sum);
    }

    /** Money off [base]: rebate coupons pay [rebate] of it, others take [discount] from [threshold]. */
    private static double discount(CouponTemplate t, double base) {
        if (base <= 0 || base < t.threshold) return 0;
        if (t.couponType == 2) return Store.money(base * (1 - t.rebate));
        return Math.min(t.discount, base);
    }

    /** A CouponInfo; with base >= 0 a rebate coupon's discount is worked out for that amount. */
    private static Object couponView(Store s, long id, CouponTemplate t, boolean getable, double base) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("couponType", t.couponType);
        m.put("threshold", t.threshold);
        m.put("discount", t.couponType == 2 && base >= 0 ? discount(t, base) : t.discount);
        m.put("rebate", t.rebate);
        m.put("couponDesc", t.couponDesc);
        m.put("getable", getable);
        m.put("startTime", Store.fmt(t.start));
        m.put("endTime", Store.fmt(t.end));
        return m;
    }

    private static Object productDetail(Store s, Account a, Product p) {
        List<Object> coupons = new ArrayList<>();
        List<Object> receivable = new ArrayList<>();
        for (long id : p.couponTemplates) {
            CouponTemplate t = s.couponTemplates.get(id);
            if (!validNow(s, t)) continue;
            boolean getable = getable(s, a, t);
            coupons.add(couponView(s, t.id, t, getable, p.price()));
            if (getable) receivable.add(couponView(s, t.id, t, true, p.price()));
        }
        List<Object> received = new ArrayList<>();
        for (CouponInst c : usable(s, a)) {
            CouponTemplate t = s.couponTemplates.get(c.templateId);
            if (applies(s, t, p.id)) received.add(couponView(s, c.id, t, false, p.price()));
        }
        int sold = p.baseSales;
        for (Order o : s.orders.values()) {
            if (o.paidAt == 0 || o.orderStatus == 0) continue;
            for (OrderLine l : o.lines) if (l.productId == p.id) sold += l.quantity;
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("productId", p.id);
        d.put("productName", p.productName);
        d.put("productType", p.productType);
        d.put("models", p.models);
        d.put("pics", p.pics);
        d.put("detailPics", p.detailPics);
        d.put("coupons", coupons);
        d.put("receivableCoupons", receivable);
        d.put("receivedUsableCoupons", received);
        if (!p.skuName.isEmpty()) d.put("sku", Map.of("name", p.skuName));
        d.put("mallPrice", p.price());
        d.put("mallPriceCurrency", p.productType == 2 ? "" : "¥");
        d.put("nonPurchPrice", p.primePrice);
        d.put("sales", sold);
        d.put("riskLevel", p.riskLevel);
        d.put("tipOff", p.tipOff);
        d.put("allowSale", p.allowSale);
        d.put("preOrder", p.preOrder);
        return d;
    }

    /** The server's own pricing of a BuyReq; both pre-compute and create use it. */
    static final class Priced {
        int productType;
        List<OrderLine> lines = new ArrayList<>();
        Map<Long, Double> totals = new HashMap<>();
        double orderPrice;
        List<CouponInst> usable = new ArrayList<>();
        CouponInst coupon;
        double couponAmount;
        double points;
        double pointsValue;
        double payPrice;
    }

    /**
     * Goods must exist, be buyable and in stock, and be all money or all points goods. Points
     * goods cost [orderPrice] points. Money goods: the coupon of couponInstIds (one, usable, its
     * threshold reached) comes off, then up to [integral] points at Store.YUAN_PER_POINT each.
     */
    private static Priced price(Store s, Account a, Request q) {
        List<OrderItemReq> items = q.json("orderItems", ORDER_ITEMS);
        if (items == null || items.isEmpty()) throw fail("the order holds no goods");
        Priced p = new Priced();
        Map<Long, Integer> perModel = new HashMap<>();
        p.productType = -1;
        for (OrderItemReq item : items) {
            Product prod = product(s, item.productId);
            if (!buyable(prod)) throw fail(5, prod.productName + " cannot be bought now");
            Model m = prod.model(item.modelId);
            if (m == null) throw fail(4, "unknown spec " + item.modelId + " of " + prod.productName);
            if (item.quantity < 1) throw fail("quantity must be at least 1");
            int wanted = perModel.merge(m.modelId, item.quantity, Integer::sum);
            if (wanted > m.inventory) throw fail(6, "only " + m.inventory + " left of " + prod.productName + " " + m.modelName);
            if (p.productType != -1 && p.productType != prod.productType) throw fail("points goods and money goods cannot be ordered together");
            p.productType = prod.productType;
            OrderLine l = new OrderLine();
            l.productId = prod.id;
            l.productName = prod.productName;
            l.modelId = m.modelId;
            l.modelName = m.modelName;
            l.picUrl = m.picUrl;
            l.unitPrice = m.unitPrice;
            l.quantity = item.quantity;
            p.lines.add(l);
            p.totals.merge(prod.id, m.unitPrice * item.quantity, Double::sum);
            p.orderPrice += m.unitPrice * item.quantity;
        }
        p.orderPrice = Store.money(p.orderPrice);
        if (p.productType == 2) {
            p.points = p.orderPrice;
            p.payPrice = 0;
            return p;
        }
        for (CouponInst c : usable(s, a)) {
            CouponTemplate t = s.couponTemplates.get(c.templateId);
            double base = applicableTotal(s, t, p.totals);
            if (base > 0 && base >= t.threshold) p.usable.add(c);
        }
        List<Long> chosen = q.longs("couponInstIds");
        if (chosen.size() > 1) throw fail("only one coupon can be used per order");
        if (chosen.size() == 1) {
            long id = chosen.get(0);
            p.coupon = p.usable.stream().filter(c -> c.id == id).findFirst()
                    .orElseThrow(() -> fail(7, "coupon " + id + " cannot be used for this order"));
            CouponTemplate t = s.couponTemplates.get(p.coupon.templateId);
            p.couponAmount = discount(t, applicableTotal(s, t, p.totals));
        }
        double after = Store.money(p.orderPrice - p.couponAmount);
        double wanted = Math.max(0, q.dbl("integral", 0));
        double maxByPrice = Math.floor(after / Store.YUAN_PER_POINT + 1e-6);
        p.points = Math.floor(Math.min(wanted, Math.min(a.points, maxByPrice)));
        p.pointsValue = Store.money(p.points * Store.YUAN_PER_POINT);
        p.payPrice = Store.money(after - p.pointsValue);
        return p;
    }
}
