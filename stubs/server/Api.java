/*
 * Stands in for the app's backend, which can't be had: the actions of user.php, config.php,
 * rank.php, recommend.php, notice.php, present.php, task.php and found.php behind
 * PlatformUtils.API_URL, over in-memory data. Every reply is the envelope the client parses,
 * {"code":200|201|202|501,"message":"…","result":…}, with scalars as JSON strings.
 * Backend serves it over HTTP, ImServer relays chat over the IM socket.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class Api {

    /** User fields setUserInfo may write. */
    static final List<String> PROFILE = Arrays.asList("user_name", "age", "height", "weight", "addr",
            "location", "sign", "edu", "job", "income", "body", "marriage", "house", "car", "nation",
            "user_blood_type", "far_love", "friend_char", "intimacy", "parents_live", "want_child",
            "smoking", "drink", "wechat", "friend_addr", "friend_age", "friend_height", "friend_edu",
            "friend_income");

    /** One account. Its profile is the string map f, sent as the User JSON. */
    static final class Member {
        final Map<String, String> f = new LinkedHashMap<>();
        String pwd, token, account = "", phone = "", pendingPhone, pendingCode, loveTitle = "";
        int rich, charm, idcard, views;
        long brushed;
        JSONObject notice;
        String taskDay = "";
        final Map<String, int[]> tasks = new HashMap<>();
        final Map<Integer, Integer> loveQa = new LinkedHashMap<>();
        final List<JSONObject> album = new ArrayList<>();

        String id() { return f.get("id"); }
        String get(String k) { return f.getOrDefault(k, ""); }
        int gold() { return num(get("currency"), 0); }
        void addGold(int n) { f.put("currency", String.valueOf(gold() + n)); }
    }

    /** A relation between two users: a visit, favourite, black-list entry or greeting. */
    static final class Rel {
        final String a, b;
        final int id;
        long time = now();
        Rel(int id, String a, String b) { this.id = id; this.a = a; this.b = b; }
    }

    /** A present bought by one user for another. */
    static final class Gift {
        final int id;
        final JSONObject p;
        final String from, to;
        final long time = now();
        String state = "0";
        Gift(int id, JSONObject p, String from, String to) { this.id = id; this.p = p; this.from = from; this.to = to; }
    }

    /** An error answer: the client reads code and message. */
    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Refusal(int code, String message) { super(message); this.code = code; }
    }

    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, Member> byToken = new HashMap<>();
    final List<Rel> visits = new ArrayList<>(), favourites = new ArrayList<>(), blacks = new ArrayList<>(),
            greetings = new ArrayList<>();
    final List<JSONObject> reports = new ArrayList<>();
    final List<Gift> gifts = new ArrayList<>();
    final Map<String, Integer> statistics = new HashMap<>();
    final Map<String, String> uploadTokens = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final JSONObject dict, registerQa, recommendCon, loveQa;
    final JSONArray presents, tasks, truthDare;
    final SecureRandom random = new SecureRandom();
    ImServer im;
    int nextUser = 10001, nextRow = 1;
    long boardClock;
    /** Gold a new account starts with; there is no way to buy more. */
    int startGold;
    /** Builds of the app published on this server, newest first; none unless one is published. */
    final List<JSONObject> releases = new ArrayList<>();

    Api(File data, String webUrl) throws IOException {
        dict = JSON.parseObject(read(data, "dict.json"));
        registerQa = JSON.parseObject(read(data, "register_qa.json"));
        recommendCon = JSON.parseObject(read(data, "recommend_con.json").replace("{WEB_URL}", webUrl));
        loveQa = JSON.parseObject(read(data, "loveqa.json"));
        presents = JSON.parseArray(read(data, "presents.json"));
        tasks = JSON.parseArray(read(data, "tasks.json"));
        truthDare = JSON.parseArray(read(data, "truth_dare.json"));
    }

    private static String read(File dir, String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- helpers

    static long now() { return System.currentTimeMillis() / 1000; }

    static int num(String s, int def) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return def; }
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject reply(int code, String message, Object result) {
        return obj("code", code, "message", message, "result", result);
    }

    static JSONObject ok(Object result) { return reply(200, "", result); }

    /** The StringJson answer: result is always {"success":…}. */
    static JSONObject done(String success) { return ok(obj("success", success)); }

    /** The ListJson answer: {"data":[…],"page":{"pager":{…}}}; pageLastNum is the page count. */
    static JSONObject page(List<?> all, int page, int limit) {
        page = Math.max(page, 1);
        limit = limit > 0 ? limit : Math.max(all.size(), 1);
        int from = Math.min((page - 1) * limit, all.size());
        List<?> data = new ArrayList<>(all.subList(from, Math.min(from + limit, all.size())));
        return obj("data", data, "page", obj("pager", obj("pageLastNum", (all.size() + limit - 1) / limit,
                "pageNow", page, "pageSize", limit, "total", all.size())));
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** PlatformApi.login sends a 32-char key unchanged and hashes a shorter one. */
    static String hashed(String pwd) {
        return pwd.length() == 32 ? pwd.toLowerCase() : md5(pwd);
    }

    Member need(Member me) {
        if (me == null) throw new Refusal(501, "请先登录");
        return me;
    }

    Member user(String id) {
        Member m = id == null ? null : members.get(id);
        if (m == null) throw new Refusal(501, "用户不存在");
        return m;
    }

    boolean blocked(String a, String b) {
        for (Rel r : blacks) if (r.a.equals(a) && r.b.equals(b) || r.a.equals(b) && r.b.equals(a)) return true;
        return false;
    }

    /** Users of the other sex, not me and not blocked either way, recently active first. */
    List<Member> candidates(Member me) {
        return members.values().stream()
                .filter(m -> me == null || !m.id().equals(me.id()) && !m.get("sex").equals(me.get("sex")) && !blocked(me.id(), m.id()))
                .sorted(Comparator.comparing((Member m) -> num(m.get("login_time"), 0)).reversed())
                .collect(Collectors.toList());
    }

    void spend(Member m, int gold, int code) {
        if (m.gold() < gold) throw new Refusal(code, "金币不足，请先充值");
        m.addGold(-gold);
    }

    // ---------------------------------------------------------------- accounts and users

    Member create(String sex, String age, String pwdHash) {
        Member m = new Member();
        m.f.put("id", String.valueOf(nextUser++));
        m.f.put("sex", sex);
        for (String k : PROFILE) m.f.put(k, "");
        m.f.put("age", age);
        m.f.put("height", "0");
        m.f.put("weight", "0");
        for (String k : new String[]{"img", "audio_url", "video_url"}) m.f.put(k, "");
        for (String k : new String[]{"img_p", "video_p"}) m.f.put(k, "1");
        for (String k : new String[]{"img_pass", "phone_pass", "is_vip", "vip_time", "msg", "msg_time", "hot", "point"})
            m.f.put(k, "0");
        m.f.put("currency", String.valueOf(startGold));
        m.f.put("login_time", String.valueOf(now()));
        m.pwd = pwdHash;
        m.token = UUID.randomUUID().toString().replace("-", "");
        members.put(m.id(), m);
        byToken.put(m.token, m);
        return m;
    }

    int integrity(Member m) {
        List<String> keys = new ArrayList<>(PROFILE.subList(0, 24));
        keys.add("img");
        long filled = keys.stream().map(m::get).filter(v -> !v.isEmpty() && !"0".equals(v)).count();
        return (int) (filled * 100 / keys.size());
    }

    /** 1-based position of m in the ordered list, "0" when absent. */
    static String position(List<Member> ordered, Member m) {
        return String.valueOf(ordered.indexOf(m) + 1);
    }

    List<Member> richList(String sex) {
        boolean men = "1".equals(sex);
        return members.values().stream().filter(m -> sex.equals(m.get("sex")) && (men ? m.rich : m.charm) > 0)
                .sorted(Comparator.comparingInt((Member m) -> men ? m.rich : m.charm).reversed())
                .collect(Collectors.toList());
    }

    /** The personals board of one sex, last published or brushed first. */
    List<Member> board(String sex) {
        return members.values().stream().filter(m -> m.notice != null && sex.equals(m.get("sex")))
                .sorted(Comparator.comparingLong((Member m) -> m.brushed).reversed()).collect(Collectors.toList());
    }

    JSONObject userJson(Member m) {
        JSONObject o = new JSONObject(true);
        o.putAll(m.f);
        o.put("integrity", String.valueOf(integrity(m)));
        o.put("count", String.valueOf("1".equals(m.get("sex")) ? m.rich : m.charm));
        o.put("rank", obj("rich", "1".equals(m.get("sex")) ? position(richList("1"), m) : "0",
                "goddess", "0".equals(m.get("sex")) ? position(richList("0"), m) : "0",
                "zy", position(board(m.get("sex")), m)));
        o.put("image_list", albumRows(m));
        List<JSONObject> received = presentRows(m, null, true);
        o.put("present_list", received);
        o.put("gift_list", received);
        return o;
    }

    List<JSONObject> userRows(List<Member> list) {
        return list.stream().map(this::userJson).collect(Collectors.toList());
    }

    JSONObject loginJson(Member m) {
        JSONObject u = userJson(m);
        u.put("user_pwd", m.pwd);
        return obj("id", m.id(), "token", m.token, "user", u);
    }

    JSONObject register(Map<String, String> p) {
        // Registration sends 2 for a woman; the rest of the app uses "0".
        Member m = create("1".equals(p.get("sex")) ? "1" : "0", String.valueOf(num(p.get("age"), 18)),
                md5(Long.toHexString(random.nextLong())));
        return ok(loginJson(m));
    }

    JSONObject login(Map<String, String> p, Member me) {
        String name = p.getOrDefault("userName", ""), pwd = p.getOrDefault("userPwd", "");
        if (!name.isEmpty() || !pwd.isEmpty()) {
            me = null;
            for (Member m : members.values())
                if ((name.equals(m.id()) || name.equals(m.account) || name.equals(m.phone)) && hashed(pwd).equals(m.pwd)) me = m;
            if (me == null) throw new Refusal(501, "账号或密码错误");
        }
        need(me).f.put("login_time", String.valueOf(now()));
        progress(me, "login");
        return ok(loginJson(me));
    }

    /** Conditions of the home feed and search: numbers as "20-30", "30岁-37岁" or one value. */
    static boolean matches(Member m, JSONObject cond) {
        if (cond == null) return true;
        for (String k : cond.keySet()) {
            String want = cond.getString(k), have = m.get(k);
            if (want == null || want.isEmpty() || "不限".equals(want) || "null".equals(want)) continue;
            if (k.equals("age") || k.equals("height") || k.equals("weight")) {
                List<Integer> w = numbers(want), h = numbers(have);
                if (h.isEmpty() || h.get(0) < w.get(0) || h.get(0) > w.get(w.size() - 1)) return false;
            } else if (k.equals("wechat")) {
                if (have.isEmpty() || "0".equals(have)) return false;
            } else if (k.equals("addr") || k.equals("location")) {
                if (have.isEmpty() || !have.contains(want) && !want.contains(have)) return false;
            } else if (!want.equals(have)) {
                return false;
            }
        }
        return true;
    }

    static List<Integer> numbers(String s) {
        List<Integer> out = new ArrayList<>();
        Matcher mt = Pattern.compile("\\d+").matcher(s);
        while (mt.find()) out.add(Integer.parseInt(mt.group()));
        return out;
    }

    JSONObject setUserInfo(Member me, JSONObject data) {
        Member m = me != null ? me : user(data.getString("userid"));
        JSONArray info = data.getJSONArray("userInfo");
        for (int i = 0; info != null && i < info.size(); i++) {
            String k = info.getJSONObject(i).getString("name"), v = info.getJSONObject(i).getString("value");
            if (PROFILE.contains(k)) m.f.put(k, v == null || "null".equals(v) ? "" : v);
        }
        return done("1");
    }

    JSONObject setUserImage(Member me, JSONObject data) {
        Member m = me != null ? me : user(data.getString("userid"));
        JSONArray list = data.getJSONArray("imageList");
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject e = list.getJSONObject(i);
            String key = e.getString("img_url");
            if ("1".equals(e.getString("is_delete"))) {
                m.album.removeIf(a -> a.getString("id").equals(e.getString("id")));
                continue;
            }
            switch (String.valueOf(e.getString("is_head"))) {
                case "1": m.f.put("img", key); m.f.put("img_p", "1"); break;
                case "2": m.f.put("audio_url", key); break;
                case "3": m.f.put("video_url", key); m.f.put("video_p", "1"); break;
                default: m.album.add(0, obj("id", String.valueOf(nextRow++), "img_url", key, "audit", "1"));
            }
        }
        return done("1");
    }

    List<JSONObject> albumRows(Member m) {
        return m.album.stream().map(JSONObject::clone).collect(Collectors.toList());
    }

    /** Visit and favourite rows, described by the other user's current profile. */
    JSONObject favouriteRow(Rel r, String type, Member owner, Member other) {
        return obj("id", String.valueOf(r.id), "user_id", owner.id(), "another_userId", other.id(),
                "another_userName", other.get("user_name"), "another_userImg", other.get("img"),
                "another_age", other.get("age"), "another_height", other.get("height"),
                "another_weight", other.get("weight"), "another_income", other.get("income"),
                "type", type, "create_time", String.valueOf(r.time), "del", "0");
    }

    JSONObject visitList(Map<String, String> p, Member me) {
        Member u = p.containsKey("userid") ? user(p.get("userid")) : need(me);
        String type = p.getOrDefault("type", "1"), only = p.get("visitid");
        List<Rel> rels = "1".equals(type) ? visits : favourites;
        List<JSONObject> rows = new ArrayList<>();
        for (int i = rels.size() - 1; i >= 0; i--) {
            // Newest first. type 0: whom u favourited; 1: who visited u; 2: who favourited u
            Rel r = rels.get(i);
            String other = "0".equals(type) ? (r.a.equals(u.id()) ? r.b : null) : (r.b.equals(u.id()) ? r.a : null);
            if (other != null && members.containsKey(other) && (only == null || only.equals(other)))
                rows.add(favouriteRow(r, type, u, members.get(other)));
        }
        return ok(page(rows, num(p.get("page"), 1), num(p.get("limit"), 12)));
    }

    JSONObject setVisit(Map<String, String> p, Member me) {
        if ("1".equals(p.get("type"))) {
            // A visit: userid is the profile owner, visitid the visitor.
            Member owner = user(p.get("userid")), visitor = me != null ? me : user(p.get("visitid"));
            if (owner == visitor) return done("1");
            visits.removeIf(r -> r.a.equals(visitor.id()) && r.b.equals(owner.id()));
            visits.add(new Rel(nextRow++, visitor.id(), owner.id()));
            return done("1");
        }
        Member from = me != null ? me : user(p.get("userid")), to = user(p.get("visitid"));
        favourites.removeIf(r -> r.a.equals(from.id()) && r.b.equals(to.id()));
        if (!"1".equals(p.get("del"))) favourites.add(new Rel(nextRow++, from.id(), to.id()));
        return done("1");
    }

    JSONObject visitCount(Member u) {
        String id = u.id();
        String visit = String.valueOf(visits.stream().filter(r -> r.b.equals(id)).count());
        return ok(obj("visit", visit, "total", visit,
                "favorite", String.valueOf(favourites.stream().filter(r -> r.a.equals(id)).count()),
                "favorited", String.valueOf(favourites.stream().filter(r -> r.b.equals(id)).count())));
    }

    JSONObject blackList(Member me) {
        List<JSONObject> rows = new ArrayList<>();
        for (Rel r : blacks) {
            Member b = members.get(r.b);
            if (r.a.equals(me.id()) && b != null)
                rows.add(obj("Id", String.valueOf(r.id), "user_id", r.a, "black_id", r.b, "black_name", b.get("user_name"),
                        "black_img", b.get("img"), "create_time", String.valueOf(r.time)));
        }
        return ok(page(rows, 1, 0));
    }

    JSONObject certification(Member m) {
        int img = num(m.get("img_pass"), 0), phone = num(m.get("phone_pass"), 0);
        int level = 1 + (m.idcard == 1 ? 1 : 0) + (img == 1 ? 1 : 0) + (phone == 1 ? 1 : 0);
        return ok(obj("id", m.id(), "idcard_pass", m.idcard, "img_pass", img, "phone_pass", phone,
                "info", integrity(m), "credit_level", level));
    }

    /** Privileges come from VIP or message packages, which can't be bought here, and from gold. */
    JSONObject power(Member m) {
        List<String> ids = new ArrayList<>();
        if (m.gold() >= 60) ids.add("2");
        if (m.gold() >= 20) ids.add("20");
        return ok(obj("privilege_id", ids));
    }

    /**
     * recommend.php: users as "id|sex|img|age|addr|login_time|name|height|1", k is the cursor. Ten:
     * the special recommendation shows five pairs, the sign-up recommendation the first nine.
     */
    JSONObject recommendUser(Map<String, String> p, Member me) {
        List<Member> list = candidates(me);
        list.sort(Comparator.comparingInt((Member m) -> num(m.id(), 0)));
        int k = Math.max(num(p.get("k"), 0), 0), take = Math.min(10, list.size());
        List<String> v = new ArrayList<>();
        for (int i = 0; i < take; i++) {
            Member m = list.get((k + i) % list.size());
            v.add(String.join("|", m.id(), m.get("sex"), m.get("img"), m.get("age"), m.get("addr").replace("|", ""),
                    m.get("login_time"), m.get("user_name").replace("|", ""), m.get("height").isEmpty() ? "0" : m.get("height"), "1"));
        }
        return ok(obj("k", list.isEmpty() ? 0 : (k + take) % list.size(), "v", v));
    }

    // ---------------------------------------------------------------- personals board and presents

    JSONObject personalsRow(Member m, List<Member> board) {
        JSONObject o = obj("id", m.id(), "user_name", m.get("user_name"), "img", m.get("img"), "age", m.get("age"),
                "height", m.get("height"), "addr", m.get("addr"), "count", String.valueOf(m.views));
        if (board != null && board.contains(m)) o.put("number", position(board, m));
        if (m.notice != null)
            for (String k : new String[]{"my_advantage", "like_friend", "user_content"}) o.put(k, m.notice.getString(k));
        return o;
    }

    Object boardRows(String sex, String only, int page, int limit) {
        List<Member> board = only == null || only.isEmpty() || only.equals(sex) ? board(sex) : new ArrayList<>();
        List<JSONObject> rows = board.stream().map(m -> personalsRow(m, board)).collect(Collectors.toList());
        return page(rows, page, limit).get("data");
    }

    JSONObject setNotice(Map<String, String> p, Member me) {
        spend(me, 60, 202);
        me.notice = obj("type", p.get("type"), "my_advantage", p.get("my_advantage"), "like_friend", p.get("like_friend"),
                "img", p.get("img"), "user_content", p.get("user_content"));
        me.brushed = ++boardClock;
        return done(position(board(me.get("sex")), me));
    }

    JSONObject brush(Member me) {
        if (me.notice == null) throw new Refusal(501, "请先发布征友信息");
        spend(me, 20, 202);
        me.brushed = ++boardClock;
        return done(position(board(me.get("sex")), me));
    }

    JSONObject present(String pid) {
        for (int i = 0; i < presents.size(); i++)
            if (presents.getJSONObject(i).getString("id").equals(pid)) return presents.getJSONObject(i);
        throw new Refusal(501, "礼物不存在");
    }

    JSONObject buyPresent(Map<String, String> p, Member me) {
        JSONObject pr = present(p.get("pid"));
        Member to = user(p.get("toid"));
        int gold = num(pr.getString("gold"), 0);
        spend(me, gold, 201);
        Gift g = new Gift(nextRow++, pr, me.id(), to.id());
        gifts.add(g);
        me.rich += gold;
        to.charm += gold;
        progress(me, "present");
        return done(String.valueOf(g.id));
    }

    /** Received presents: one row each, or one row per kind with its count when aggregated. */
    List<JSONObject> presentRows(Member m, String state, boolean aggregate) {
        Map<String, JSONObject> kinds = new LinkedHashMap<>();
        List<JSONObject> rows = new ArrayList<>();
        for (int i = gifts.size() - 1; i >= 0; i--) {
            Gift g = gifts.get(i);
            if (!g.to.equals(m.id()) || state != null && !state.equals(g.state)) continue;
            Member from = members.get(g.from);
            JSONObject row = obj("id", String.valueOf(g.id), "pid", g.p.getString("id"), "present_name", g.p.getString("present_name"),
                    "img_url", g.p.getString("img_url"), "gold", g.p.getString("gold"), "point", g.p.getString("point"),
                    "num", "1", "state", g.state, "create_time", String.valueOf(g.time), "from_id", g.from,
                    "from_user_name", from.get("user_name"), "from_user_img", from.get("img"));
            JSONObject kind = kinds.get(g.p.getString("id"));
            if (!aggregate) rows.add(row);
            else if (kind == null) kinds.put(g.p.getString("id"), row);
            else kind.put("num", String.valueOf(num(kind.getString("num"), 0) + 1));
        }
        return aggregate ? new ArrayList<>(kinds.values()) : rows;
    }

    JSONObject receivePresent(String upid, Member me) {
        for (Gift g : gifts) {
            if (String.valueOf(g.id).equals(upid) && g.to.equals(me.id())) {
                if (!"0".equals(g.state)) throw new Refusal(501, "礼物已领取");
                g.state = "1";
                int coins = num(g.p.getString("point"), 0);
                me.addGold(coins);
                return done(String.valueOf(coins));
            }
        }
        throw new Refusal(501, "礼物不存在");
    }

    // ---------------------------------------------------------------- tasks and love Q&A

    /** Progress of m's tasks, the daily ones started afresh each day: {finished, status}. */
    int[] taskState(Member m, JSONObject t) {
        String today = LocalDate.now().toString();
        if (!today.equals(m.taskDay)) {
            m.taskDay = today;
            for (int i = 0; i < tasks.size(); i++)
                if ("1".equals(tasks.getJSONObject(i).getString("task_type"))) m.tasks.remove(tasks.getJSONObject(i).getString("task_id"));
        }
        return m.tasks.computeIfAbsent(t.getString("task_id"), k -> new int[2]);
    }

    /** Advances the tasks named by id, or by the action that counts for them. */
    void progress(Member m, String idOrTrigger) {
        for (int i = 0; i < tasks.size(); i++) {
            JSONObject t = tasks.getJSONObject(i);
            if (!idOrTrigger.equals(t.getString("task_id")) && !idOrTrigger.equals(t.getString("trigger"))) continue;
            int[] s = taskState(m, t);
            if (s[1] == 0 && ++s[0] >= num(t.getString("task_num"), 1)) s[1] = 1;
        }
    }

    JSONObject taskList(Member m) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < tasks.size(); i++) {
            JSONObject t = tasks.getJSONObject(i);
            int[] s = taskState(m, t);
            rows.add(obj("task_id", t.getString("task_id"), "task_type", t.getString("task_type"), "task_name", t.getString("task_name"),
                    "task_intro", t.getString("task_intro"), "status", String.valueOf(s[1]), "finish_num", String.valueOf(s[0]),
                    "task_num", t.getString("task_num")));
        }
        return ok(rows);
    }

    JSONObject receiveReward(String tid, Member m) {
        for (int i = 0; i < tasks.size(); i++) {
            JSONObject t = tasks.getJSONObject(i);
            if (!t.getString("task_id").equals(tid)) continue;
            int[] s = taskState(m, t);
            if (s[1] != 1) throw new Refusal(501, s[1] == 2 ? "奖励已领取" : "任务还未完成");
            s[1] = 2;
            String type = t.getString("reward_type"), info = t.getString("reward_info");
            if ("0".equals(type)) m.addGold(num(info, 0));
            else m.f.put("point", String.valueOf(num(m.get("point"), 0) + num(info, 0)));
            return ok(obj("reward_type", type, "reward_info", info));
        }
        throw new Refusal(501, "任务不存在");
    }

    JSONObject userLoveQa(Member u, boolean asQuestions) {
        if (asQuestions && u.loveQa.isEmpty()) throw new Refusal(501, "TA还没有设置爱情真心话");
        List<JSONObject> qa = new ArrayList<>();
        u.loveQa.forEach((k, v) -> qa.add(obj("qakey", k, "qaval", v)));
        return ok(obj("title", u.loveTitle, "isset", u.loveTitle.isEmpty() ? "0" : "1", "qa", qa));
    }

    JSONObject upLoveQa(String data, Member m) {
        m.loveQa.clear();
        for (String pair : (data == null ? "" : data).split(";")) {
            String[] kv = pair.split("-");
            if (kv.length == 2 && num(kv[0], -1) >= 0) m.loveQa.put(num(kv[0], 0), num(kv[1], 0));
        }
        return done("1");
    }

    /** Truth or dare: one random question; type 2 is the private set. */
    JSONObject randomQa(String type) {
        List<JSONObject> set = new ArrayList<>();
        for (int i = 0; i < truthDare.size(); i++)
            if (truthDare.getJSONObject(i).getString("type").equals("2".equals(type) ? "2" : "1")) set.add(truthDare.getJSONObject(i));
        JSONObject q = set.get(random.nextInt(set.size())).clone();
        q.put("content", q.getString("title"));
        JSONObject r = ok(Arrays.asList(q));
        r.put("data", Arrays.asList(obj("id", q.getString("id"), "content", q.getString("title"))));
        return r;
    }

    // ---------------------------------------------------------------- greetings

    /** The debug build's update file from the newest release published; version 0 when there is none. */
    JSONObject latestRelease() {
        JSONObject r = releases.isEmpty() ? obj("versioncode", "0") : releases.get(0);
        return obj("vercode", num(r.getString("versioncode"), 0), "vername", r.getString("versioncode"),
                "download", r.getString("path"), "log", r.getString("intro"));
    }

    /** Stamps a message for delivery: a server id, and the sender's id, name, avatar and VIP flag. */
    JSONObject stamp(JSONObject frame, Member from) {
        frame.put("id", String.valueOf(nextRow++));
        frame.put("from_client_id", from.id());
        frame.put("img", from.get("img"));
        frame.put("user_name", from.get("user_name"));
        frame.put("is_vip", from.get("is_vip"));
        frame.put("code", "200");
        return frame;
    }

    /**
     * A chat message from the socket goes to its recipient unless either blocked the other, without
     * the sender's local_* keys and token; the sender gets it back with the server id as the
     * acknowledgement of its guid. As an unpaid service answers: a man without the message package
     * gets code "202" back, and his message arrives with "202", a notice as its content and the
     * text in alert.
     */
    JSONObject relay(Member from, JSONObject f) {
        JSONObject out = new JSONObject(true);
        f.forEach((k, v) -> { if (!k.startsWith("local_") && !k.equals("token")) out.put(k, v); });
        stamp(out, from);
        String code = "1".equals(from.get("sex")) && !"1".equals(from.get("msg")) ? "202" : "200";
        if (code.equals("202")) {
            out.put("code", code);
            out.put("alert", out.get("content"));
            out.put("content", "他给你写了一封信，开通服务后即可查看");
        }
        Member to = members.get(f.getString("to_client_id"));
        if (to != null && to != from && !blocked(from.id(), to.id())) {
            if ("like".equals(f.getString("media"))) greeted(from, to);
            im.deliver(to, out);
        }
        JSONObject ack = f.clone();
        ack.remove("token");
        ack.put("id", out.getString("id"));
        ack.put("local_message", 1);
        ack.put("local_status", 1);
        ack.put("code", code);
        return ack;
    }

    /** A hello from one user to others, delivered over the IM socket as a "like" message. */
    int greet(Member me, String users, String text) {
        int sent = 0;
        for (String id : users == null ? new String[0] : users.split("-")) {
            Member to = members.get(id.trim());
            if (to == null || to == me || blocked(me.id(), to.id())) continue;
            im.deliver(to, stamp(obj("type", "message", "media", "like", "content", text, "to_client_id", to.id(),
                    "guid", UUID.randomUUID().toString(), "time", String.valueOf(now()), "rating", "0", "alt", ""), me));
            greeted(me, to);
            sent++;
        }
        return sent;
    }

    void greeted(Member from, Member to) {
        greetings.add(new Rel(nextRow++, from.id(), to.id()));
        progress(from, "like");
    }

    JSONObject likeMe(Map<String, String> p, Member me) {
        List<Member> from = new ArrayList<>();
        for (int i = greetings.size() - 1; i >= 0; i--) {
            Member m = members.get(greetings.get(i).a);
            if (greetings.get(i).b.equals(me.id()) && !from.contains(m)) from.add(m);
        }
        List<JSONObject> rows = from.stream().map(m -> personalsRow(m, null)).collect(Collectors.toList());
        return ok(page(rows, num(p.get("page"), 1), num(p.get("limit"), 20)));
    }

    // ---------------------------------------------------------------- uploads

    String uploadToken(String bucket) {
        String policy = obj("scope", bucket, "deadline", now() + 3600).toJSONString();
        // Shaped like a Qiniu upload token (access key, signature, encoded put policy), but the
        // first part is a fixed word and the middle is random hex, not an HMAC of the policy. So
        // only store in this class accepts it, by exact lookup in uploadTokens, and the deadline
        // in the policy is never checked.
        String token = "standin:" + Long.toHexString(random.nextLong()) + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        uploadTokens.put(token, bucket);
        return token;
    }

    /** Stores an upload under bucket/key; false when the token was not issued here. */
    synchronized boolean store(String token, String key, byte[] bytes) {
        String bucket = token == null ? null : uploadTokens.get(token);
        if (bucket == null) return false;
        files.put(bucket + "/" + key, bytes);
        return true;
    }

    synchronized byte[] file(String bucket, String key) {
        return files.get(bucket + "/" + key);
    }

    // ---------------------------------------------------------------- dispatch

    /** Answers one action of one .php file; me is the caller known by token, or null. */
    synchronized JSONObject handle(String file, String action, Map<String, String> p, Member me) {
        try {
            return act(file + "/" + action, p, me);
        } catch (Refusal r) {
            return reply(r.code, r.getMessage(), null);
        } catch (RuntimeException e) {
            // A request the app can't have meant, e.g. data that isn't JSON: a failure, still HTTP 200.
            return reply(501, String.valueOf(e.getMessage()), null);
        }
    }

    private JSONObject act(String call, Map<String, String> p, Member me) {
        String uid = p.get("userid");
        switch (call) {
            // user.php
            case "user/userRegist": return register(p);
            case "user/userLogin": return login(p, me);
            case "user/getUserInfo":
            case "user/getUserInfos": return ok(userJson(uid == null ? need(me) : user(uid)));
            case "user/getUserInfoList": {
                JSONObject d = JSON.parseObject(p.getOrDefault("data", "{}"));
                JSONObject cond = d.getJSONObject("conditions");
                List<Member> list = candidates(me).stream().filter(m -> matches(m, cond)).collect(Collectors.toList());
                return ok(page(userRows(list), d.getIntValue("page"), d.getIntValue("limit")));
            }
            case "user/setUserInfo": return setUserInfo(me, JSON.parseObject(p.getOrDefault("data", "{}")));
            case "user/getUserMarriageItem": {
                Member u = uid == null ? need(me) : user(uid);
                return ok(obj("id", u.id(), "friend_addr", u.get("friend_addr"), "friend_age", u.get("friend_age"),
                        "friend_height", u.get("friend_height"), "friend_edu", u.get("friend_edu"),
                        "friend_income", u.get("friend_income"), "create_time", u.get("login_time")));
            }
            case "user/setUserMarriageItem":
                for (String k : new String[]{"addr", "age", "height", "edu", "income"})
                    if (p.containsKey(k)) need(me).f.put("friend_" + k, p.get(k));
                return done("1");
            case "user/getUserImageList": {
                Member u = uid == null ? need(me) : user(uid);
                return ok(page(albumRows(u), 1, 0));
            }
            case "user/setUserImage": return setUserImage(me, JSON.parseObject(p.getOrDefault("data", "{}")));
            case "user/getUserVisitList": return visitList(p, me);
            case "user/setUserVisit": return setVisit(p, me);
            case "user/getUserVisitCount": return visitCount(me != null ? me : user(uid));
            case "user/getBlackUserList": return blackList(need(me));
            case "user/setBlackUser":
            case "user/deleteBlackUser": {
                Member m = need(me), b = user(p.get("blackid"));
                blacks.removeIf(r -> r.a.equals(m.id()) && r.b.equals(b.id()));
                if (call.equals("user/setBlackUser")) blacks.add(new Rel(nextRow++, m.id(), b.id()));
                return done("1");
            }
            case "user/userReport":
                reports.add(obj("from", need(me).id(), "reported", user(p.get("reportId")).id(), "content", p.get("content"), "time", now()));
                return done("1");
            case "user/getUserAuthList": return certification(need(me));
            case "user/setUserAuth":
                if (!p.getOrDefault("idCard", "").isEmpty() && !p.getOrDefault("real_name", "").isEmpty()) need(me).idcard = 1;
                if (!p.getOrDefault("img", "").isEmpty()) need(me).f.put("img_pass", "1");
                return done("1");
            case "user/getMobileAuth": {
                Member m = need(me);
                if (p.getOrDefault("phone", "").isEmpty()) throw new Refusal(501, "请输入手机号");
                m.pendingPhone = p.get("phone");
                m.pendingCode = String.format("%06d", random.nextInt(1000000));
                // There is no SMS gateway: the code is written to the server's log.
                System.out.println("[sms] " + m.pendingPhone + " code " + m.pendingCode);
                return reply(200, "验证码已发送", obj("success", "1"));
            }
            case "user/setUserMobileAuth": {
                Member m = need(me);
                if (m.pendingCode == null || !m.pendingCode.equals(p.get("auth"))) throw new Refusal(501, "验证码错误");
                m.phone = m.pendingPhone;
                m.pendingCode = null;
                m.f.put("phone_pass", "1");
                progress(m, "5");
                return done("1");
            }
            case "user/getUserBindInfo": return ok(obj("phone", need(me).phone, "user_name", me.account));
            case "user/getUserName": {
                String name = p.getOrDefault("name", "");
                // A taken name answers 500: AccountActivity's check lets it through its callback and
                // reads it as "taken" (isSuccess with downException); other codes never reach it.
                for (Member m : members.values())
                    if (name.isEmpty() || name.equals(m.account) || name.equals(m.id()) || name.equals(m.phone))
                        throw new Refusal(500, "该账号已被使用");
                return done("1");
            }
            case "user/bindUserAccount": {
                String name = p.getOrDefault("user_name", "");
                Member self = need(me);
                for (Member m : members.values())
                    if (m != self && (name.equals(m.account) || name.equals(m.id()))) throw new Refusal(201, "该账号已被使用");
                if (name.isEmpty() || p.getOrDefault("user_pwd", "").isEmpty()) throw new Refusal(501, "账号和密码不能为空");
                self.account = name;
                self.pwd = hashed(p.get("user_pwd"));
                return done("1");
            }
            case "user/alterUserPwd":
                if (!hashed(p.getOrDefault("old_user_pwd", "")).equals(need(me).pwd)) throw new Refusal(501, "原密码错误");
                me.pwd = hashed(p.getOrDefault("new_user_pwd", ""));
                return done(me.pwd);
            case "user/userPowerList": return power(need(me));
            case "user/getRecommend": {
                int limit = num(p.get("limit"), 20);
                List<Member> list = candidates(me);
                return ok(page(userRows(list.subList(0, Math.min(limit, list.size()))), 1, limit));
            }
            case "user/getRandQa": return randomQa(p.get("type"));
            // config.php
            case "config/getRegistCon": {
                String sex = p.getOrDefault("sex", "");
                // 1 or 2 asks for the sign-up questions; anything else (the dictionary version) for the dictionary.
                if (sex.equals("1") || sex.equals("2") || sex.equals("0"))
                    return ok(registerQa.getJSONArray(sex.equals("1") ? "1" : "0"));
                return ok(dict);
            }
            case "config/getRecommendCon": {
                JSONArray list = recommendCon.getJSONArray(p.getOrDefault("recommendid", ""));
                return ok(list == null ? new JSONArray() : list);
            }
            case "config/qiniuUploadToken": {
                String token = uploadToken(p.getOrDefault("bucket", "muai-image"));
                return reply(200, token, obj("success", token));
            }
            // The published builds, newest first; the app looks at the first.
            case "config/checkUpdateConfig": return ok(page(releases, 1, 0));
            case "config/getLoveQa": return ok(loveQa);
            // rank.php
            case "rank/rankList": {
                List<Member> list = richList("1".equals(p.get("type")) ? "1" : "0");
                return ok(page(userRows(list), num(p.get("pageNow"), 1), num(p.get("limit"), 20)));
            }
            // recommend.php
            case "recommend/getRecommendUser": return recommendUser(p, me);
            // notice.php
            case "notice/getNoticeList": {
                int page = num(p.get("page"), 1), limit = num(p.get("limit"), 100);
                String sex = p.get("sex");
                return ok(obj("data", obj("male", boardRows("1", sex, page, limit), "female", boardRows("0", sex, page, limit))));
            }
            case "notice/getUserNotice": {
                Member u = uid == null ? need(me) : user(uid);
                return ok(personalsRow(u, board(u.get("sex"))));
            }
            case "notice/setUserNotice": return setNotice(p, need(me));
            case "notice/brushList": return brush(need(me));
            case "notice/updataUserRersonals": {
                JSONObject d = JSON.parseObject(p.getOrDefault("data", "{}"));
                for (int id : numbers(String.valueOf(d.getString("ids")))) {
                    Member m = members.get(String.valueOf(id));
                    if (m != null && m.notice != null) m.views++;
                }
                return done("1");
            }
            case "notice/getUserRersonalsList": return likeMe(p, need(me));
            // present.php
            case "present/presentMallList": {
                List<JSONObject> rows = new ArrayList<>();
                for (int i = 0; i < presents.size(); i++) {
                    JSONObject o = presents.getJSONObject(i).clone();
                    o.put("pid", o.getString("id"));
                    rows.add(o);
                }
                return ok(page(rows, num(p.get("page"), 1), num(p.get("limit"), 100)));
            }
            case "present/buyPresent": return buyPresent(p, need(me));
            case "present/getUserReceivePresentList": {
                Member u = uid == null ? need(me) : user(uid);
                String state = p.get("state");
                boolean own = me == u && ("0".equals(state) || "1".equals(state) || state == null);
                return ok(page(presentRows(u, own ? state : null, !own), num(p.get("page"), 1), num(p.get("limit"), 20)));
            }
            case "present/receivePresent": return receivePresent(p.get("upid"), need(me));
            case "present/getUserLoveQa": return userLoveQa(uid == null ? need(me) : user(uid), "1".equals(p.get("isqa")));
            case "present/upLoveQa": return upLoveQa(p.get("data"), need(me));
            case "present/addLoveTitle":
                need(me).loveTitle = p.getOrDefault("title", "");
                return done("1");
            // task.php
            case "task/getTaskList": return taskList(need(me));
            case "task/finishTask": progress(need(me), p.getOrDefault("tid", "")); return done("1");
            case "task/receiveReward": return receiveReward(p.get("tid"), need(me));
            case "task/statisticsTask": statistics.merge(p.getOrDefault("tid", ""), 1, Integer::sum); return done("1");
            // found.php
            case "found/pushAllMsg":
            case "found/pushMsgs": {
                int sent = greet(need(me), p.get("users"), p.getOrDefault("msg", ""));
                return reply(200, "已向" + sent + "位用户发送", obj("success", String.valueOf(now())));
            }
            case "found/buyPicture": {
                Member to = user(p.get("to_id"));
                int price = num(p.get("price"), 0);
                spend(need(me), price, 201);
                to.addGold(price);
                return done("1");
            }
            default: throw new Refusal(501, "未知操作 " + call);
        }
    }
}
