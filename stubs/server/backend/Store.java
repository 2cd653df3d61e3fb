// Stand-in backend (test only): the in-memory state both stand-in servers share - accounts and
// sessions, devices and their modes, DIY and shared modes, remote sessions, check-ins, the shop
// catalogue, coupons, carts, addresses, orders, points and AI characters - and the small seed it
// starts with. Field names of the classes below are the JSON keys the app reads; transient fields
// are server-side only. Everything lives for the lifetime of the servers.
package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import javax.imageio.ImageIO;

public final class Store {
    final Random random;
    /** Base URLs of the two servers (no trailing slash); pictures and files point at them. */
    String mainUrl = "";
    String shopUrl = "";
    /** Tests may move the clock forward (alarm clock, order shipping, coupon expiry). */
    long clockOffsetMs;
    /** A paid order ships this long after payment (checked whenever orders are read). */
    long shipDelayMs = 60_000;
    long verificationTtlMs = 5 * 60_000;
    /** Money value of one point when points are deducted from a money order. */
    static final double YUAN_PER_POINT = 0.01;
    static final double SIGN_UP_POINTS = 1000;

    Store(long seed) {
        random = new Random(seed);
    }

    long now() {
        return System.currentTimeMillis() + clockOffsetMs;
    }

    static String fmt(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(ms));
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        sb.append((char) ('1' + random.nextInt(9)));
        while (sb.length() < n) sb.append((char) ('0' + random.nextInt(10)));
        return sb.toString();
    }

    String token() {
        StringBuilder sb = new StringBuilder();
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < 32; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    // ------------------------------------------------------------------ accounts and sessions

    static final class Account {
        String account;
        String password;
        final Set<String> phoneIds = new LinkedHashSet<>();
        /** The password was reset by its phone (find password, whose request names no phone): the next phone asking for a shop token is that one. */
        boolean passwordReset;
        /** Plain phone number: only seeded or set by tests; the app sends phones RSA-encrypted. */
        String phone;
        /** The encrypted phone of the last binding, kept as an opaque token. */
        String phoneCipher;
        boolean bindMobile;
        boolean banned;
        String inviter;
        long createdAt;
        double points;
        double earnedPoints;
        final List<PointRecord> pointRecords = new ArrayList<>();
        final Set<Integer> devices = new LinkedHashSet<>();
    }

    static final class PointRecord {
        String showAmount;
        String operateDateTime;
        String typeDesc;
    }

    static final class Verification {
        String code;
        String phoneCipher;
        long expires;
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Account numbers handed out by /user/app_random_account and not registered yet. */
    final Set<String> issuedAccounts = new HashSet<>();
    /** Accounts found by phone (/user/cachito): their password may be set again once. */
    final Set<String> resetAllowed = new HashSet<>();
    /** Shop session token -> account. */
    final Map<String, String> tokens = new LinkedHashMap<>();
    /** Latest verification code request per account (bind phone). */
    final Map<String, Verification> verifications = new HashMap<>();

    Account createAccount(String number, String password) {
        Account a = new Account();
        a.account = number;
        a.password = password;
        a.createdAt = now();
        accounts.put(number, a);
        issuedAccounts.remove(number);
        addPoints(a, SIGN_UP_POINTS, "Sign-up bonus");
        return a;
    }

    void addPoints(Account a, double amount, String what) {
        a.points = money(a.points + amount);
        if (amount > 0) a.earnedPoints = money(a.earnedPoints + amount);
        PointRecord r = new PointRecord();
        r.showAmount = (amount >= 0 ? "+" : "") + trim(amount);
        r.operateDateTime = fmt(now());
        r.typeDesc = what;
        a.pointRecords.add(0, r);
    }

    static String trim(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(money(v));
    }

    String issueToken(String account) {
        String t = token();
        tokens.put(t, account);
        return t;
    }

    void removeAccount(String account) {
        accounts.remove(account);
        tokens.values().removeIf(account::equals);
        verifications.remove(account);
        resetAllowed.remove(account);
        diys.values().removeIf(d -> account.equals(d.owner));
        shares.values().removeIf(s -> account.equals(s.owner));
        shares.values().forEach(s -> s.followers.remove(account));
        renames.keySet().removeIf(k -> k.startsWith(account + "/"));
        gcRecords.removeIf(r -> account.equals(r.account));
        alarms.keySet().removeIf(k -> k.startsWith(account + "/"));
        remotes.values().forEach(s -> {
            if (account.equals(s.owner) || account.equals(s.partner)) s.status = 2;
        });
        couponInsts.values().removeIf(c -> account.equals(c.owner));
        cart.values().removeIf(c -> account.equals(c.owner));
        addresses.values().removeIf(a -> account.equals(a.owner));
        characters.values().removeIf(c -> account.equals(c.owner));
        conversations.values().removeIf(c -> account.equals(c.owner));
    }

    // ------------------------------------------------------------------ devices and modes

    static final class Device {
        int id;
        String name;
        String english_name;
        String description;
        String pic;
        int status = 1;
        int order_index;
        int lock_price;
        int type;
        int is_device = 1;
        boolean is_need_binding;
        String new_pic;
        String new_pic_dark;
        String pic_for_mode;
        String icon_xunzhang;
        int app_type = 1;
        int app_version = 4;
        boolean is_lock;
        boolean need_lock;
        /** Hex byte of the device in its command frames. */
        transient String frameCode;
    }

    static final class Cmd {
        String command;
        int time;
        int progress;
        String color;

        Cmd() {
        }

        Cmd(String command, int time, int progress) {
            this.command = command;
            this.time = time;
            this.progress = progress;
        }
    }

    static final class Mode {
        int id;
        String name;
        String pic;
        int order_index;
        String command;
        List<Cmd> commands = new ArrayList<>();
        List<Cmd> excuteSxCommands = new ArrayList<>();
        List<Cmd> excutePjCommands = new ArrayList<>();
        List<Integer> qds = new ArrayList<>();
        boolean click;

        Mode copyNamed(String newName) {
            Mode m = new Mode();
            m.id = id;
            m.name = newName;
            m.pic = pic;
            m.order_index = order_index;
            m.command = command;
            m.commands = commands;
            m.excuteSxCommands = excuteSxCommands;
            m.excutePjCommands = excutePjCommands;
            m.qds = qds;
            return m;
        }
    }

    final Map<Integer, Device> devices = new LinkedHashMap<>();
    /** "account/deviceId/modeId" -> the user's own name of a built-in mode. */
    final Map<String, String> renames = new HashMap<>();

    /** A built-in mode of either list of a device, or null. */
    Mode findMode(int deviceId, int modeId) {
        Device d = devices.get(deviceId);
        if (d == null || d.is_device != 1) return null;
        for (boolean second : new boolean[]{false, true}) {
            for (Mode m : buildModes(d, second)) {
                if (m.id == modeId) return m;
            }
        }
        return null;
    }

    String modeName(String account, int deviceId, Mode m) {
        String own = renames.get(account + "/" + deviceId + "/" + m.id);
        return own != null ? own : m.name;
    }

    /** One frame: "7100DD**-CCCC-####-PPPP-VVVVVVVVVV" (** and #### are filled in by the app). */
    static String frame(Device d, boolean pj, int mode, int strength) {
        return String.format(Locale.ROOT, "7100%s**-%s-####-01%02X-%02X00000000",
                d.frameCode, pj ? "0100" : "0200", mode & 0xFF, Math.max(0, Math.min(100, strength)));
    }

    /** The frames of a wave: strengths in turn, each held [time] ms. */
    static List<Cmd> wave(Device d, boolean pj, int mode, int[] strengths, int time) {
        List<Cmd> out = new ArrayList<>();
        for (int s : strengths) out.add(new Cmd(frame(d, pj, mode, s), time, s));
        return out;
    }

    /** Devices the app drives on one channel (ext/CommandExt.kt gives them no pj stop frame): their modes and shares hold sx frames only. */
    static final Set<Integer> ONE_CHANNEL = Set.of(15, 25, 26, 32, 33, 36, 42, 47);

    private Mode mode(Device d, int id, int index, String name, int[] sx, int[] pj, int time) {
        Mode m = new Mode();
        m.id = id;
        m.name = name;
        m.order_index = index;
        m.pic = mainFile("/static/mode/" + d.id + "-" + index + ".png");
        m.excuteSxCommands = wave(d, false, index, sx, time);
        m.excutePjCommands = ONE_CHANNEL.contains(d.id) ? new ArrayList<>() : wave(d, true, index, pj, time);
        m.commands = m.excutePjCommands.isEmpty() ? m.excuteSxCommands : m.excutePjCommands;
        m.command = m.commands.get(0).command;
        m.qds = strengths(m.commands);
        return m;
    }

    /** A strength pattern that differs per mode index (and per day for "daily try"). */
    private static int[] pattern(int seed, int length) {
        Random r = new Random(seed);
        int[] out = new int[length];
        for (int i = 0; i < length; i++) out[i] = 10 + r.nextInt(91);
        return out;
    }

    /**
     * The two aligned mode lists of a device: "探索" (explore), "每日一试" (daily try, a new
     * pattern every day) and six plain modes. The second list holds the same modes for the
     * other channel. Built on each request, so "daily try" follows the server clock.
     */
    List<Mode> buildModes(Device d, boolean second) {
        List<Mode> list = new ArrayList<>();
        int base = d.id * 100 + (second ? 50 : 0);
        long day = now() / 86_400_000L;
        String[] names = {"探索", "每日一试", "Wave", "Pulse", "Climb", "Tide", "Storm", "Breeze"};
        for (int i = 0; i < names.length; i++) {
            int seed = d.id * 31 + i * 7 + (second ? 3 : 0) + (i == 1 ? (int) day : 0);
            int[] sx = pattern(seed, 4 + i % 3);
            int[] pj = pattern(seed + 1, 4 + i % 3);
            list.add(mode(d, base + i + 1, i, names[i], sx, pj, 400 + 100 * (i % 4)));
        }
        return list;
    }

    // ------------------------------------------------------------------ DIY, shares, check-ins

    static final class Diy {
        int id;
        int device_id;
        int mode_id;
        String love_name;
        String diy_code;
        List<Cmd> excuteSxCommands = new ArrayList<>();
        List<Cmd> excutePjCommands = new ArrayList<>();
        int editable;
        boolean isTop;
        boolean isClick;
        transient String owner;
        transient long topSeq;
        transient List<Integer> sxWaveform = new ArrayList<>();
        transient List<Integer> pjWaveform = new ArrayList<>();
    }

    static final class Share {
        int id;
        String owner;
        int deviceId;
        int loveBaseId;
        String shareName;
        String shareDesc;
        long time;
        List<Cmd> sx = new ArrayList<>();
        List<Cmd> pj = new ArrayList<>();
        List<Integer> sxWave = new ArrayList<>();
        List<Integer> pjWave = new ArrayList<>();
        final Set<String> followers = new LinkedHashSet<>();
    }

    static final class GcRecord {
        String account;
        int deviceId;
        int count;
        long time;
    }

    static final class Alarm {
        long setAt;
        long delayMs;
        long runSeconds;
    }

    final Map<Integer, Diy> diys = new LinkedHashMap<>();
    final Map<Integer, Share> shares = new LinkedHashMap<>();
    final List<GcRecord> gcRecords = new ArrayList<>();
    /** "account/deviceId" -> alarm. */
    final Map<String, Alarm> alarms = new HashMap<>();
    /** DIY saves of the older editor (/mall/app/diyDevice!addInfo.action): they carry no account. */
    final List<Map<String, Object>> legacyDiySaves = new ArrayList<>();
    int nextDiyId = 1;
    int nextShareId = 1;
    long topSeq;

    String newDiyCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
            String code = sb.toString();
            if (diys.values().stream().noneMatch(d -> code.equals(d.diy_code))) return code;
        }
    }

    static List<Integer> strengths(List<Cmd> cmds) {
        List<Integer> out = new ArrayList<>();
        for (Cmd c : cmds) out.add(c.progress);
        return out;
    }

    // ------------------------------------------------------------------ remote sessions

    static final class RemoteCommand {
        int deviceId;
        List<Cmd> sxCommand;
        List<Cmd> pjCommand;
    }

    static final class RemoteSession {
        String code;
        String owner;
        String partner;
        int deviceId;
        List<Integer> deviceIds = new ArrayList<>();
        /** 0 waiting for a partner, 1 paired, 2 closed. */
        int status;
        long createdAt;
        final Map<String, List<RemoteCommand>> queues = new HashMap<>();
    }

    final Map<String, RemoteSession> remotes = new LinkedHashMap<>();

    // ------------------------------------------------------------------ app and firmware versions, banners

    static final class AppInfoDetail {
        String apkUrl = "";
        String apkName = "";
        int apkVersionCode;
        String apkVersionName = "";
        String apkSize = "";
        int force_update;
        int ota_version;
        String ota_file_down_url = "";
        int scan_status;
    }

    static final class Banner {
        String url;
        transient int top;
        transient int serverType;
    }

    /** Key "value=3" (app), "value=2" / "value=4" (device firmware), "Top=1" (JieLi firmware). */
    final Map<String, AppInfoDetail> versions = new LinkedHashMap<>();
    final List<Banner> banners = new ArrayList<>();

    // ------------------------------------------------------------------ shop

    static final class Model {
        long modelId;
        String modelName;
        double unitPrice;
        String picUrl;
        int inventory;
    }

    static final class Product {
        long id;
        String productName;
        String productShortName;
        /** 1 paid in money, 2 in points. */
        int productType;
        /** 1 shop, 2 points shop. */
        int categoryId;
        double primePrice;
        String mainPic;
        List<Model> models = new ArrayList<>();
        List<String> pics = new ArrayList<>();
        List<String> detailPics = new ArrayList<>();
        String skuName = "";
        int baseSales;
        boolean onSale = true;
        int allowSale = 1;
        int preOrder;
        int riskLevel;
        String tipOff = "";
        List<Long> couponTemplates = new ArrayList<>();

        Model model(long modelId) {
            for (Model m : models) if (m.modelId == modelId) return m;
            return null;
        }

        double price() {
            return models.stream().mapToDouble(m -> m.unitPrice).min().orElse(0);
        }
    }

    static final class CouponTemplate {
        long id;
        /** 2: rebate (pay [rebate] of the price); other types: [discount] off from [threshold]. */
        int couponType;
        double threshold;
        double discount;
        double rebate;
        String couponDesc;
        long start;
        long end;
        /** Products it applies to; empty = every money product. */
        List<Long> productIds = new ArrayList<>();
        int perUser = 1;
    }

    static final class CouponInst {
        long id;
        long templateId;
        String owner;
        long receivedAt;
        /** The order that used it, or null. */
        String usedBy;
    }

    static final class CartItem {
        long id;
        String owner;
        long productId;
        long modelId;
        int quantity;
        boolean checked = true;
    }

    static final class Address {
        int id;
        String receiverName;
        String receiverPhone;
        String provinceName;
        String cityName;
        String districtName;
        String addressDetail;
        boolean isDefault;
        transient String owner;

        Address copy() {
            Address a = new Address();
            a.id = id;
            a.receiverName = receiverName;
            a.receiverPhone = receiverPhone;
            a.provinceName = provinceName;
            a.cityName = cityName;
            a.districtName = districtName;
            a.addressDetail = addressDetail;
            a.isDefault = isDefault;
            a.owner = owner;
            return a;
        }
    }

    static final class OrderLine {
        long productId;
        String productName;
        long modelId;
        String modelName;
        String picUrl;
        double unitPrice;
        int quantity;
    }

    static final class Order {
        long orderId;
        String orderNo;
        String owner;
        int productType;
        List<OrderLine> lines = new ArrayList<>();
        double orderPrice;
        double couponAmount;
        Long couponInstId;
        double integralUsed;
        double integralAmount;
        double payAmount;
        /** 0 none yet, 1 WeChat, 2 Alipay, 3 points. */
        int payType;
        /** 0 cancelled, 1 waiting for payment, 2 waiting for delivery, 3 shipped, 4 after-sale, 5 completed. */
        int orderStatus;
        int payStatus;
        int afterSaleStatus;
        int statusBeforeAfterSale;
        String afterSaleReason = "";
        Address address;
        String inviter;
        long createdAt;
        long paidAt;
        long shippedAt;
        long completedAt;
        long afterSaleAt;
        String expressNo = "";
    }

    static final class Feedback {
        String account;
        String content;
        String phone;
        String mailbox;
        long time;
    }

    static final class AiCharacter {
        int id;
        String characterName;
        String characterAvatar;
        int characterSex;
        transient String owner;
        transient int appType;
    }

    static final class Conversation {
        int id;
        String sessionId;
        int characterId;
        String chatTitle;
        String recordTime;
        int messageCount;
        String lastMessage = "";
        transient String owner;
        transient long created;
    }

    final Map<Long, Product> products = new LinkedHashMap<>();
    final Map<Long, CouponTemplate> couponTemplates = new LinkedHashMap<>();
    final Map<Long, CouponInst> couponInsts = new LinkedHashMap<>();
    final Map<Long, CartItem> cart = new LinkedHashMap<>();
    final Map<Integer, Address> addresses = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Feedback> feedback = new ArrayList<>();
    /** "account/giftType" -> gift code. */
    final Map<String, String> gifts = new LinkedHashMap<>();
    final Map<Integer, AiCharacter> characters = new LinkedHashMap<>();
    final Map<Integer, Conversation> conversations = new LinkedHashMap<>();
    long nextCouponInst = 50_001;
    long nextCartId = 1;
    int nextAddressId = 1;
    long nextOrderId = 1;
    int nextCharacterId = 1;
    int nextConversationId = 1;

    Model findModel(long modelId) {
        for (Product p : products.values()) {
            Model m = p.model(modelId);
            if (m != null) return m;
        }
        return null;
    }

    /** Paid orders ship once [shipDelayMs] has passed since payment. */
    void shipDueOrders() {
        long t = now();
        for (Order o : orders.values()) {
            if (o.orderStatus == 2 && o.paidAt > 0 && t - o.paidAt >= shipDelayMs) ship(o, o.paidAt + shipDelayMs);
        }
    }

    void ship(Order o, long at) {
        o.orderStatus = 3;
        o.shippedAt = at;
        o.expressNo = "SF" + digits(12);
    }

    // ------------------------------------------------------------------ static files

    final Map<String, Http.StaticFile> uploads = new HashMap<>();
    private final Map<String, byte[]> pngCache = new HashMap<>();

    /** Generated pictures (*.png), firmware/app files, pages, and uploaded pictures. */
    Http.StaticFile staticFile(String path) {
        Http.StaticFile up = uploads.get(path);
        if (up != null) return up;
        if (path.endsWith(".png")) return new Http.StaticFile(pngCache.computeIfAbsent(path, Store::png), "image/png");
        if (path.startsWith("/static/ota/") || path.startsWith("/static/app/")) {
            Random r = new Random(path.hashCode());
            byte[] bytes = new byte[path.startsWith("/static/ota/") ? 16 * 1024 : 64 * 1024];
            r.nextBytes(bytes);
            return new Http.StaticFile(bytes, "application/octet-stream");
        }
        if (path.endsWith(".html")) {
            String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
            String html = "<!doctype html><html><head><meta charset=\"utf-8\"><title>" + name
                    + "</title></head><body><h1>" + name + "</h1><p>Stand-in page.</p></body></html>";
            return new Http.StaticFile(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        }
        return null;
    }

    private static byte[] png(String key) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(key.hashCode() | 0x404040).getRGB();
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    String mainFile(String path) {
        return mainUrl + path;
    }

    String shopFile(String path) {
        return shopUrl + path;
    }

    // ------------------------------------------------------------------ seed

    /** A demo account (password 123456, phone 13800000000) and the catalogues. */
    static final String DEMO_ACCOUNT = "10000001";
    static final String DEMO_PASSWORD = "123456";
    static final String DEMO_PHONE = "13800000000";

    void seed() {
        Account demo = createAccount(DEMO_ACCOUNT, DEMO_PASSWORD);
        demo.phone = DEMO_PHONE;
        demo.bindMobile = true;
        addPoints(demo, 4000, "Welcome points");

        Object[][] deviceSeed = {
                // id, name, english name, frame byte (the device code of the app's own frames, ext/CommandExt.kt)
                {14, "大秀", "DaXiu", "03"}, {15, "吞环", "TouHuan", "04"}, {22, "时控", "ShiKong", "02"},
                {23, "时控 Lite", "ShiKong Lite", "04"}, {24, "声浪", "Voice", "00"}, {25, "漫步", "Manbu", "05"},
                {26, "漫步 Pro", "Manbu Pro", "06"}, {32, "探春", "Tanchun", "09"}, {33, "吞环 2", "TouHuan 2", "0A"},
                {34, "时控 S", "ShiKong S", "07"}, {35, "时控 X", "ShiKong X", "0B"}, {36, "吞环 3", "TouHuan 3", "0C"},
                {38, "时控 4", "ShiKong 4", "17"}, {41, "时控 3.5", "ShiKong 3.5", "0B"}, {42, "探春 2", "Tanchun 2", "1A"},
                {47, "吞环 4", "TouHuan 4", "1C"}, {111, "随心配", "Random mix", "00"}, {123, "镜头", "Camera", "00"},
        };
        int order = 0;
        for (Object[] row : deviceSeed) {
            Device d = new Device();
            d.id = (Integer) row[0];
            d.name = (String) row[1];
            d.english_name = (String) row[2];
            d.frameCode = (String) row[3];
            d.description = d.english_name + " (stand-in catalogue)";
            d.order_index = order++;
            d.type = d.id == 111 || d.id == 123 ? 2 : 1;
            d.is_device = d.id == 111 || d.id == 123 ? 0 : 1;
            d.pic = mainFile("/static/device/" + d.id + ".png");
            d.new_pic = mainFile("/static/device/" + d.id + "-new.png");
            d.new_pic_dark = mainFile("/static/device/" + d.id + "-dark.png");
            d.pic_for_mode = mainFile("/static/device/" + d.id + "-mode.png");
            // Only real devices get a badge (the random mix screen shows one per badge).
            d.icon_xunzhang = d.is_device == 1 ? mainFile("/static/badge/" + d.id + ".png") : "";
            devices.put(d.id, d);
        }

        // Two shared modes per device from the demo account, so the discover lists have content.
        for (Device d : devices.values()) {
            if (d.is_device != 1) continue;
            for (int i = 0; i < 2; i++) {
                Share s = new Share();
                s.id = nextShareId++;
                s.owner = DEMO_ACCOUNT;
                s.deviceId = d.id;
                s.shareName = (i == 0 ? "Slow tide " : "Quick steps ") + d.english_name;
                s.shareDesc = "Shared by the demo account";
                s.time = now() - (i + 1) * 3_600_000L;
                s.sx = wave(d, false, 20 + i, pattern(d.id * 13 + i, 6), 500);
                s.pj = ONE_CHANNEL.contains(d.id) ? new ArrayList<>() : wave(d, true, 20 + i, pattern(d.id * 17 + i, 6), 500);
                s.sxWave = strengths(s.sx);
                s.pjWave = strengths(s.pj);
                shares.put(s.id, s);
            }
        }

        AppInfoDetail app = new AppInfoDetail();
        app.apkUrl = mainFile("/static/app/update-1.0.1.apk");
        app.apkName = "update-1.0.1.apk";
        app.apkVersionCode = 2;
        app.apkVersionName = "1.0.1";
        app.apkSize = "64 KB";
        versions.put("value=3", app);
        versions.put("value=2", firmware(3, "/static/ota/hj002-v3.bin"));
        versions.put("value=4", firmware(2, "/static/ota/ytsk035-v2.bin"));
        versions.put("Top=1", firmware(12, "/static/ota/jl-v12.ufw"));

        for (int i = 1; i <= 3; i++) {
            Banner b = new Banner();
            b.url = mainFile("/static/banner/" + i + ".png");
            b.top = 1;
            b.serverType = 1;
            banners.add(b);
        }

        long t = now();
        CouponTemplate all = coupon(3001, 1, 200, 20, "20 off orders from 200", t);
        CouponTemplate gel = coupon(3002, 1, 50, 5, "5 off cleaning gel from 50", t);
        gel.productIds.add(1003L);
        CouponTemplate rebate = coupon(3003, 2, 0, 0, "10% off devices", t);
        rebate.rebate = 0.9;
        rebate.productIds.add(1001L);
        rebate.productIds.add(1002L);

        product(1001, "Manbu massager", 1, 1, 399, new Object[][]{{2001, "Pink", 299.0, 50}, {2002, "Purple", 299.0, 30}}, 3001, 3003);
        product(1002, "ShiKong 4 device", 1, 1, 599, new Object[][]{{2003, "Standard", 399.0, 20}, {2004, "Deluxe", 499.0, 10}}, 3001, 3003);
        product(1003, "Cleaning gel", 1, 1, 0, new Object[][]{{2005, "100 ml", 39.9, 200}, {2006, "2 x 100 ml", 69.9, 100}}, 3002);
        product(1004, "Storage pouch", 1, 1, 0, new Object[][]{{2007, "Black", 19.9, 0}});
        Product pre = product(1005, "ShiKong 3.5 (pre-order)", 1, 1, 0, new Object[][]{{2008, "Standard", 459.0, 5}});
        pre.preOrder = 1;
        product(1101, "Charging cable", 2, 2, 0, new Object[][]{{2101, "USB-C", 300.0, 100}});
        product(1102, "Gift box", 2, 2, 0, new Object[][]{{2102, "Standard", 800.0, 10}});
    }

    private AppInfoDetail firmware(int version, String path) {
        AppInfoDetail f = new AppInfoDetail();
        f.ota_version = version;
        f.ota_file_down_url = mainFile(path);
        f.scan_status = 1;
        return f;
    }

    private CouponTemplate coupon(long id, int type, double threshold, double discount, String desc, long t) {
        CouponTemplate c = new CouponTemplate();
        c.id = id;
        c.couponType = type;
        c.threshold = threshold;
        c.discount = discount;
        c.couponDesc = desc;
        c.start = t - 86_400_000L;
        c.end = t + 30 * 86_400_000L;
        couponTemplates.put(id, c);
        return c;
    }

    private Product product(long id, String name, int type, int category, double primePrice, Object[][] models, long... coupons) {
        Product p = new Product();
        p.id = id;
        p.productName = name;
        p.productShortName = name;
        p.productType = type;
        p.categoryId = category;
        p.primePrice = primePrice;
        p.mainPic = shopFile("/static/product/" + id + ".png");
        for (int i = 1; i <= 3; i++) p.pics.add(shopFile("/static/product/" + id + "-" + i + ".png"));
        for (int i = 1; i <= 2; i++) p.detailPics.add(shopFile("/static/product/" + id + "-detail-" + i + ".png"));
        p.skuName = type == 2 ? "Points" : "";
        p.baseSales = (int) (id % 97);
        for (Object[] row : models) {
            Model m = new Model();
            m.modelId = ((Integer) row[0]).longValue();
            m.modelName = (String) row[1];
            m.unitPrice = (Double) row[2];
            m.inventory = (Integer) row[3];
            m.picUrl = shopFile("/static/product/" + id + "-model-" + m.modelId + ".png");
            p.models.add(m);
        }
        for (long c : coupons) p.couponTemplates.add(c);
        products.put(id, p);
        return p;
    }

    // ------------------------------------------------------------------ test helpers

    /** Binds a plain phone number to an account (the app itself only sends encrypted phones). */
    public synchronized void bindPlainPhone(String account, String phone) {
        Account a = accounts.get(account);
        if (a == null) throw new IllegalArgumentException("no account " + account);
        a.phone = phone;
        a.bindMobile = true;
    }

    /** The last verification code generated for an account, or null. */
    /** Test hook: a shop session for the account, as the token login issues it. */
    public synchronized String openSession(String account) {
        return issueToken(account);
    }

    public synchronized String lastVerificationCode(String account) {
        Verification v = verifications.get(account);
        return v == null ? null : v.code;
    }

    /** Moves the server clock forward. */
    public synchronized void advanceClock(long ms) {
        clockOffsetMs += ms;
    }

    public synchronized void setShipDelayMs(long ms) {
        shipDelayMs = ms;
    }

    /** Ships a paid order now; false when it is not waiting for delivery. */
    public synchronized boolean shipOrder(String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null || o.orderStatus != 2) return false;
        ship(o, now());
        return true;
    }

    /** The code of the open remote session [owner] launched last, or null. */
    public synchronized String openRemoteOf(String owner) {
        String code = null;
        for (RemoteSession rs : remotes.values()) if (owner.equals(rs.owner) && rs.status != 2) code = rs.code;
        return code;
    }

    public synchronized void setBanned(String account, boolean banned) {
        Account a = accounts.get(account);
        if (a != null) a.banned = banned;
    }

    /** Makes the device firmware of "value=[value]" (2: HJ-002, 4: ytsk035) a forced update. */
    public synchronized void forceFirmwareUpdate(int value) {
        versions.get("value=" + value).force_update = 1;
    }
}
