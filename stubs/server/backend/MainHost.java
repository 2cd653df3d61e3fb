// Stand-in backend (test only): the app's main host (CsGO.baseUrl) - accounts (/user/app_*),
// phone lookup, the /common/bind session token, account deletion, self info, devices and their
// modes (/mode/*), DIY modes (/user/*BaseCommands, /user/getModeByDiyCode, the older
// /mall/app/diyDevice!addInfo.action), shared modes (/share/*, with the shop cookies), check-ins,
// the alarm clock, app / firmware versions, banners and remote sessions (/appRemote/*).
// Handlers were written from the app's callers; every reply is computed from the request and
// the state in Store. Requests carry the account in the body (userId / account); only /share/*
// carries the SESS / user_id cookies.
package backend;

import backend.Http.Request;
import backend.Store.Account;
import backend.Store.Cmd;
import backend.Store.Device;
import backend.Store.Diy;
import backend.Store.Mode;
import backend.Store.RemoteCommand;
import backend.Store.RemoteSession;
import backend.Store.Share;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Http.fail;
import static backend.Http.ok;

final class MainHost {
    private MainHost() {
    }

    static final Type COMMANDS = new TypeToken<List<Cmd>>() {}.getType();
    private static final Type WAVE_POINTS = new TypeToken<List<WavePoint>>() {}.getType();

    static final class WavePoint {
        int progress;
        int time;
    }

    static Account account(Store s, String number) {
        if (number == null || number.isEmpty()) throw fail(401, "not signed in");
        Account a = s.accounts.get(number);
        if (a == null) throw fail(2, "account " + number + " does not exist");
        return a;
    }

    static Device device(Store s, int id) {
        Device d = s.devices.get(id);
        if (d == null) throw fail(3, "unknown device " + id);
        return d;
    }

    static Device modeDevice(Store s, int id) {
        Device d = device(s, id);
        if (d.is_device != 1) throw fail(3, "device " + id + " has no modes");
        return d;
    }

    static void install(Http.Router r, Store s) {
        // ---------------------------------------------------------- accounts
        r.on("/user/app_random_account", q -> {
            String n;
            do {
                n = s.digits(8);
            } while (s.accounts.containsKey(n) || s.issuedAccounts.contains(n));
            s.issuedAccounts.add(n);
            return n;
        });

        // Registers an account number handed out by app_random_account; for an existing account
        // (find password) it sets the password once the account was found by its phone.
        r.on("/user/app_register", q -> {
            String number = q.required("account");
            String password = q.str("password");
            if (password == null || password.isEmpty()) throw fail("password is required");
            Account a = s.accounts.get(number);
            if (a != null) {
                if (!s.resetAllowed.remove(number)) throw fail(2, "account " + number + " is already registered");
                a.password = password;
                a.passwordReset = true;
                return ok("password changed", number);
            }
            if (!s.issuedAccounts.contains(number)) throw fail(3, "account number " + number + " was not issued by this server");
            a = s.createAccount(number, password);
            String phoneId = q.text("phoneIdentify");
            if (!phoneId.isEmpty()) a.phoneIds.add(phoneId);
            return ok("registered", number);
        });

        r.on("/user/app_login", q -> {
            String number = q.required("account");
            Account a = s.accounts.get(number);
            if (a == null) throw fail(2, "account " + number + " does not exist");
            if (!a.password.equals(q.str("password"))) throw fail(3, "wrong password");
            if (a.banned) throw fail(208, "this account is banned");
            String phoneId = q.text("phoneIdentify");
            if (!phoneId.isEmpty()) a.phoneIds.add(phoneId);
            return ok("signed in", number);
        });

        // Find password: the account bound to a (plain) phone number.
        r.on("/user/cachito", q -> {
            String phone = q.required("phone");
            for (Account a : s.accounts.values()) {
                if (phone.equals(a.phone)) {
                    s.resetAllowed.add(a.account);
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("cachitoNo", a.account);
                    return data;
                }
            }
            throw fail(2, "no account is bound to phone " + phone);
        });

        // Session token for a signed-in account (bind phone screen).
        r.on("/common/bind", q -> {
            Account a = account(s, q.text("cachitoCode"));
            if (a.banned) throw fail(208, "this account is banned");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", s.issueToken(a.account));
            data.put("bindMobile", a.bindMobile ? "1" : "0");
            return data;
        });

        r.on("/common/cancelAccount", q -> {
            Account a = account(s, q.text("account"));
            s.removeAccount(a.account);
            return ok("account deleted", null);
        });

        r.on("/user/getSelfInfo", q -> {
            Account a = account(s, q.text("userId"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("account", a.account);
            data.put("teach_url", s.mainFile("/static/page/teach.html"));
            data.put("client_service_url", s.mainFile("/static/page/service.html"));
            List<String> icons = new ArrayList<>();
            for (int id : a.devices) {
                Device d = s.devices.get(id);
                if (d != null && !d.icon_xunzhang.isEmpty()) icons.add(d.icon_xunzhang);
            }
            data.put("member_icons", icons);
            return data;
        });

        // Accounts signed in on a phone or holding a live session.
        r.on("/user/getUserCount", q -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", String.valueOf(s.accounts.values().stream()
                    .filter(a -> !a.phoneIds.isEmpty() || s.tokens.containsValue(a.account)).count()));
            return data;
        });

        r.on("/user/addUserOurDevice", q -> {
            Account a = account(s, q.text("userId"));
            Device d = device(s, q.requiredInt("deviceId"));
            a.devices.add(d.id);
            return new ArrayList<>(a.devices);
        });

        // ---------------------------------------------------------- devices and modes
        r.on("/mode/devicesV2", q -> {
            List<Device> list = new ArrayList<>(s.devices.values());
            list.sort(Comparator.comparingInt(d -> d.order_index));
            return list;
        });

        r.on("/mode/deviceModes", q -> {
            Device d = modeDevice(s, q.requiredInt("deviceId"));
            String user = q.text("userId");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("firstModes", named(s, user, d, s.buildModes(d, false)));
            data.put("secondModes", named(s, user, d, s.buildModes(d, true)));
            return data;
        });

        r.on("/mode/garviVioName", q -> {
            Account a = account(s, q.text("userId"));
            Device d = modeDevice(s, q.requiredInt("deviceId"));
            int modeId = q.requiredInt("modeId");
            if (s.findMode(d.id, modeId) == null) throw fail(4, "device " + d.id + " has no mode " + modeId);
            String name = q.required("diyName");
            s.renames.put(a.account + "/" + d.id + "/" + modeId, name);
            return name;
        });

        // Per device two pairs "探索" (fresh random wave) / "每日一试" (today's daily mode) for the
        // free config screen's two rows.
        r.on("/mode/randomHeartMode", q -> {
            account(s, q.text("account"));
            List<Long> ids = q.longs("deviceIds");
            if (ids.isEmpty()) throw fail("deviceIds is required");
            List<Device> devices = new ArrayList<>();
            for (long id : ids) devices.add(modeDevice(s, (int) id));
            List<Object> out = new ArrayList<>();
            for (Device d : devices) {
                // customModes feed the first row, cachitoModes the second: each [explore, daily].
                List<Mode> first = s.buildModes(d, false);
                List<Mode> second = s.buildModes(d, true);
                List<Object> custom = new ArrayList<>();
                custom.add(customMode("探索", randomWave(s, d, true)));
                custom.add(customMode("每日一试", first.get(1).commands));
                Mode explore = second.get(0).copyNamed("探索");
                explore.commands = randomWave(s, d, false);
                explore.command = explore.commands.get(0).command;
                explore.qds = Store.strengths(explore.commands);
                Mode daily = second.get(1).copyNamed("每日一试");
                daily.commands = daily.excuteSxCommands;
                daily.command = daily.commands.get(0).command;
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("cachitoModes", List.of(explore, daily));
                info.put("customModes", custom);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("deviceInfo", Map.of("id", d.id));
                row.put("modeInfo", info);
                out.add(row);
            }
            return out;
        });

        // value 3 = this app, value 2 / 4 = device firmware, Top 1 = the JieLi firmware.
        r.on("/user/getAppVersionInfo", q -> {
            String key = q.has("value") ? "value=" + q.integer("value", 0)
                    : q.has("Top") ? "Top=" + q.integer("Top", 0) : null;
            if (key == null) throw fail("value or Top is required");
            Store.AppInfoDetail info = s.versions.get(key);
            if (info == null) throw fail(4, "no version information for " + key);
            return info;
        });

        r.on("/banner/banners", q -> {
            Integer top = q.intOrNull("Top");
            Integer type = q.intOrNull("serverType");
            List<Store.Banner> out = new ArrayList<>();
            for (Store.Banner b : s.banners) {
                if ((top == null || b.top == top) && (type == null || b.serverType == type)) out.add(b);
            }
            return out;
        });

        // ---------------------------------------------------------- DIY modes
        r.on("/user/myLoveBaseCommands", q -> {
            Account a = account(s, q.text("userId"));
            int deviceId = q.requiredInt("deviceId");
            List<Diy> list = new ArrayList<>();
            for (Diy d : s.diys.values()) {
                if (a.account.equals(d.owner) && d.device_id == deviceId) list.add(d);
            }
            list.sort(Comparator.comparing((Diy d) -> !d.isTop).thenComparing(d -> -d.topSeq).thenComparingInt(d -> d.id));
            return list;
        });

        // {deviceId, userId, modeId} collects a built-in mode; {deviceId, userId, commands,
        // sxCommands, loveName, sxWaveform, pjWaveform, editable[, id]} saves a custom mode.
        r.on("/user/addLoveBaseCommands", q -> {
            Account a = account(s, q.text("userId"));
            Device dev = modeDevice(s, q.requiredInt("deviceId"));
            if (!q.has("commands") && !q.has("sxCommands")) {
                Integer modeId = q.intOrNull("modeId");
                if (modeId == null) throw fail("modeId or commands are required");
                Mode m = s.findMode(dev.id, modeId);
                if (m == null) throw fail(4, "device " + dev.id + " has no mode " + modeId);
                for (Diy d : s.diys.values()) {
                    if (a.account.equals(d.owner) && d.device_id == dev.id && d.mode_id == modeId) throw fail(5, "已经收藏过了");
                }
                Diy d = new Diy();
                d.id = s.nextDiyId++;
                d.owner = a.account;
                d.device_id = dev.id;
                d.mode_id = modeId;
                d.love_name = s.modeName(a.account, dev.id, m);
                d.diy_code = s.newDiyCode();
                d.excuteSxCommands = m.excuteSxCommands;
                d.excutePjCommands = m.excutePjCommands;
                d.sxWaveform = Store.strengths(d.excuteSxCommands);
                d.pjWaveform = Store.strengths(d.excutePjCommands);
                s.diys.put(d.id, d);
                return d.id;
            }
            List<Cmd> pj = commands(q, "commands");
            List<Cmd> sx = commands(q, "sxCommands");
            if (pj.isEmpty() && sx.isEmpty()) throw fail("a mode needs at least one command");
            String name = q.required("loveName");
            Integer id = q.intOrNull("id");
            Diy d;
            if (id != null && id > 0) {
                d = s.diys.get(id);
                if (d == null || !a.account.equals(d.owner)) throw fail(4, "mode " + id + " not found");
                if (d.mode_id != 0) throw fail("a collected mode cannot be edited");
            } else {
                d = new Diy();
                d.id = s.nextDiyId++;
                d.owner = a.account;
                d.device_id = dev.id;
                d.diy_code = s.newDiyCode();
            }
            d.love_name = name;
            d.excutePjCommands = pj;
            d.excuteSxCommands = sx;
            d.editable = q.integer("editable", 1);
            d.sxWaveform = wave(q, "sxWaveform", sx);
            d.pjWaveform = wave(q, "pjWaveform", pj);
            s.diys.put(d.id, d);
            return d.id;
        });

        r.on("/user/deleteBaseCommands", q -> {
            Diy d = diy(s, q);
            s.diys.remove(d.id);
            return d.id;
        });

        r.on("/user/modifyBaseCommands", q -> {
            Diy d = diy(s, q);
            d.love_name = q.required("loveName");
            return d.love_name;
        });

        r.on("/user/setTopBaseCommands", q -> {
            Diy d = diy(s, q);
            d.isTop = true;
            d.topSeq = ++s.topSeq;
            return d.id;
        });

        // Copies another user's custom mode, found by its code, into the caller's list.
        r.on("/user/getModeByDiyCode", q -> {
            Account a = account(s, q.text("userId"));
            int deviceId = q.requiredInt("deviceId");
            String code = q.required("diyCode").toUpperCase();
            Diy src = null;
            for (Diy d : s.diys.values()) if (code.equals(d.diy_code)) src = d;
            if (src == null) throw fail(4, "no mode has the code " + code);
            if (src.device_id != deviceId) throw fail(5, "this code belongs to another device");
            if (a.account.equals(src.owner)) throw fail(6, "this mode is already yours");
            Diy d = new Diy();
            d.id = s.nextDiyId++;
            d.owner = a.account;
            d.device_id = deviceId;
            d.love_name = src.love_name;
            d.diy_code = s.newDiyCode();
            d.excuteSxCommands = src.excuteSxCommands;
            d.excutePjCommands = src.excutePjCommands;
            d.sxWaveform = src.sxWaveform;
            d.pjWaveform = src.pjWaveform;
            d.editable = 1;
            s.diys.put(d.id, d);
            return d.id;
        });

        // The older DIY editor's save; its body names no account, so the save is kept apart.
        r.on("/mall/app/diyDevice!addInfo.action", q -> {
            int deviceId = q.integer("deviceModelMainSkuId", 0);
            device(s, deviceId);
            String name = q.required("name");
            List<Cmd> data = commands(q, "data");
            if (data.isEmpty()) throw fail("data holds no commands");
            Map<String, Object> save = new LinkedHashMap<>();
            save.put("id", s.legacyDiySaves.size() + 1);
            save.put("deviceId", deviceId);
            save.put("name", name);
            save.put("mainTypeCode", q.integer("mainTypeCode", 0));
            save.put("data", data);
            save.put("actionPro", q.get("actionPro"));
            s.legacyDiySaves.add(save);
            return save.get("id");
        });

        // ---------------------------------------------------------- shared modes (cookies)
        // type 1 most followed, 2 newest, 3 the caller's shares, 4 the shares the caller follows.
        r.on("/share/shareModeList", q -> {
            Account a = ShopHost.session(s, q);
            int type = q.integer("type", 1);
            int deviceId = q.integer("deviceId", 0);
            int pageNo = Math.max(1, q.integer("pageNo", 1));
            int pageSize = Math.max(1, q.integer("pageSize", 20));
            List<Share> list = new ArrayList<>();
            for (Share sh : s.shares.values()) {
                if (deviceId > 0 && sh.deviceId != deviceId) continue;
                if (type == 3 && !a.account.equals(sh.owner)) continue;
                if (type == 4 && !sh.followers.contains(a.account)) continue;
                list.add(sh);
            }
            Comparator<Share> newest = Comparator.comparingLong((Share sh) -> -sh.time).thenComparingInt(sh -> -sh.id);
            list.sort(type == 1 ? Comparator.comparingInt((Share sh) -> -sh.followers.size()).thenComparing(newest) : newest);
            int from = Math.min(list.size(), (pageNo - 1) * pageSize);
            int to = Math.min(list.size(), from + pageSize);
            List<Object> page = new ArrayList<>();
            for (Share sh : list.subList(from, to)) page.add(discoverInfo(sh, a.account));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", page);
            data.put("hasNextPage", to < list.size());
            return data;
        });

        r.on("/share/addShareMode", q -> {
            Account a = ShopHost.session(s, q);
            int loveBaseId = q.requiredInt("loveBaseId");
            Diy d = s.diys.get(loveBaseId);
            if (d == null || !a.account.equals(d.owner)) throw fail(4, "mode " + loveBaseId + " not found");
            String name = q.required("shareName");
            for (Share sh : s.shares.values()) {
                if (sh.loveBaseId == loveBaseId && a.account.equals(sh.owner)) throw fail(5, "this mode is already shared");
            }
            Share sh = new Share();
            sh.id = s.nextShareId++;
            sh.owner = a.account;
            sh.deviceId = d.device_id;
            sh.loveBaseId = d.id;
            sh.shareName = name;
            sh.shareDesc = q.text("shareDesc");
            sh.time = s.now();
            sh.sx = d.excuteSxCommands;
            sh.pj = d.excutePjCommands;
            sh.sxWave = d.sxWaveform;
            sh.pjWave = d.pjWaveform;
            s.shares.put(sh.id, sh);
            return sh.id;
        });

        r.on("/share/deleteShareMode", q -> {
            Account a = ShopHost.session(s, q);
            Share sh = s.shares.get(q.requiredInt("shareId"));
            if (sh == null || !a.account.equals(sh.owner)) throw fail(4, "share not found");
            s.shares.remove(sh.id);
            return sh.id;
        });

        // Follows the share, or unfollows it when already followed.
        r.on("/share/followShareMode", q -> {
            Account a = ShopHost.session(s, q);
            Share sh = s.shares.get(q.requiredInt("shareId"));
            if (sh == null) throw fail(4, "share not found");
            boolean followed = sh.followers.add(a.account);
            if (!followed) sh.followers.remove(a.account);
            return ok(followed ? "followed" : "unfollowed", sh.followers.size());
        });

        // ---------------------------------------------------------- check-ins and alarm clock
        r.on("/user/addGcRecord", q -> {
            Account a = account(s, q.text("userId"));
            Device d = device(s, q.requiredInt("deviceId"));
            int count = q.requiredInt("count");
            if (count < 1) throw fail("count must be at least 1");
            Store.GcRecord rec = new Store.GcRecord();
            rec.account = a.account;
            rec.deviceId = d.id;
            rec.count = count;
            rec.time = s.now();
            s.gcRecords.add(rec);
            return s.gcRecords.stream().filter(g -> g.account.equals(a.account) && g.deviceId == d.id).mapToInt(g -> g.count).sum();
        });

        r.on("/user/getUserGcCount", q -> {
            Account a = account(s, q.text("userId"));
            Map<Integer, int[]> perDevice = new LinkedHashMap<>();
            for (int id : a.devices) perDevice.put(id, new int[2]);
            int all = 0;
            for (Store.GcRecord g : s.gcRecords) {
                if (!g.account.equals(a.account)) continue;
                int[] c = perDevice.computeIfAbsent(g.deviceId, k -> new int[2]);
                c[0]++;
                c[1] += g.count;
                all += g.count;
            }
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, int[]> e : perDevice.entrySet()) {
                Device d = s.devices.get(e.getKey());
                if (d == null) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("count", e.getValue()[0]);
                row.put("device_id", d.id);
                row.put("icon_url", d.icon_xunzhang.isEmpty() ? d.pic : d.icon_xunzhang);
                row.put("device_name", d.name);
                row.put("gc_count", e.getValue()[1]);
                list.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("all_gc_count", all);
            data.put("devices", list);
            return data;
        });

        // delayTime in ms, runTime in s; both 0 cancels.
        r.on("/user/setAlarmClock", q -> {
            Account a = account(s, q.text("userId"));
            Device d = device(s, q.requiredInt("deviceId"));
            long delay = q.lng("delayTime", 0);
            long run = q.lng("runTime", 0);
            if (delay < 0 || run < 0) throw fail("delayTime and runTime cannot be negative");
            String key = a.account + "/" + d.id;
            if (delay == 0 && run == 0) {
                s.alarms.remove(key);
                return ok("alarm cancelled", null);
            }
            Store.Alarm alarm = new Store.Alarm();
            alarm.setAt = s.now();
            alarm.delayMs = delay;
            alarm.runSeconds = run;
            s.alarms.put(key, alarm);
            return ok("alarm set", null);
        });

        // clock = ms left until the alarm fires (<= 0 once it fired); isRun while it has not
        // finished running.
        r.on("/user/getAlarmClock", q -> {
            Account a = account(s, q.text("userId"));
            Device d = device(s, q.requiredInt("deviceId"));
            String key = a.account + "/" + d.id;
            Store.Alarm alarm = s.alarms.get(key);
            Map<String, Object> data = new LinkedHashMap<>();
            if (alarm == null) {
                data.put("clock", 0);
                data.put("isRun", false);
                return data;
            }
            long elapsed = s.now() - alarm.setAt;
            boolean running = elapsed < alarm.delayMs + alarm.runSeconds * 1000;
            if (!running) s.alarms.remove(key);
            data.put("clock", running ? (int) (alarm.delayMs - elapsed) : 0);
            data.put("isRun", running);
            return data;
        });

        // ---------------------------------------------------------- remote sessions
        // The device owner opens a session (code), a partner joins it and sends commands, the
        // owner's polls of getRemoteInfo take the commands queued for it.
        r.on("/appRemote/launchRemote", q -> {
            Account a = account(s, q.text("account"));
            Device d = device(s, q.requiredInt("deviceId"));
            List<Integer> ids = new ArrayList<>();
            for (long id : q.longs("deviceIds")) ids.add(device(s, (int) id).id);
            for (RemoteSession old : s.remotes.values()) {
                if (a.account.equals(old.owner) && old.status != 2) old.status = 2;
            }
            String code;
            do {
                code = s.digits(6);
            } while (s.remotes.containsKey(code));
            RemoteSession rs = new RemoteSession();
            rs.code = code;
            rs.owner = a.account;
            rs.deviceId = d.id;
            rs.deviceIds = ids;
            rs.createdAt = s.now();
            s.remotes.put(code, rs);
            return code;
        });

        r.on("/appRemote/joinRemote", q -> {
            Account a = account(s, q.text("account"));
            RemoteSession rs = remote(s, q);
            if (rs.status == 2) throw fail(5, "this remote session is closed");
            if (a.account.equals(rs.owner)) throw fail(6, "you cannot join your own remote session");
            if (rs.partner != null && !rs.partner.equals(a.account)) throw fail(7, "this remote session already has a partner");
            rs.partner = a.account;
            rs.status = 1;
            return rs.code;
        });

        r.on("/appRemote/getRemoteInfo", q -> {
            Account a = account(s, q.text("account"));
            RemoteSession rs = remote(s, q);
            List<RemoteCommand> commands = new ArrayList<>();
            if (a.account.equals(rs.owner) || a.account.equals(rs.partner)) {
                List<RemoteCommand> queued = rs.queues.remove(a.account);
                if (queued != null) commands.addAll(queued);
            }
            Map<String, Object> remote = new LinkedHashMap<>();
            remote.put("status", rs.status);
            remote.put("deviceId", rs.deviceId);
            remote.put("deviceIds", rs.deviceIds);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("remote", remote);
            data.put("commands", commands);
            return data;
        });

        // command = {deviceId, sxCommand, pjCommand}; each channel is JSON text of a command list.
        r.on("/appRemote/sendCommand", q -> {
            Account a = account(s, q.text("account"));
            RemoteSession rs = remote(s, q);
            if (!a.account.equals(rs.owner) && !a.account.equals(rs.partner)) throw fail(6, "you are not part of this remote session");
            if (rs.status == 2) throw fail(5, "this remote session is closed");
            if (rs.status != 1) throw fail(7, "nobody has joined this remote session yet");
            JsonElement c = q.get("command");
            if (c == null || !c.isJsonObject()) throw fail("command is required");
            Request inner = new Request("POST", "command");
            for (Map.Entry<String, JsonElement> e : c.getAsJsonObject().entrySet()) inner.params.add(e.getKey(), e.getValue());
            RemoteCommand rc = new RemoteCommand();
            rc.deviceId = inner.integer("deviceId", rs.deviceId);
            rc.sxCommand = commands(inner, "sxCommand");
            rc.pjCommand = commands(inner, "pjCommand");
            if (rc.sxCommand.isEmpty() && rc.pjCommand.isEmpty()) throw fail("the command holds no frames");
            String to = a.account.equals(rs.owner) ? rs.partner : rs.owner;
            List<RemoteCommand> queue = rs.queues.computeIfAbsent(to, k -> new ArrayList<>());
            queue.add(rc);
            return queue.size();
        });

        r.on("/appRemote/closeRemote", q -> {
            Account a = account(s, q.text("account"));
            RemoteSession rs = remote(s, q);
            if (!a.account.equals(rs.owner) && !a.account.equals(rs.partner)) throw fail(6, "you are not part of this remote session");
            rs.status = 2;
            rs.queues.clear();
            return rs.code;
        });
    }

    private static RemoteSession remote(Store s, Request q) {
        String code = q.required("code");
        RemoteSession rs = s.remotes.get(code);
        if (rs == null) throw fail(4, "no remote session has the code " + code);
        return rs;
    }

    private static Diy diy(Store s, Request q) {
        int id = q.requiredInt("loveBaseId");
        Diy d = s.diys.get(id);
        if (d == null) throw fail(4, "mode " + id + " not found");
        return d;
    }

    /** A command list given as a JSON array or as JSON text; frames must not be blank. */
    static List<Cmd> commands(Request q, String key) {
        List<Cmd> list = q.json(key, COMMANDS);
        if (list == null) return new ArrayList<>();
        for (Cmd c : list) {
            if (c == null || c.command == null || c.command.trim().isEmpty()) throw fail(key + " holds an empty command");
            if (c.time <= 0) c.time = 1000;
        }
        return list;
    }

    private static List<Integer> wave(Request q, String key, List<Cmd> fallback) {
        List<WavePoint> points = q.json(key, WAVE_POINTS);
        if (points == null || points.isEmpty()) return Store.strengths(fallback);
        List<Integer> out = new ArrayList<>();
        for (WavePoint p : points) out.add(Math.max(0, Math.min(100, p.progress)));
        return out;
    }

    private static List<Mode> named(Store s, String account, Device d, List<Mode> modes) {
        List<Mode> out = new ArrayList<>();
        for (Mode m : modes) out.add(m.copyNamed(s.modeName(account, d.id, m)));
        return out;
    }

    /** A fresh random wave of six frames (a "random heart" explore mode). */
    private static List<Cmd> randomWave(Store s, Device d, boolean pj) {
        int[] strengths = new int[6];
        for (int i = 0; i < strengths.length; i++) strengths[i] = 10 + s.random.nextInt(91);
        return Store.wave(d, pj, 30, strengths, 300 + 100 * s.random.nextInt(5));
    }

    private static Object customMode(String name, List<Cmd> commands) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("commands", commands);
        return m;
    }

    private static Object discoverInfo(Share sh, String viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", sh.id);
        m.put("shareName", sh.shareName);
        m.put("shareTime", Store.fmt(sh.time));
        m.put("followNum", sh.followers.size());
        m.put("isFollow", sh.followers.contains(viewer) ? 1 : 0);
        m.put("commandInfos1", sh.sx);
        m.put("commandInfos2", sh.pj);
        m.put("waveform1", sh.sxWave);
        m.put("waveform2", sh.pjWave);
        return m;
    }
}
