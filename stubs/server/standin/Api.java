// Stand-in for the app's web server, for tests and the start command: the api/*.php calls, their data kept in memory.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import com.quabera.time2face.utils.Constant;

/** The calls and their data. Not thread-safe: StandInServer calls it under its own lock. */
final class Api {
    static final String FILES = "http://www.app-host.example/files/";
    static final String PLACES = "http://www.app-host.example/place/";
    static final String CITY = "北京市";
    static final String CITIES = "北京市,上海市,广州市,深圳市,杭州市,南京市,成都市,武汉市,西安市,重庆市";
    static final int DATE_PAGE = 20, BOUNTY_PAGE = 10, SEATS = 6, MAX_OPEN_DATES = 10, MAX_PHOTOS = 8;
    static final int BOUNTY_LIMIT = 5, BOUNTY_REWARD = 10;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Calls that work without signing in. */
    static final Set<String> PUBLIC = Set.of("checkversion", "dologin", "dologout", "doreg2", "doreg3",
            "findpassword1", "findpassword2", "findpassword3", "getcategorieslist", "getarticlelist", "getarticleinfo");

    /** Date categories: title, comma list of sub-items, and the date types (adddate datetype) each stands for. */
    static final String[][] CATEGORIES = {
            {"美食", "", "1"},
            {"运动", "", "2"},
            {"娱乐", "酒吧,电影,KTV", "3,5,6"},
            {"其他", "", "4"},
    };
    static final Map<String, String> SUB_CATEGORIES = Map.of("酒吧", "3", "电影", "5", "KTV", "6");

    /** Setting keys editsetting accepts, with the values each allows (null: any city of the city list). */
    static final Map<String, String> SETTING_VALUES = Map.ofEntries(
            Map.entry("createsex", "0,1,2"), Map.entry("needsex", "0,1,2"), Map.entry("needbuy", "0,1,2,3"),
            Map.entry("needrange", "0,1,2,3"), Map.entry("needrating", "0,3,4,5"), Map.entry("24ban", "0,1"),
            Map.entry("autoban", "0,1"), Map.entry("autocontact", "0,1"), Map.entry("autocreate", "0,1"),
            Map.entry("notificationaccept", "0,1"), Map.entry("notificationshock", "0,1"),
            Map.entry("notificationsound", "0,1"), Map.entry("needsms", "0,1"), Map.entry("squarecity", CITIES));

    /** A stored row: field name → text value, named as the app reads them. */
    static final class Rec extends LinkedHashMap<String, String> {
        private static final long serialVersionUID = 1L;

        String s(String key) {
            String v = get(key);
            return v == null ? "" : v;
        }

        int i(String key) {
            try {
                return Integer.parseInt(s(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        Rec with(String key, Object value) {
            put(key, String.valueOf(value));
            return this;
        }

        Rec copy(Rec from, String... keys) {
            for (String k : keys) {
                put(k, from.s(k));
            }
            return this;
        }
    }

    static final class Upload {
        final String filename;
        final byte[] data;

        Upload(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    static final class Session {
        final String id;
        String userid;
        String regPhone, regPassword; // doreg2 → doreg3
        String findPhone;             // findpassword1 → 2 → 3
        boolean findChecked;

        Session(String id) {
            this.id = id;
        }
    }

    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();
        Session session;
        Rec me;

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        /** An optional id: the client sends a missing one as "null". */
        String opt(String key) {
            String v = p(key);
            return v.equals("null") ? "" : v;
        }
    }

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    // ---- data ----

    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Rec> users = new LinkedHashMap<>();
    final Map<String, Rec> settings = new HashMap<>();
    final Map<String, Rec> files = new LinkedHashMap<>();
    final Map<String, Rec> dates = new LinkedHashMap<>();
    final Map<String, Rec> joins = new LinkedHashMap<>();
    final Map<String, Rec> bounties = new LinkedHashMap<>();
    final Map<String, Rec> dateBbs = new LinkedHashMap<>();
    final Map<String, Rec> bountyBbs = new LinkedHashMap<>();
    final Map<String, Rec> contacts = new LinkedHashMap<>();
    final Map<String, Rec> bans = new LinkedHashMap<>();
    final Map<String, Rec> messages = new LinkedHashMap<>();
    final Map<String, Map<String, String>> visits = new HashMap<>(); // userid → visitor → time (oldest first)
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, byte[]> blobs = new HashMap<>();
    final List<Map<String, String>> feedback = new ArrayList<>();
    final List<Map<String, String>> complaints = new ArrayList<>();
    final List<Rec> articles = loadArticles();
    final Random random = new Random();
    String latestVersion;
    int nextUserId = 10001, nextId = 1001;

    void reset() {
        for (Map<?, ?> m : List.of(sessions, users, settings, files, dates, joins, bounties, dateBbs, bountyBbs,
                contacts, bans, messages, visits, smsCodes, blobs)) {
            m.clear();
        }
        feedback.clear();
        complaints.clear();
        latestVersion = null;
        nextUserId = 10001;
        nextId = 1001;
    }

    Map<String, Object> call(String name, Req r) {
        r.me = r.session.userid == null ? null : users.get(r.session.userid);
        if (r.me == null && !PUBLIC.contains(name)) {
            return reply(599, "请先登录", null);
        }
        try {
            return switch (name) {
                case "checkversion" -> checkversion(r);
                case "dologin" -> dologin(r);
                case "dologout" -> dologout(r);
                case "getuserinfo" -> getuserinfo(r);
                case "doreg2" -> doreg2(r);
                case "doreg3" -> doreg3(r);
                case "findpassword1" -> findpassword1(r);
                case "findpassword2" -> findpassword2(r);
                case "findpassword3" -> findpassword3(r);
                case "getsetting" -> ok(settingsOf(r.me));
                case "editsetting" -> editsetting(r);
                case "edituserinfo" -> edituserinfo(r);
                case "addfeedback" -> addfeedback(r);
                case "getcategorieslist" -> getcategorieslist();
                case "checkadddate" -> checkadddate(r);
                case "adddate" -> adddate(r);
                case "getdatelist" -> getdatelist(r);
                case "getdateinfo" -> getdateinfo(r);
                case "getdatejoinlist" -> getdatejoinlist(r);
                case "getdatebbslist" -> getbbslist(r, dates, dateBbs, "dateid");
                case "adddatebbs" -> addbbs(r, dates, dateBbs, "dateid");
                case "joindate" -> joindate(r);
                case "agreejoindate" -> agreejoindate(r);
                case "rejectjoindate" -> rejectjoindate(r);
                case "deldate" -> deldate(r);
                case "getmydatelist" -> getmydatelist(r);
                case "getmyjoindatelist" -> getmyjoindatelist(r);
                case "openseat" -> openseat(r);
                case "getdateformatlist" -> getdateformatlist(r);
                case "adddateformat" -> adddateformat(r);
                case "deldateformat" -> deldateformat(r);
                case "getdateformatbbslist" -> getbbslist(r, bounties, bountyBbs, "formatid");
                case "adddateformatbbs" -> addbbs(r, bounties, bountyBbs, "formatid");
                case "adduserpay" -> adduserpay(r);
                case "getfilelist" -> getfilelist(r);
                case "addfile" -> addfile(r);
                case "editfile" -> editfile(r);
                case "editface" -> editface(r);
                case "delfile" -> delfile(r);
                case "getuserviewlist" -> getuserviewlist(r);
                case "addcontact" -> addcontact(r);
                case "getcontactlist" -> getcontactlist(r);
                case "getfriendlist" -> getfriendlist(r);
                case "delcontact" -> delcontact(r);
                case "addban" -> addban(r);
                case "getbanlist" -> getbanlist(r);
                case "addmobileban" -> addmobileban(r);
                case "getmobilebanlist" -> getmobilebanlist(r);
                case "delban" -> delban(r);
                case "addcomplaint" -> addcomplaint(r);
                case "getmessagelist" -> getmessagelist(r);
                case "readmessage" -> readmessage(r);
                case "delmessage" -> delmessage(r);
                case "getarticlelist" -> getarticlelist(r);
                case "getarticleinfo" -> getarticleinfo(r);
                case "uploadfile" -> uploadfile(r);
                default -> reply(404, "没有这个接口: " + name, null);
            };
        } catch (Fail f) {
            return reply(f.code, f.getMessage(), null);
        }
    }

    // ---- replies ----

    static Map<String, Object> reply(int code, String msg, List<Rec> val) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        if (val != null) {
            m.put("valnum", val.size());
            m.put("val", val);
        }
        return m;
    }

    static Map<String, Object> ok() {
        return reply(200, "成功", null);
    }

    static Map<String, Object> ok(Rec row) {
        return reply(200, "成功", List.of(row));
    }

    /** A list; an empty one is the plain envelope with no val, as the app's list screens expect. */
    static Map<String, Object> ok(List<Rec> rows) {
        return reply(200, "成功", rows.isEmpty() ? null : rows);
    }

    static void need(boolean condition, String msg) {
        if (!condition) {
            throw new Fail(400, msg);
        }
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String oneOf(String value, String allowed, String msg) {
        need(List.of(allowed.split(",")).contains(value), msg);
        return value;
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    Rec user(String userid) {
        Rec u = users.get(userid);
        need(u != null, "用户不存在");
        return u;
    }

    Rec own(Map<String, Rec> table, String id, Rec me, String what) {
        Rec rec = table.get(id);
        need(rec != null, what + "不存在");
        need(rec.s("userid").equals(me.s("userid")), "不是你的" + what);
        return rec;
    }

    Rec byPhone(String phone) {
        return users.values().stream().filter(u -> u.s("username").equals(phone)).findFirst().orElse(null);
    }

    String store(Upload upload, String defaultExt) {
        String ext = upload.filename.contains(".")
                ? upload.filename.substring(upload.filename.lastIndexOf('.') + 1).toLowerCase() : "";
        String name = newId() + "." + (ext.matches("[a-z0-9]{1,5}") ? ext : defaultExt);
        blobs.put(name, upload.data);
        return FILES + name;
    }

    // ---- core ----

    Map<String, Object> checkversion(Req r) {
        String version = r.p("clientversion");
        if (latestVersion != null && !version.isEmpty() && older(version, latestVersion)) {
            throw new Fail(595, "发现新版本" + latestVersion + "，请升级后使用");
        }
        return ok();
    }

    static boolean older(String version, String latest) {
        String[] a = version.split("\\."), b = latest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? (int) number(a[i].replaceAll("\\D", "")) : 0;
            int y = i < b.length ? (int) number(b[i].replaceAll("\\D", "")) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    Map<String, Object> dologin(Req r) {
        Rec u = byPhone(r.p("username"));
        need(u != null && u.s("password").equalsIgnoreCase(r.p("password")), "用户名或密码错误");
        r.session.userid = u.s("userid");
        noteClient(u, r);
        return ok(userRow(u, u));
    }

    void noteClient(Rec u, Req r) {
        for (String k : List.of("latitude", "longitude", "deviceid", "clientplatform")) {
            if (!r.opt(k).isEmpty()) {
                u.put(k, r.opt(k));
            }
        }
    }

    Map<String, Object> dologout(Req r) {
        r.session.userid = null;
        return ok();
    }

    Map<String, Object> getuserinfo(Req r) {
        String me = r.me.s("userid");
        String userid = r.opt("userid").isEmpty() ? me : r.opt("userid");
        Rec u = user(userid);
        if (!userid.equals(me)) {
            Map<String, String> visitors = visits.computeIfAbsent(userid, k -> new LinkedHashMap<>());
            visitors.remove(me);
            visitors.put(me, now());
        }
        return ok(userRow(u, r.me));
    }

    /** A user as the app reads it (ContactUser); phone, account and money only for the user themself. */
    Rec userRow(Rec u, Rec viewer) {
        String id = u.s("userid");
        Rec row = new Rec().copy(u, "userid", "nickname", "sex", "astro", "star", "facepic", "facetime", "iscamera",
                "province", "city", "level", "deviceid", "clientplatform", "latitude", "longitude");
        row.with("notificationstyle", settingsOf(u).s("notificationaccept"));
        if (id.equals(viewer.s("userid"))) {
            row.copy(u, "username", "alipay");
            row.with("formatmoney", u.i("formatmoney")).with("formatoutmoney", u.i("formatoutmoney"))
                    .with("money", u.i("formatoutmoney")).with("paymoney", u.i("paymoney"))
                    .with("messagenum", messages.values().stream()
                            .filter(m -> m.s("userid").equals(id) && m.s("isread").equals("0")).count())
                    .with("bannum_0", bans.values().stream()
                            .filter(b -> b.s("userid").equals(id) && !b.s("banuserid").isEmpty()).count())
                    .with("bannum_1", bans.values().stream()
                            .filter(b -> b.s("userid").equals(id) && b.s("banuserid").isEmpty()).count());
        }
        List<Rec> mine = dates.values().stream().filter(d -> d.s("userid").equals(id)).toList();
        Set<String> follows = contacts.values().stream().filter(c -> c.s("userid").equals(id))
                .map(c -> c.s("friendid")).collect(Collectors.toSet());
        return row.with("datenum", mine.size())
                .with("adddatenum_0", mine.stream().filter(d -> d.s("status").equals("0")).count())
                .with("adddatenum_1", mine.stream().filter(d -> d.s("status").equals("1")).count())
                .with("joindatenum", joins.values().stream()
                        .filter(j -> j.s("userid").equals(id) && !j.s("status").equals("2")).count())
                .with("formatnum", bounties.values().stream().filter(b -> b.s("userid").equals(id)).count())
                .with("formatlimitnum", BOUNTY_LIMIT)
                .with("datesquarenum", dates.values().stream().filter(this::isOpen).count())
                .with("contactdatenum", dates.values().stream()
                        .filter(d -> isOpen(d) && follows.contains(d.s("userid"))).count())
                .with("articlenum", articles.size());
    }

    // ---- account ----

    Map<String, Object> doreg2(Req r) {
        String phone = r.p("username"), password = r.p("password");
        need(phone.matches("1\\d{10}"), "请输入正确的手机号");
        need(password.length() >= 6 && password.length() <= 20, "密码长度为6-20位");
        need(byPhone(phone) == null, "该手机号已注册");
        r.session.regPhone = phone;
        r.session.regPassword = md5(password); // sent in plain text here, md5 in every other call
        return ok();
    }

    Map<String, Object> doreg3(Req r) {
        Session s = r.session;
        need(s.regPhone != null, "请先填写手机号和密码");
        need(byPhone(s.regPhone) == null, "该手机号已注册");
        need(r.p("password").equalsIgnoreCase(s.regPassword), "密码不一致");
        need(!r.p("nickname").isEmpty(), "请填写昵称");
        Upload avatar = r.files.get("file");
        need(avatar != null && avatar.data.length > 0, "请上传头像");
        Rec u = new Rec().with("userid", nextUserId++).with("username", s.regPhone).with("password", s.regPassword)
                .with("nickname", r.p("nickname")).with("sex", oneOf(r.p("sex"), "0,1", "请选择性别"))
                .with("astro", r.p("astro")).with("star", "0").with("level", "1")
                .with("province", "北京").with("city", CITY).with("alipay", "")
                .with("formatmoney", 0).with("formatoutmoney", 0).with("paymoney", 0).with("inputdate", now());
        noteClient(u, r);
        chatAccount(u.s("userid"));
        users.put(u.s("userid"), u);
        Rec face = addFileRec(u, "1", r.p("iscamera").equals("1") ? "1" : "0", store(avatar, "jpg"));
        setFace(u, face);
        s.userid = u.s("userid");
        s.regPhone = null;
        s.regPassword = null;
        return ok(userRow(u, u));
    }

    /** The user's account on the chat server (prosody, stubs/prosody), made afresh with the app's chat password:
     *  an account of an earlier run with this id goes first, with its stored messages. */
    static void chatAccount(String userid) {
        String config = Path.of("stubs/prosody/prosody.cfg.lua").toAbsolutePath().toString();
        prosodyctl(config, "deluser", userid + "@chat.messenger.example");
        need(prosodyctl(config, "register", userid, "chat.messenger.example", Constant.CHAT_PASSWORD) == 0, "聊天账号创建失败");
    }

    static int prosodyctl(String... args) {
        List<String> command = new ArrayList<>(List.of("prosodyctl", "--config"));
        command.addAll(List.of(args));
        try {
            return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .start().waitFor();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("prosodyctl: " + e, e);
        }
    }

    Map<String, Object> findpassword1(Req r) {
        String phone = r.p("username");
        need(byPhone(phone) != null, "该手机号未注册");
        smsCodes.put(phone, String.format("%04d", random.nextInt(10000)));
        r.session.findPhone = phone;
        r.session.findChecked = false;
        return ok();
    }

    Map<String, Object> findpassword2(Req r) {
        String phone = r.p("username");
        need(byPhone(phone) != null, "该手机号未注册");
        need(smsCodes.containsKey(phone) && smsCodes.get(phone).equals(r.p("checkcode")), "验证码错误");
        r.session.findPhone = phone;
        r.session.findChecked = true;
        return ok();
    }

    Map<String, Object> findpassword3(Req r) {
        Session s = r.session;
        need(s.findPhone != null && s.findChecked, "请先验证手机号");
        need(!r.p("password").isEmpty(), "请输入新密码");
        Rec u = byPhone(s.findPhone);
        need(u != null, "该手机号未注册");
        u.put("password", r.p("password").toLowerCase());
        smsCodes.remove(s.findPhone);
        s.findPhone = null;
        s.findChecked = false;
        return ok();
    }

    Rec settingsOf(Rec u) {
        return settings.computeIfAbsent(u.s("userid"), id -> new Rec().with("settingid", id).with("userid", id)
                .with("name", "").with("value", 0).with("createsex", "2").with("needsex", "2").with("needbuy", "3")
                .with("needrange", "0").with("needrating", "0").with("24ban", "0").with("autoban", "0")
                .with("autocontact", "0").with("autocreate", "0").with("notificationaccept", "1")
                .with("notificationshock", "1").with("notificationsound", "1").with("needsms", "0")
                .with("bgcolor", "").with("squarecity", u.s("city")).with("citylist", CITIES)
                .with("userip", "127.0.0.1").with("inputdate", now()));
    }

    Map<String, Object> editsetting(Req r) {
        Rec set = settingsOf(r.me);
        int changed = 0;
        for (Map.Entry<String, String> e : SETTING_VALUES.entrySet()) {
            if (r.params.containsKey(e.getKey())) {
                set.put(e.getKey(), oneOf(r.p(e.getKey()), e.getValue(), "设置值不正确: " + e.getKey()));
                changed++;
            }
        }
        need(changed > 0, "没有要修改的设置");
        return ok(set);
    }

    Map<String, Object> edituserinfo(Req r) {
        Rec me = r.me;
        int changed = 0;
        if (r.params.containsKey("password")) {
            need(me.s("password").equalsIgnoreCase(r.p("oldpassword")), "原密码错误");
            need(!r.p("password").isEmpty(), "请输入新密码");
            me.put("password", r.p("password").toLowerCase());
            changed++;
        }
        if (!r.p("nickname").isEmpty()) {
            me.put("nickname", r.p("nickname"));
            changed++;
        }
        if (!r.p("astro").isEmpty()) {
            me.put("astro", r.p("astro"));
            changed++;
        }
        need(changed > 0, "没有要修改的信息");
        return ok(userRow(me, me));
    }

    Map<String, Object> addfeedback(Req r) {
        need(!r.p("content").isEmpty(), "请填写反馈内容");
        feedback.add(new Rec().with("userid", r.me.s("userid")).with("content", r.p("content"))
                .with("inputdate", now()));
        return ok();
    }

    // ---- dates ----

    Map<String, Object> getcategorieslist() {
        List<Rec> rows = new ArrayList<>();
        for (String[] c : CATEGORIES) {
            rows.add(new Rec().with("title", c[0]).with("secondArr", c[1]));
        }
        return ok(rows);
    }

    /** Date types a datetype/categories filter stands for: a type number, a category title or a sub-item. */
    static Set<String> typesFor(String filter) {
        if (filter.matches("\\d+")) {
            return Set.of(filter);
        }
        if (SUB_CATEGORIES.containsKey(filter)) {
            return Set.of(SUB_CATEGORIES.get(filter));
        }
        for (String[] c : CATEGORIES) {
            if (c[0].equals(filter)) {
                return Set.of(c[2].split(","));
            }
        }
        return Set.of();
    }

    boolean isOpen(Rec date) {
        return date.s("status").equals("0") && LocalDateTime.parse(date.s("datetime"), TIME).isAfter(LocalDateTime.now());
    }

    List<Rec> liveJoins(String dateid) {
        return joins.values().stream().filter(j -> j.s("dateid").equals(dateid) && !j.s("status").equals("2"))
                .sorted(Comparator.comparingInt(j -> j.i("seat"))).toList();
    }

    /** Has owner banned this user, on the platform list or by phone number? */
    boolean banned(String ownerid, Rec user) {
        return bans.values().stream().anyMatch(b -> b.s("userid").equals(ownerid)
                && (b.s("banuserid").equals(user.s("userid"))
                || b.s("banuserid").isEmpty() && b.s("username").equals(user.s("username"))));
    }

    void checkCanAdd(Rec me, String dianpingid) {
        List<Rec> open = dates.values().stream()
                .filter(d -> d.s("userid").equals(me.s("userid")) && isOpen(d)).toList();
        need(open.size() < MAX_OPEN_DATES, "你发起的约会已达" + MAX_OPEN_DATES + "个，请等它们结束后再发起");
        need(dianpingid.isEmpty() || open.stream().noneMatch(d -> d.s("dianpingid").equals(dianpingid)),
                "你在这个地点已经有一个约会了");
    }

    Map<String, Object> checkadddate(Req r) {
        checkCanAdd(r.me, r.opt("dianpingid"));
        return ok();
    }

    Map<String, Object> adddate(Req r) {
        Rec me = r.me;
        checkCanAdd(me, r.opt("dianpingid"));
        LocalDateTime time;
        try {
            time = LocalDateTime.parse(r.p("datetime"), TIME);
        } catch (DateTimeParseException e) {
            throw new Fail(400, "约会时间不正确");
        }
        need(time.isAfter(LocalDateTime.now()), "约会时间已经过去了");
        need(!r.p("location").isEmpty(), "请选择约会地点");
        Rec bounty = null;
        if (!r.opt("formatid").isEmpty()) {
            bounty = bounties.get(r.opt("formatid"));
            need(bounty != null, "悬赏约会不存在");
        }
        Rec d = new Rec().with("dateid", newId()).with("userid", me.s("userid"))
                .with("datetime", time.format(TIME))
                .with("datetype", oneOf(r.p("datetype"), "1,2,3,4,5,6", "请选择约会类型"))
                .with("needsex", oneOf(r.p("needsex"), "0,1,2", "请选择对方性别"))
                .with("isbuy", oneOf(r.p("isbuy"), "0,1,2", "请选择谁买单"))
                .with("lampnum", oneOf(r.p("lampnum"), "0,1,2", "请选择同伴人数"))
                .with("location", r.p("location")).with("dianpingid", r.opt("dianpingid"))
                .with("detail", r.p("detail")).with("formatid", r.opt("formatid"))
                .with("latitude", r.p("latitude")).with("longitude", r.p("longitude"))
                .with("city", me.s("city")).with("status", "0").with("hitnum", 0).with("inputdate", now());
        dates.put(d.s("dateid"), d);
        if (bounty != null) {
            bounty.with("startnum", bounty.i("startnum") + 1);
            if (!bounty.s("userid").equals(me.s("userid"))) {
                Rec owner = users.get(bounty.s("userid"));
                bounty.with("money", bounty.i("money") + BOUNTY_REWARD);
                owner.with("formatmoney", owner.i("formatmoney") + BOUNTY_REWARD)
                        .with("formatoutmoney", owner.i("formatoutmoney") + BOUNTY_REWARD);
            }
        }
        return ok(dateRow(d, r));
    }

    /** A date as the app reads it (AppointEntity, MyJoindateUserEntity, getdateinfo). */
    Rec dateRow(Rec d, Req r) {
        Rec host = users.get(d.s("userid"));
        Rec row = new Rec().copy(d, "dateid", "userid", "datetime", "datetype", "needsex", "isbuy", "lampnum",
                "location", "dianpingid", "detail", "formatid", "latitude", "longitude", "status", "hitnum", "inputdate");
        row.copy(host, "nickname", "facepic", "facetime", "iscamera", "sex", "star", "astro", "deviceid");
        Map<String, String> place = Dianping.PLACES.stream().filter(p -> p.get("business_id").equals(d.s("dianpingid")))
                .findFirst().orElse(Map.of());
        row.with("dianpingurl", d.s("dianpingid").isEmpty() ? "" : PLACES + d.s("dianpingid"))
                .with("price", place.getOrDefault("avg_price", "0")).with("rating", place.getOrDefault("avg_rating", "0"))
                .with("regions", "").with("closetime", d.s("datetime"))
                .with("distance", distance(d, r))
                .with("bbsnum", dateBbs.values().stream().filter(b -> b.s("dateid").equals(d.s("dateid"))).count());
        List<Rec> live = liveJoins(d.s("dateid"));
        row.with("waitnum", live.stream().filter(j -> j.s("status").equals("0")).count())
                .with("seatnum", SEATS - live.size());
        Rec matched = live.stream().filter(j -> j.s("status").equals("1")).findFirst().orElse(null);
        Rec joiner = matched == null ? new Rec() : users.get(matched.s("userid"));
        return row.with("joinid", matched == null ? "" : matched.s("joinid")).with("joinuserid", joiner.s("userid"))
                .with("joinnickname", joiner.s("nickname")).with("joinfacepic", joiner.s("facepic"));
    }

    static String distance(Rec d, Req r) {
        Map<String, String> at = r.p("latitude").isEmpty() ? r.me : r.params; // none sent: the user's last position
        double lat1 = number(at.getOrDefault("latitude", "")), lon1 = number(at.getOrDefault("longitude", ""));
        double lat2 = number(d.s("latitude")), lon2 = number(d.s("longitude"));
        if (lat1 == 0 && lon1 == 0 || lat2 == 0 && lon2 == 0) {
            return "";
        }
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return String.format("%.1fkm", 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    Map<String, Object> getdatelist(Req r) {
        Rec me = r.me;
        String userid = r.opt("userid");
        Rec set = settingsOf(me);
        Set<String> types = !r.p("categories").isEmpty() ? typesFor(r.p("categories"))
                : !r.p("datetype").isEmpty() ? typesFor(r.p("datetype")) : null;
        List<Rec> rows = new ArrayList<>();
        for (Rec d : dates.values()) {
            Rec host = users.get(d.s("userid"));
            boolean show = isOpen(d) && (types == null || types.contains(d.s("datetype")));
            if (!userid.isEmpty()) {
                show &= d.s("userid").equals(userid);
            } else {
                // the square: the user's filters (getsetting/editsetting), without users they banned
                show &= !banned(me.s("userid"), host)
                        && (set.s("needbuy").equals("3") || set.s("needbuy").equals(d.s("isbuy")))
                        && (set.s("createsex").equals("2") || set.s("createsex").equals(host.s("sex")))
                        && (set.s("needsex").equals("2") || set.s("needsex").equals(d.s("needsex"))
                        || d.s("needsex").equals("2"))
                        && number(host.s("star")) >= set.i("needrating")
                        && (set.s("squarecity").isEmpty() || set.s("squarecity").equals(d.s("city")));
            }
            if (show) {
                rows.add(dateRow(d, r));
            }
        }
        Comparator<Rec> newest = Comparator.comparingInt((Rec d) -> d.i("dateid")).reversed();
        Comparator<Rec> order = switch (r.p("order")) {
            case "hot" -> Comparator.comparingInt((Rec d) -> d.i("hitnum")).reversed().thenComparing(newest);
            case "new" -> newest;
            case "range" -> Comparator.comparingDouble((Rec d) -> d.s("distance").isEmpty()
                    ? Double.MAX_VALUE : number(d.s("distance").replace("km", ""))).thenComparing(newest);
            case "price" -> Comparator.comparingDouble((Rec d) -> number(d.s("price"))).thenComparing(newest);
            case "priecedesc" -> Comparator.comparingDouble((Rec d) -> number(d.s("price"))).reversed()
                    .thenComparing(newest);
            default -> Comparator.comparing((Rec d) -> d.s("datetime")).thenComparing(newest);
        };
        rows.sort(order);
        if (!r.p("rand").isEmpty()) {
            Collections.shuffle(rows, random);
        }
        // paged only when asked: by page (1-based), else after the row lastid
        int from = 0;
        if (!r.p("page").isEmpty()) {
            from = Math.max(0, (int) number(r.p("page")) - 1) * DATE_PAGE;
        } else if (!r.opt("lastid").isEmpty()) {
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i).s("dateid").equals(r.opt("lastid"))) {
                    from = i + 1;
                }
            }
        }
        if (!r.p("page").isEmpty() || !r.opt("lastid").isEmpty()) {
            rows = rows.subList(Math.min(from, rows.size()), Math.min(from + DATE_PAGE, rows.size()));
        }
        return ok(rows);
    }

    Rec date(Req r) {
        Rec d = dates.get(r.p("dateid"));
        need(d != null, "约会不存在");
        return d;
    }

    Map<String, Object> getdateinfo(Req r) {
        Rec d = date(r);
        if (!d.s("userid").equals(r.me.s("userid"))) {
            d.with("hitnum", d.i("hitnum") + 1);
        }
        return ok(dateRow(d, r));
    }

    Map<String, Object> getdatejoinlist(Req r) {
        Rec d = date(r);
        List<Rec> rows = new ArrayList<>();
        for (Rec j : liveJoins(d.s("dateid"))) {
            Rec u = users.get(j.s("userid"));
            rows.add(new Rec().copy(j, "joinid", "dateid", "userid", "seat", "isanonymous", "status", "inputdate")
                    .copy(u, "nickname", "star", "sex", "facepic", "iscamera", "astro")
                    .with("joinnum", joins.values().stream().filter(x -> x.s("userid").equals(u.s("userid"))
                            && !x.s("status").equals("2")).count()));
        }
        return ok(rows); // no joiners: {"code":200,"msg":"成功"}, short enough for the detail screen's check
    }

    Map<String, Object> getbbslist(Req r, Map<String, Rec> targets, Map<String, Rec> bbs, String key) {
        need(targets.containsKey(r.p(key)), key.equals("dateid") ? "约会不存在" : "悬赏约会不存在");
        List<Rec> all = bbs.values().stream().filter(b -> b.s(key).equals(r.p(key))).toList();
        int size = (int) number(r.p("pagesize"));
        List<Rec> rows = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && (size <= 0 || rows.size() < size); i--) {
            Rec b = all.get(i);
            Rec u = users.get(b.s("userid"));
            Rec reply = users.getOrDefault(b.s("replyid"), new Rec());
            rows.add(new Rec().copy(b, "bbsid", key, "userid", "replyid", "content", "inputdate")
                    .copy(u, "nickname", "facepic").with("replynickname", reply.s("nickname"))
                    .with("totalnum", all.size()));
        }
        return ok(rows);
    }

    Map<String, Object> addbbs(Req r, Map<String, Rec> targets, Map<String, Rec> bbs, String key) {
        need(targets.containsKey(r.p(key)), key.equals("dateid") ? "约会不存在" : "悬赏约会不存在");
        need(!r.p("content").isEmpty(), "评论内容不能为空");
        String replyid = users.containsKey(r.opt("replyid")) ? r.opt("replyid") : "";
        Rec b = new Rec().with("bbsid", newId()).with(key, r.p(key)).with("userid", r.me.s("userid"))
                .with("replyid", replyid).with("content", r.p("content")).with("inputdate", now());
        bbs.put(b.s("bbsid"), b);
        return ok();
    }

    void message(String userid, String subject, String content) {
        Rec m = new Rec().with("messageid", newId()).with("userid", userid).with("subject", subject)
                .with("content", content).with("fromname", "系统消息").with("facepic", "")
                .with("istop", "0").with("isread", "0").with("inputdate", now());
        messages.put(m.s("messageid"), m);
    }

    Map<String, Object> joindate(Req r) {
        Rec me = r.me, d = date(r);
        Rec host = users.get(d.s("userid"));
        String seat = oneOf(r.p("seat"), "1,2,3,4,5,6", "座位不正确");
        need(!d.s("userid").equals(me.s("userid")), "不能报名自己的约会");
        need(isOpen(d), d.s("status").equals("1") ? "这个约会已经成功了" : "这个约会已过期");
        need(d.s("needsex").equals("2") || d.s("needsex").equals(me.s("sex")), "你的性别不符合约会要求");
        need(!banned(host.s("userid"), me), "对方已将你加入黑名单");
        List<Rec> live = liveJoins(d.s("dateid"));
        need(live.stream().noneMatch(j -> j.s("userid").equals(me.s("userid"))), "你已经报名了这个约会");
        need(live.stream().noneMatch(j -> j.s("seat").equals(seat)), "这个座位已经有人了");
        Rec j = new Rec().with("joinid", newId()).with("dateid", d.s("dateid")).with("userid", me.s("userid"))
                .with("seat", seat).with("isanonymous", r.p("isanonymous").equals("1") ? "1" : "0")
                .with("status", "0").with("inputdate", now());
        joins.put(j.s("joinid"), j);
        String who = j.s("isanonymous").equals("1") ? "一位匿名用户" : me.s("nickname");
        message(host.s("userid"), "有人报名了你的约会",
                "<p>" + who + "报名了你" + d.s("datetime").substring(0, 16) + "在" + d.s("location") + "的约会。</p>"
                        + "<p><a href=\"http://dateinfo?id=" + d.s("dateid") + "\">查看约会</a></p>");
        return ok(j);
    }

    Rec hostedJoin(Req r) {
        Rec j = joins.get(r.p("joinid"));
        need(j != null, "报名不存在");
        Rec d = dates.get(j.s("dateid"));
        need(d != null && d.s("userid").equals(r.me.s("userid")), "只有约会发起人可以处理报名");
        need(j.s("status").equals("0"), "这个报名已经处理过了");
        return j;
    }

    Map<String, Object> agreejoindate(Req r) {
        Rec j = hostedJoin(r);
        Rec d = dates.get(j.s("dateid"));
        need(d.s("status").equals("0"), "这个约会已经成功了");
        j.with("status", "1");
        d.with("status", "1");
        for (Rec other : liveJoins(d.s("dateid"))) {
            if (other.s("status").equals("0")) {
                other.with("status", "2");
            }
        }
        message(j.s("userid"), "约会成功",
                "<p>" + r.me.s("nickname") + "同意了你的报名，" + d.s("datetime").substring(0, 16) + "在"
                        + d.s("location") + "见面。</p>"
                        + "<p><a href=\"http://datesuccess?id=" + d.s("dateid") + "\">查看约会</a></p>");
        return ok(dateRow(d, r));
    }

    Map<String, Object> rejectjoindate(Req r) {
        hostedJoin(r).with("status", "2");
        return ok();
    }

    Map<String, Object> deldate(Req r) {
        Rec d = own(dates, r.p("dateid"), r.me, "约会");
        need(liveJoins(d.s("dateid")).isEmpty(), "已经有人报名，不能删除");
        dates.remove(d.s("dateid"));
        joins.values().removeIf(j -> j.s("dateid").equals(d.s("dateid")));
        dateBbs.values().removeIf(b -> b.s("dateid").equals(d.s("dateid")));
        return ok();
    }

    Map<String, Object> getmydatelist(Req r) {
        List<Rec> rows = new ArrayList<>();
        for (Rec d : dates.values()) {
            if (d.s("userid").equals(r.me.s("userid"))) {
                rows.add(0, dateRow(d, r));
            }
        }
        return ok(rows);
    }

    /** Dates I joined and was not turned down for; status "1" when the host agreed to me. */
    Map<String, Object> getmyjoindatelist(Req r) {
        List<Rec> rows = new ArrayList<>();
        for (Rec j : joins.values()) {
            Rec d = dates.get(j.s("dateid"));
            if (j.s("userid").equals(r.me.s("userid")) && !j.s("status").equals("2") && d != null) {
                rows.add(0, dateRow(d, r).copy(j, "joinid", "seat", "isanonymous", "status"));
            }
        }
        return ok(rows);
    }

    Map<String, Object> openseat(Req r) {
        String seat = oneOf(r.p("seatid"), "4,5,6", "座位不正确");
        r.me.with("openseat", seat);
        return ok(new Rec().with("seatid", seat));
    }

    // ---- bounties ----

    Rec bountyRow(Rec b) {
        Rec u = users.get(b.s("userid"));
        return new Rec().copy(b, "formatid", "userid", "location", "latitude", "longitude", "formattitle",
                        "formatpic", "datetype", "money", "detail", "dianpingid", "city", "startnum", "viewnum", "inputdate")
                .copy(u, "nickname", "facepic").with("formatpic_s", b.s("formatpic"))
                .with("zannum", 0).with("iszan", "0")
                .with("bbsnum", bountyBbs.values().stream().filter(x -> x.s("formatid").equals(b.s("formatid"))).count());
    }

    /** Newest first, paged by lastid (0 = start); order=hot ranks by dates made, comments, views; also by
     * userid (someone's bounties), searchkey (title, place, reason, nickname) or formatid (one bounty). */
    Map<String, Object> getdateformatlist(Req r) {
        String formatid = r.opt("formatid"), userid = r.opt("userid"), key = r.p("searchkey"), city = r.p("city");
        List<Rec> rows = new ArrayList<>();
        for (Rec b : bounties.values()) {
            Rec row = bountyRow(b);
            boolean show;
            if (!formatid.isEmpty()) {
                show = b.s("formatid").equals(formatid);
                if (show && !b.s("userid").equals(r.me.s("userid"))) {
                    b.with("viewnum", b.i("viewnum") + 1);
                    row.with("viewnum", b.s("viewnum"));
                }
            } else if (!userid.isEmpty()) {
                show = b.s("userid").equals(userid);
            } else if (!key.isEmpty()) {
                show = (row.s("formattitle") + " " + row.s("location") + " " + row.s("detail") + " "
                        + row.s("nickname")).contains(key);
            } else {
                show = city.isEmpty() || city.equals(b.s("city"));
            }
            if (show) {
                rows.add(0, row);
            }
        }
        if (r.p("order").equals("hot")) {
            rows.sort(Comparator.comparingInt((Rec b) -> b.i("startnum")).thenComparingInt(b -> b.i("bbsnum"))
                    .thenComparingInt(b -> b.i("viewnum")).reversed());
        } else if (!r.p("lastid").isEmpty()) {
            int lastid = (int) number(r.p("lastid"));
            rows = rows.stream().filter(b -> lastid <= 0 || b.i("formatid") < lastid).limit(BOUNTY_PAGE).toList();
        }
        return ok(rows);
    }

    Map<String, Object> adddateformat(Req r) {
        Rec me = r.me;
        need(bounties.values().stream().filter(b -> b.s("userid").equals(me.s("userid"))).count() < BOUNTY_LIMIT,
                "悬赏约会最多" + BOUNTY_LIMIT + "个");
        need(!r.p("formattitle").isEmpty(), "请填写标题");
        need(!r.p("location").isEmpty(), "请选择地点");
        Upload pic = r.files.get("formatpic");
        need(pic != null && pic.data.length > 0, "请上传图片");
        Rec b = new Rec().with("formatid", newId()).with("userid", me.s("userid"))
                .with("formattitle", r.p("formattitle")).with("location", r.p("location"))
                .with("datetype", oneOf(r.p("datetype"), "1,2,3,4,5,6", "请选择类型"))
                .with("dianpingid", r.opt("dianpingid")).with("detail", r.p("detail"))
                .with("latitude", r.p("latitude")).with("longitude", r.p("longitude")).with("city", me.s("city"))
                .with("formatpic", store(pic, "jpg")).with("startnum", 0).with("viewnum", 0).with("money", 0)
                .with("inputdate", now());
        bounties.put(b.s("formatid"), b);
        return ok(bountyRow(b));
    }

    Map<String, Object> deldateformat(Req r) {
        Rec b = own(bounties, r.p("formatid"), r.me, "悬赏约会");
        bounties.remove(b.s("formatid"));
        bountyBbs.values().removeIf(x -> x.s("formatid").equals(b.s("formatid")));
        return ok();
    }

    /** Withdraw bounty money (formatoutmoney) by phone credit (paytype 1) or Alipay account (2). */
    Map<String, Object> adduserpay(Req r) {
        Rec me = r.me;
        oneOf(r.p("paytype"), "1,2", "请选择提现方式");
        need(!r.p("alipay").isEmpty(), "请填写账号");
        int money = (int) number(r.p("money"));
        need(money > 0, "金额不正确");
        need(money <= me.i("formatoutmoney"), "账户余额不足");
        me.with("formatoutmoney", me.i("formatoutmoney") - money).with("paymoney", me.i("paymoney") + money);
        if (r.p("paytype").equals("2")) {
            me.put("alipay", r.p("alipay"));
        }
        return ok(userRow(me, me));
    }

    // ---- a person: photos, visitors ----

    Rec addFileRec(Rec u, String filetype, String iscamera, String url) {
        Rec f = new Rec().with("fileid", newId()).with("userid", u.s("userid")).with("filetype", filetype)
                .with("file", url).with("file_s", url).with("iscamera", iscamera).with("isface", "0")
                .with("inputdate", now());
        files.put(f.s("fileid"), f);
        return f;
    }

    void setFace(Rec u, Rec face) {
        for (Rec f : files.values()) {
            if (f.s("userid").equals(u.s("userid"))) {
                f.with("isface", f == face ? "1" : "0");
            }
        }
        u.with("facepic", face.s("file")).with("facetime", face.s("inputdate")).with("iscamera", face.s("iscamera"));
    }

    /** Always with val (the personal page reads it unchecked): the cover first, then oldest first. */
    Map<String, Object> getfilelist(Req r) {
        Rec u = user(r.opt("userid").isEmpty() ? r.me.s("userid") : r.opt("userid"));
        List<Rec> rows = files.values().stream().filter(f -> f.s("userid").equals(u.s("userid")))
                .sorted(Comparator.comparing((Rec f) -> !f.s("isface").equals("1"))).map(f -> new Rec().copy(f,
                        "fileid", "userid", "filetype", "file", "file_s", "iscamera", "isface", "inputdate")).toList();
        return reply(200, "成功", rows);
    }

    Map<String, Object> addfile(Req r) {
        String type = oneOf(r.p("filetype").isEmpty() ? "1" : r.p("filetype"), "1,2", "图片类型不正确");
        Upload upload = r.files.get("file");
        need(upload != null && upload.data.length > 0, "请选择图片");
        String me = r.me.s("userid");
        if (type.equals("1")) {
            need(files.values().stream().filter(f -> f.s("userid").equals(me) && f.s("filetype").equals("1")).count()
                    < MAX_PHOTOS, "最多上传" + MAX_PHOTOS + "张照片");
        } else {
            files.values().removeIf(f -> f.s("userid").equals(me) && f.s("filetype").equals("2")); // one car photo
        }
        return ok(addFileRec(r.me, type, r.p("iscamera").equals("1") ? "1" : "0", store(upload, "jpg")));
    }

    Map<String, Object> editfile(Req r) {
        Rec f = own(files, r.p("fileid"), r.me, "照片");
        Upload upload = r.files.get("file");
        need(upload != null && upload.data.length > 0, "请选择图片");
        String url = store(upload, "jpg");
        f.with("file", url).with("file_s", url).with("iscamera", r.p("iscamera").equals("1") ? "1" : "0")
                .with("inputdate", now());
        if (f.s("isface").equals("1")) {
            setFace(r.me, f);
        }
        return ok(f);
    }

    Map<String, Object> editface(Req r) {
        Rec f = own(files, r.p("fileid"), r.me, "照片");
        need(f.s("filetype").equals("1"), "车辆照片不能设为头像");
        setFace(r.me, f);
        return ok(f);
    }

    Map<String, Object> delfile(Req r) {
        Rec f = own(files, r.p("fileid"), r.me, "照片");
        need(!f.s("isface").equals("1"), "不能删除头像照片");
        files.remove(f.s("fileid"));
        return ok();
    }

    /** Who opened this user's page (getuserinfo by another user), newest first. */
    Map<String, Object> getuserviewlist(Req r) {
        Rec u = user(r.opt("userid").isEmpty() ? r.me.s("userid") : r.opt("userid"));
        List<Rec> rows = new ArrayList<>();
        visits.getOrDefault(u.s("userid"), Map.of()).forEach((visitor, time) -> {
            Rec v = users.get(visitor);
            rows.add(0, new Rec().copy(v, "userid", "nickname", "facepic", "star", "sex", "astro")
                    .with("avatar", v.s("facepic")).with("inputdate", time));
        });
        return ok(rows);
    }

    // ---- contacts ----

    Rec contact(String ownerid, String friendid) {
        return contacts.values().stream().filter(c -> c.s("userid").equals(ownerid) && c.s("friendid").equals(friendid))
                .findFirst().orElse(null);
    }

    void follow(String ownerid, String friendid, String type) {
        if (contact(ownerid, friendid) == null) {
            Rec c = new Rec().with("contactid", newId()).with("userid", ownerid).with("friendid", friendid)
                    .with("contacttype", type).with("inputdate", now());
            contacts.put(c.s("contactid"), c);
        }
    }

    /** Type 2 follows a user; type 1 (a scanned QR code) makes both follow each other: friends. */
    Map<String, Object> addcontact(Req r) {
        String me = r.me.s("userid");
        Rec friend = user(r.opt("friendid"));
        String id = friend.s("userid");
        need(!id.equals(me), "不能添加自己");
        if (oneOf(r.p("contacttype"), "1,2", "联系人类型不正确").equals("2")) {
            need(contact(me, id) == null, "已经关注过了");
            follow(me, id, "2");
        } else {
            need(contact(me, id) == null || contact(id, me) == null, "已经是好友了");
            follow(me, id, "1");
            follow(id, me, "1");
        }
        return ok();
    }

    Rec contactRow(Rec c, Rec person) {
        String id = person.s("userid");
        return new Rec().with("contactid", c.s("contactid")).copy(person, "userid", "nickname", "facepic", "sex",
                        "star", "astro")
                .with("contacttype", c.s("contacttype"))
                .with("datenum", dates.values().stream().filter(d -> d.s("userid").equals(id) && isOpen(d)).count());
    }

    /** contacttype 2: whom I follow; 3: who follows me (their contactid). */
    Map<String, Object> getcontactlist(Req r) {
        String me = r.me.s("userid");
        boolean fans = oneOf(r.p("contacttype"), "2,3", "联系人类型不正确").equals("3");
        List<Rec> rows = new ArrayList<>();
        for (Rec c : contacts.values()) {
            if (c.s(fans ? "friendid" : "userid").equals(me)) {
                rows.add(0, contactRow(c, users.get(c.s(fans ? "userid" : "friendid"))));
            }
        }
        return ok(rows);
    }

    /** Friends: we follow each other. */
    Map<String, Object> getfriendlist(Req r) {
        String me = r.me.s("userid");
        List<Rec> rows = new ArrayList<>();
        for (Rec c : contacts.values()) {
            if (c.s("userid").equals(me) && contact(c.s("friendid"), me) != null) {
                rows.add(0, contactRow(c, users.get(c.s("friendid"))));
            }
        }
        return ok(rows);
    }

    Map<String, Object> delcontact(Req r) {
        own(contacts, r.p("contactid"), r.me, "联系人");
        contacts.remove(r.p("contactid"));
        return ok();
    }

    // ---- blacklists ----

    Map<String, Object> addban(Req r) {
        String me = r.me.s("userid");
        Rec u = user(r.opt("banuserid"));
        need(!u.s("userid").equals(me), "不能拉黑自己");
        need(bans.values().stream().noneMatch(b -> b.s("userid").equals(me) && b.s("banuserid").equals(u.s("userid"))),
                "已经在黑名单中了");
        Rec b = new Rec().with("banid", newId()).with("userid", me).with("banuserid", u.s("userid"))
                .with("inputdate", now());
        bans.put(b.s("banid"), b);
        return ok();
    }

    Map<String, Object> getbanlist(Req r) {
        List<Rec> rows = new ArrayList<>();
        for (Rec b : bans.values()) {
            if (b.s("userid").equals(r.me.s("userid")) && !b.s("banuserid").isEmpty()) {
                rows.add(0, new Rec().with("banid", b.s("banid"))
                        .copy(users.get(b.s("banuserid")), "userid", "nickname", "facepic"));
            }
        }
        return ok(rows);
    }

    Map<String, Object> addmobileban(Req r) {
        String me = r.me.s("userid"), phone = r.p("username").replaceAll("[\\s-]", "");
        need(phone.matches("\\+?\\d{5,20}"), "请输入正确的手机号");
        need(bans.values().stream().noneMatch(b -> b.s("userid").equals(me) && b.s("banuserid").isEmpty()
                && b.s("username").equals(phone)), "这个号码已经在黑名单中了");
        Rec b = new Rec().with("banid", newId()).with("userid", me).with("banuserid", "").with("username", phone)
                .with("name", r.p("name")).with("inputdate", now());
        bans.put(b.s("banid"), b);
        return ok();
    }

    /** Phone bans; userid and facepic are set when the number belongs to a user. */
    Map<String, Object> getmobilebanlist(Req r) {
        List<Rec> rows = new ArrayList<>();
        for (Rec b : bans.values()) {
            if (b.s("userid").equals(r.me.s("userid")) && b.s("banuserid").isEmpty()) {
                Rec u = byPhone(b.s("username"));
                rows.add(0, new Rec().copy(b, "banid", "name", "username").copy(u == null ? new Rec() : u,
                        "userid", "facepic"));
            }
        }
        return ok(rows);
    }

    Map<String, Object> delban(Req r) {
        own(bans, r.p("banid"), r.me, "黑名单记录");
        bans.remove(r.p("banid"));
        return ok();
    }

    /** A complaint about a user (complaintuserid) or about the other person of a date (dateid, type 7);
     *  the multipart form also brings a photo (complaintfile). */
    Map<String, Object> addcomplaint(Req r) {
        String me = r.me.s("userid");
        String type = oneOf(r.p("type"), "1,2,3,4,5,6,7", "投诉类型不正确");
        String target = r.opt("complaintuserid");
        if (target.isEmpty() && !r.opt("dateid").isEmpty()) {
            Rec d = date(r);
            Rec matched = liveJoins(d.s("dateid")).stream().filter(j -> j.s("status").equals("1")).findFirst()
                    .orElse(new Rec());
            target = d.s("userid").equals(me) ? matched.s("userid") : d.s("userid");
        }
        need(users.containsKey(target) && !target.equals(me), "投诉对象不存在");
        Upload photo = r.files.get("complaintfile");
        complaints.add(new Rec().with("userid", me).with("complaintuserid", target).with("dateid", r.opt("dateid"))
                .with("type", type).with("file", photo == null ? "" : store(photo, "jpg")).with("inputdate", now()));
        return ok();
    }

    // ---- system messages ----

    Map<String, Object> getmessagelist(Req r) {
        List<Rec> rows = new ArrayList<>();
        for (Rec m : messages.values()) {
            if (m.s("userid").equals(r.me.s("userid"))) {
                rows.add(0, m);
            }
        }
        return ok(rows);
    }

    Map<String, Object> readmessage(Req r) {
        own(messages, r.p("messageid"), r.me, "消息").with("isread", "1");
        return ok();
    }

    Map<String, Object> delmessage(Req r) {
        own(messages, r.p("messageid"), r.me, "消息");
        messages.remove(r.p("messageid"));
        return ok();
    }

    // ---- articles (the book), from articles.txt ----

    Map<String, Object> getarticlelist(Req r) {
        List<Rec> rows = new ArrayList<>();
        for (Rec a : articles) {
            if (r.p("type").isEmpty() || a.s("type").equals(r.p("type"))) {
                rows.add(0, new Rec().copy(a, "articleid", "type", "title", "brief", "picture", "showtime", "shareurl"));
            }
        }
        return ok(rows);
    }

    Map<String, Object> getarticleinfo(Req r) {
        Rec a = articles.stream().filter(x -> x.s("articleid").equals(r.p("articleid"))).findFirst().orElse(null);
        need(a != null, "文章不存在");
        return ok(a);
    }

    /** articles.txt: a header line "== type | showtime | title | brief" starts each article; its HTML follows. */
    static List<Rec> loadArticles() {
        List<Rec> list = new ArrayList<>();
        String text = readData("articles.txt");
        Rec current = null;
        for (String line : text.split("\n")) {
            if (line.startsWith("#") && current == null) {
                continue;
            }
            if (line.startsWith("== ")) {
                String[] h = line.substring(3).split("\\|", 4);
                String id = String.valueOf(list.size() + 1);
                current = new Rec().with("articleid", id).with("type", h[0].trim()).with("showtime", h[1].trim())
                        .with("title", h[2].trim()).with("brief", h.length > 3 ? h[3].trim() : "")
                        .with("picture", "").with("shareurl", "http://www.app.example/article/" + id).with("content", "");
                list.add(current);
            } else if (current != null) {
                current.put("content", current.s("content") + line.stripTrailing() + "\n");
            }
        }
        for (Rec a : list) {
            a.put("content", a.s("content").strip());
        }
        return list;
    }

    /** A data file shipped beside the stand-in. */
    static String readData(String name) {
        try (InputStream in = Api.class.getResourceAsStream(name)) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // not on the class path (stubs/server is a source root): look for the source file from here and upwards
        List<Path> starts = new ArrayList<>(List.of(Path.of("").toAbsolutePath()));
        try {
            starts.add(Path.of(Api.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (URISyntaxException | RuntimeException e) {
            // no code location: the working directory alone
        }
        for (Path start : starts) {
            for (Path dir = start; dir != null; dir = dir.getParent()) {
                Path file = dir.resolve("stubs/server/standin/" + name);
                if (Files.isRegularFile(file)) {
                    try {
                        return Files.readString(file);
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        System.err.println("stand-in server: " + name + " not found");
        return "";
    }

    // ---- uploads for chat ----

    Map<String, Object> uploadfile(Req r) {
        String type = oneOf(r.p("filetype").isEmpty() ? "1" : r.p("filetype"), "1,2", "文件类型不正确");
        Upload upload = r.files.get("file");
        need(upload != null && upload.data.length > 0, "请选择文件");
        return ok(new Rec().with("fileurl", store(upload, type.equals("1") ? "jpg" : "amr")).with("filetype", type));
    }
}
