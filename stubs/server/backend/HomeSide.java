/*
 * Part of the backend stand-in (see Backend): the calls of tabs, cities, companies, daily voices, subscription columns, payment, experts.
 * Tables: cities; member_navs (a member's industry tabs, in order: member_id, hy_id; Index/getNavList shows one "hangye" tab each);
 * columns (subscription columns: type_id 1 column, 2 expert); subscriptions (member_id, sc_id); orders (unpaid WeChat orders).
 * Companies are the members with role_id 3, experts those with role_id 2. Column articles and daily voices are rows of the
 * articles table: a column's have sc_id (and probation "1" for its trial ones), a daily voice has a voice URL.
 * Pages: "curpage" is the page, "page" its size. The WeChat payment itself is not made: an order stays unpaid.
 */
package backend;

import static backend.Backend.*;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

class HomeSide {
    /** The app id and merchant of the WeChat payment, as the app's own APP_ID gives it. */
    static final String WX_APPID = "YOUR_WECHAT_APP_ID", WX_PARTNER = "1900000109", WX_KEY = "standin";

    static void register(Backend b) {
        b.route("System/getCityList", r -> {
            Map<String, List<Object>> letters = new TreeMap<>();
            for (Map<String, Object> c : r.store.table("cities")) {
                letters.computeIfAbsent(Store.string(c, "first_letter"), k -> new ArrayList<>())
                        .add(map("city_full", Store.string(c, "city_full"), "city_short", Store.string(c, "city_short")));
            }
            List<Object> groups = new ArrayList<>();
            letters.forEach((k, v) -> groups.add(map("key", k, "val", v)));
            return ok(groups);
        });
        b.route("Index/getCompanyList", r -> {
            int hy = r.number("hy_id");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> m : r.store.where("members", m -> Store.string(m, "role_id").equals("3")
                    && (hy == 0 || Req.num(m.get("hy_id")) == hy))) {
                list.add(map("id", Store.string(m, "id"), "name", Store.string(m, "nickname"), "logo", Store.string(m, "avatar")));
            }
            return ok(r.page(list, 27));
        });
        b.route("Index/getExpertList", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> m : r.store.where("members", m -> Store.string(m, "role_id").equals("2"))) {
                List<Map<String, Object>> own = r.store.where("articles", a -> Store.string(a, "member_id").equals(Store.string(m, "id")));
                int look = 0;
                for (Map<String, Object> a : own) look += Req.num(a.get("num_look"));
                list.add(map("id", Store.string(m, "id"), "name", Store.string(m, "nickname"), "logo", Store.string(m, "avatar"),
                        "honor", Store.string(m, "honor"), "intro", Store.string(m, "signature"),
                        "article_num", String.valueOf(own.size()), "article_look", String.valueOf(look)));
            }
            return ok(r.page(list, 15));
        });
        b.route("Index/dailyVoiceList", r -> {
            Map<String, Object> p = r.page(rows(r, r.store.where("articles", HomeSide::dailyVoice)), 15);
            p.put("dailyVoiceNum", r.store.table("members").size());
            return ok(p);
        });

        // Home tabs: the member's industries (del) and the industries that can be added (add).
        b.route("Member/navList", r -> {
            Map<String, Object> m = r.member();
            List<Object> add = new ArrayList<>(), del = new ArrayList<>();
            if (m == null) return fail(map("add", add, "del", del));
            List<String> mine = new ArrayList<>();
            for (Map<String, Object> n : navs(r, m)) mine.add(Store.string(n, "hy_id"));
            for (String hy : mine) {
                Map<String, Object> i = r.store.find("industries", "id", hy);
                if (i != null) del.add(map("id", hy, "title", Store.string(i, "title")));
            }
            for (Map<String, Object> i : r.store.table("industries")) {
                if (!mine.contains(Store.string(i, "id"))) add.add(map("id", Store.string(i, "id"), "title", Store.string(i, "title")));
            }
            return ok(map("add", add, "del", del));
        });
        b.route("Member/navAdd", r -> {
            Map<String, Object> m = r.member();
            if (m == null) return fail("请先登录");
            if (r.store.find("industries", "id", r.number("id")) == null) return fail("没有该行业");
            if (navs(r, m).stream().noneMatch(n -> Req.num(n.get("hy_id")) == r.number("id"))) {
                r.store.insert("member_navs", map("member_id", Store.string(m, "id"), "hy_id", String.valueOf(r.number("id"))));
            }
            return ok("添加成功");
        });
        b.route("Member/navDel", r -> {
            Map<String, Object> m = r.member();
            if (m == null) return fail("请先登录");
            r.store.table("member_navs").removeIf(n -> Store.string(n, "member_id").equals(Store.string(m, "id")) && Req.num(n.get("hy_id")) == r.number("id"));
            return ok("删除成功");
        });

        // Subscription columns.
        b.route("Index/getScShow", r -> {
            Map<String, Object> c = r.store.find("columns", "id", r.number("id"));
            if (c == null) return fail(map("is_sc", 0, "article_list", new ArrayList<>()));
            List<Object> articles = rows(r, columnArticles(r, c, false));
            return ok(map("title", Store.string(c, "title"), "intro", Store.string(c, "intro"), "bg", Store.string(c, "bg"),
                    "avatar", Store.string(c, "avatar"), "price", Store.string(c, "price"), "unit", Store.string(c, "unit"),
                    "url", "http://www.farm-news.example/index.php?m=Api&c=Index&a=getScCon&id=" + Store.string(c, "id"),
                    "is_sc", subscribed(r, c) ? 1 : 0, "article_list", articles.subList(0, Math.min(5, articles.size()))));
        });
        b.route("Index/getScCon", r -> {
            Map<String, Object> c = r.store.find("columns", "id", r.number("id"));
            return "<html><body>" + (c == null ? "" : Store.string(c, "con")) + "</body></html>";
        });
        b.route("Index/getScArticleList", r -> {
            Map<String, Object> c = r.store.find("columns", "id", r.number("sc_id"));
            if (c == null || !subscribed(r, c)) return fail(page(new ArrayList<>(), 1, 1));
            return ok(r.page(rows(r, columnArticles(r, c, false)), 10));
        });
        b.route("Index/getScProbationArticle", r -> {
            Map<String, Object> c = r.store.find("columns", "id", r.number("sc_id"));
            if (c == null) return fail(page(new ArrayList<>(), 1, 1));
            return ok(r.page(rows(r, columnArticles(r, c, true)), 10));
        });
        b.route("Subscribe/getArticleShow", r -> {
            Map<String, Object> a = r.store.find("articles", "id", r.number("id"));
            Map<String, Object> c = a == null ? null : r.store.find("columns", "id", Store.string(a, "sc_id"));
            if (c == null || !subscribed(r, c) && !Store.string(a, "probation").equals("1")) return fail(map());
            Map<String, Object> author = r.store.find("members", "id", Store.string(a, "member_id"));
            Map<String, Object> me = r.member();
            String images = first(a);
            boolean clicked = me != null && !r.store.where("likes", k -> Store.string(k, "member_id").equals(Store.string(me, "id"))
                    && Store.string(k, "article_id").equals(Store.string(a, "id")) && Req.num(k.get("comm_id")) == 0).isEmpty();
            String url = "http://www.farm-news.example/index.php?m=Api&c=Index&a=getArticleCon&id=" + Store.string(a, "id");
            return ok(map("title", Store.string(a, "title"), "member_nick", Store.string(author, "nickname"),
                    "member_avatar", Store.string(author, "avatar"), "add_time", Store.string(a, "add_time"),
                    "con_html", Store.string(a, "con"), "is_click", clicked ? 1 : 0, "num_up", String.valueOf(Req.num(Store.string(a, "num_up"))),
                    "voice", Store.string(a, "voice"),
                    "share", map("title", Store.string(a, "title"), "digest", Store.string(a, "digest"), "images", images, "url", url)));
        });

        // Payment: free columns are subscribed at once; a paid one gets an unpaid WeChat order, and nothing pays it here.
        b.route("Payment/freeScOrder", r -> {
            Map<String, Object> m = r.member();
            Map<String, Object> c = r.store.find("columns", "id", r.number("sc_id"));
            if (m == null) return fail("请先登录");
            if (c == null) return fail("没有该专栏");
            if (Double.parseDouble(Store.string(c, "price")) > 0) return fail("该专栏需付费订阅");
            if (!subscribed(r, c)) r.store.insert("subscriptions", map("member_id", Store.string(m, "id"), "sc_id", Store.string(c, "id")));
            return ok("订阅成功");
        });
        b.route("Payment/ScOrder", r -> {
            Map<String, Object> m = r.member();
            Map<String, Object> c = r.store.find("columns", "id", r.number("sc_id"));
            if (m == null || c == null || !r.param("payment_code").equals("Wxpay")) return fail(map());
            Map<String, Object> o = r.store.insert("orders", map("member_id", Store.string(m, "id"), "sc_id", Store.string(c, "id"),
                    "price", Store.string(c, "price"), "payment_code", "Wxpay", "status", "unpaid"));
            // The prepayid is made here from the clock and the order id, whereas WeChat Pay gives
            // it out only for an order placed with its unified-order call, which this stub never
            // makes, so WeChat holds no order under this prepayid and the signed parameters cannot
            // start a real payment.
            Map<String, Object> pay = new TreeMap<>(map("appid", WX_APPID, "partnerid", WX_PARTNER,
                    "prepayid", "wx" + System.currentTimeMillis() + Store.string(o, "id"), "package", "Sign=WXPay",
                    "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", (int) (System.currentTimeMillis() / 1000)));
            o.put("prepayid", pay.get("prepayid"));
            StringBuilder s = new StringBuilder();
            pay.forEach((k, v) -> s.append(k).append('=').append(v).append('&'));
            byte[] md5 = MessageDigest.getInstance("MD5").digest((s + "key=" + WX_KEY).getBytes(StandardCharsets.UTF_8));
            pay.put("sign", String.format("%032X", new BigInteger(1, md5)));
            return ok(pay);
        });
    }

    /** A member's tab rows, in order. */
    private static List<Map<String, Object>> navs(Req r, Map<String, Object> m) {
        return r.store.where("member_navs", n -> Store.string(n, "member_id").equals(Store.string(m, "id")));
    }

    private static boolean subscribed(Req r, Map<String, Object> c) {
        Map<String, Object> m = r.member();
        return m != null && !r.store.where("subscriptions", s -> Store.string(s, "member_id").equals(Store.string(m, "id"))
                && Store.string(s, "sc_id").equals(Store.string(c, "id"))).isEmpty();
    }

    /** A column's articles (or its trial ones), newest first. */
    private static List<Map<String, Object>> columnArticles(Req r, Map<String, Object> c, boolean probation) {
        return r.store.where("articles", a -> Store.string(a, "sc_id").equals(Store.string(c, "id"))
                && (!probation || Store.string(a, "probation").equals("1")));
    }

    /** Article rows as the lists show them, newest first. */
    private static List<Object> rows(Req r, List<Map<String, Object>> articles) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> a : articles) {
            Map<String, Object> author = r.store.find("members", "id", Store.string(a, "member_id"));
            list.add(map("id", Store.string(a, "id"), "title", Store.string(a, "title"), "member_nick", Store.string(author, "nickname"),
                    "auth_name", Store.string(author, "auth_name"), "is_tg", Store.string(a, "is_tg").equals("1"), "images", Store.list(a, "images")));
        }
        Collections.reverse(list);
        return list;
    }

    private static String first(Map<String, Object> a) {
        List<Object> i = Store.list(a, "images");
        return i.isEmpty() ? "" : String.valueOf(i.get(0));
    }

    /** A daily voice: a published article's voice, not a column's. */
    static boolean dailyVoice(Map<String, Object> a) {
        return !Store.string(a, "voice").isEmpty() && Store.string(a, "sc_id").isEmpty() && Req.num(a.getOrDefault("state", "1")) == 1;
    }
}
