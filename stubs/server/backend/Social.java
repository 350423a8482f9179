/*
 * Part of the backend stand-in (see Backend): the calls of follows, fans, visitors, messages, favourites, points.
 * It reads the tables that Articles writes (follows, visits, comments, likes, favourites; member_id is the member
 * who acted) and keeps points_log {member_id, points, note, add_time}: a member's points are the members row's
 * "points", and Social.points(..) gives or takes them and keeps the line. Pages: "curpage" is the page, "page" its size.
 */
package backend;

import static backend.Backend.*;
import static backend.Store.string;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Social {
    static void register(Backend b) {
        b.route("Member/myAttention", r -> members(r, "follows", "member_id", "to_member_id"));
        b.route("Member/myFans", r -> members(r, "follows", "to_member_id", "member_id"));
        b.route("Member/msgFans", r -> members(r, "follows", "to_member_id", "member_id"));
        b.route("Member/myVisitors", r -> members(r, "visits", "to_member_id", "member_id"));
        b.route("Member/msgComment", r -> messages(r, "comments"));
        b.route("Member/msgClick", r -> messages(r, "likes"));
        b.route("Article/myCollect", Social::myCollect);
        b.route("Member/myPoints", Social::myPoints);
    }

    /** Gives (delta > 0) or takes a member's points and keeps the line in the history. */
    static void points(Store store, Map<String, Object> member, int delta, String note) {
        store.insert("points_log", map("member_id", string(member, "id"), "points", (delta > 0 ? "+" : "") + delta,
                "note", note, "add_time", now()));
        member.put("points", String.valueOf(Req.num(member.get("points")) + delta));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static Map<String, Object> none() {
        return fail(map("hasmore", false, "list", new ArrayList<>(), "error", "请登录"));
    }

    /** Rows of table whose `mine` field is the logged-in member, newest first, each other member once. */
    private static Object members(Req r, String table, String mine, String other) {
        Map<String, Object> me = r.member();
        if (me == null) return none();
        Map<String, Map<String, Object>> seen = new LinkedHashMap<>();
        for (Map<String, Object> row : Store.newestFirst(r.store.where(table, x -> string(x, mine).equals(string(me, "id"))))) {
            Map<String, Object> m = r.store.find("members", "id", string(row, other));
            if (m != null && !seen.containsKey(string(m, "id"))) {
                seen.put(string(m, "id"), map("member_id", string(m, "id"), "member_nick", string(m, "nickname"),
                        "member_avatar", string(m, "avatar"), "member_intro", string(m, "signature"), "add_time", string(row, "add_time")));
            }
        }
        return ok(r.page(new ArrayList<>(seen.values()), 10));
    }

    /** What other members did to the logged-in member's articles: comments and replies, or likes of the article itself. */
    private static Object messages(Req r, String table) {
        Map<String, Object> me = r.member();
        if (me == null) return none();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : Store.newestFirst(r.store.table(table))) {
            Map<String, Object> a = r.store.find("articles", "id", string(row, "article_id"));
            Map<String, Object> m = r.store.find("members", "id", string(row, "member_id"));
            if (a == null || m == null || !string(a, "member_id").equals(string(me, "id")) || string(m, "id").equals(string(me, "id"))
                    || table.equals("likes") && Req.num(row.get("comm_id")) > 0) continue;
            Map<String, Object> msg = map("article_id", string(a, "id"), "title", string(a, "title"), "images", Store.list(a, "images"),
                    "member_nick", string(m, "nickname"), "member_avatar", string(m, "avatar"), "add_time", string(row, "add_time"));
            if (table.equals("comments")) msg.put("con", string(row, "con"));
            list.add(msg);
        }
        return ok(r.page(list, 10));
    }

    private static Object myCollect(Req r) {
        Map<String, Object> me = r.member();
        if (me == null) return none();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> f : Store.newestFirst(r.store.where("favourites", x -> string(x, "member_id").equals(string(me, "id"))))) {
            Map<String, Object> a = r.store.find("articles", "id", string(f, "article_id"));
            if (a == null) continue;
            Map<String, Object> cat = r.store.find("categories", "id", string(a, "cat_id"));
            list.add(map("id", string(a, "id"), "title", string(a, "title"), "category", string(cat, "title"),
                    "num_look", string(a, "num_look"), "add_time", string(a, "add_time"), "images", Store.list(a, "images")));
        }
        return ok(r.page(list, 10));
    }

    private static Object myPoints(Req r) {
        Map<String, Object> me = r.member();
        if (me == null) return none();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : Store.newestFirst(r.store.where("points_log", x -> string(x, "member_id").equals(string(me, "id"))))) {
            list.add(map("points", string(p, "points"), "note", string(p, "note"), "add_time", string(p, "add_time")));
        }
        Map<String, Object> datas = r.page(list, 10);
        datas.put("member_points", String.valueOf(Req.num(me.get("points"))));
        return ok(datas);
    }
}
