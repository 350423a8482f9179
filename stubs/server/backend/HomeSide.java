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
            for (Map<String, Object> c : r.store.t("cities")) {
                letters.computeIfAbsent(Store.s(c, "first_letter"), k -> new ArrayList<>())
                        .add(map("city_full", Store.s(c, "city_full"), "city_short", Store.s(c, "city_short")));
            }
            List<Object> groups = new ArrayList<>();
            letters.forEach((k, v) -> groups.add(map("key", k, "val", v)));
            return ok(groups);
        });
        b.route("Index/getCompanyList", r -> {
            int hy = r.n("hy_id");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> m : r.store.where("members", m -> Store.s(m, "role_id").equals("3")
                    && (hy == 0 || Req.num(m.get("hy_id")) == hy))) {
                list.add(map("id", Store.s(m, "id"), "name", Store.s(m, "nickname"), "logo", Store.s(m, "avatar")));
            }
            return ok(r.page(list, 27));
        });
        b.route("Index/getExpertList", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> m : r.store.where("members", m -> Store.s(m, "role_id").equals("2"))) {
                List<Map<String, Object>> own = r.store.where("articles", a -> Store.s(a, "member_id").equals(Store.s(m, "id")));
                int look = 0;
                for (Map<String, Object> a : own) look += Req.num(a.get("num_look"));
                list.add(map("id", Store.s(m, "id"), "name", Store.s(m, "nickname"), "logo", Store.s(m, "avatar"),
                        "honor", Store.s(m, "honor"), "intro", Store.s(m, "signature"),
                        "article_num", String.valueOf(own.size()), "article_look", String.valueOf(look)));
            }
            return ok(r.page(list, 15));
        });
        b.route("Index/dailyVoiceList", r -> {
            Map<String, Object> p = r.page(rows(r, r.store.where("articles", HomeSide::dailyVoice)), 15);
            p.put("dailyVoiceNum", r.store.t("members").size());
            return ok(p);
        });

        // Home tabs: the member's industries (del) and the industries that can be added (add).
        b.route("Member/navList", r -> {
            Map<String, Object> m = r.member();
            List<Object> add = new ArrayList<>(), del = new ArrayList<>();
            if (m == null) return fail(map("add", add, "del", del));
            List<String> mine = new ArrayList<>();
            for (Map<String, Object> n : navs(r, m)) mine.add(Store.s(n, "hy_id"));
            for (String hy : mine) {
                Map<String, Object> i = r.store.find("industries", "id", hy);
                if (i != null) del.add(map("id", hy, "title", Store.s(i, "title")));
            }
            for (Map<String, Object> i : r.store.t("industries")) {
                if (!mine.contains(Store.s(i, "id"))) add.add(map("id", Store.s(i, "id"), "title", Store.s(i, "title")));
            }
            return ok(map("add", add, "del", del));
        });
        b.route("Member/navAdd", r -> {
            Map<String, Object> m = r.member();
            if (m == null) return fail("请先登录");
            if (r.store.find("industries", "id", r.n("id")) == null) return fail("没有该行业");
            if (navs(r, m).stream().noneMatch(n -> Req.num(n.get("hy_id")) == r.n("id"))) {
                r.store.insert("member_navs", map("member_id", Store.s(m, "id"), "hy_id", String.valueOf(r.n("id"))));
            }
            return ok("添加成功");
        });
        b.route("Member/navDel", r -> {
            Map<String, Object> m = r.member();
            if (m == null) return fail("请先登录");
            r.store.t("member_navs").removeIf(n -> Store.s(n, "member_id").equals(Store.s(m, "id")) && Req.num(n.get("hy_id")) == r.n("id"));
            return ok("删除成功");
        });

        // Subscription columns.
        b.route("Index/getScShow", r -> {
            Map<String, Object> c = r.store.find("columns", "id", r.n("id"));
            if (c == null) return fail(map("is_sc", 0, "article_list", new ArrayList<>()));
            List<Object> articles = rows(r, columnArticles(r, c, false));
            return ok(map("title", Store.s(c, "title"), "intro", Store.s(c, "intro"), "bg", Store.s(c, "bg"),
                    "avatar", Store.s(c, "avatar"), "price", Store.s(c, "price"), "unit", Store.s(c, "unit"),
                    "url", "http://www.farm-news.example/index.php?m=Api&c=Index&a=getScCon&id=" + Store.s(c, "id"),
                    "is_sc", subscribed(r, c) ? 1 : 0, "article_list", articles.subList(0, Math.min(5, articles.size()))));
        });
        b.route("Index/getScCon", r -> {
            Map<String, Object> c = r.store.find("columns", "id", r.n("id"));
            return "<html><body>" + (c == null ? "" : Store.s(c, "con")) + "</body></html>";
        });
        b.route("Index/getScArticleList", r -> {
            Map<String, Object> c = r.store.find("columns", "id", r.n("sc_id"));
            if (c == null || !subscribed(r, c)) return fail(page(new ArrayList<>(), 1, 1));
            return ok(r.page(rows(r, columnArticles(r, c, false)), 10));
        });
        b.route("Index/getScProbationArticle", r -> {
            Map<String, Object> c = r.store.find("columns", "id", r.n("sc_id"));
            if (c == null) return fail(page(new ArrayList<>(), 1, 1));
            return ok(r.page(rows(r, columnArticles(r, c, true)), 10));
        });
        b.route("Subscribe/getArticleShow", r -> {
            Map<String, Object> a = r.store.find("articles", "id", r.n("id"));
            Map<String, Object> c = a == null ? null : r.store.find("columns", "id", Store.s(a, "sc_id"));
            if (c == null || !subscribed(r, c) && !Store.s(a, "probation").equals("1")) return fail(map());
            Map<String, Object> author = r.store.find("members", "id", Store.s(a, "member_id"));
            Map<String, Object> me = r.member();
            String images = first(a);
            boolean clicked = me != null && !r.store.where("likes", k -> Store.s(k, "member_id").equals(Store.s(me, "id"))
                    && Store.s(k, "article_id").equals(Store.s(a, "id")) && Req.num(k.get("comm_id")) == 0).isEmpty();
            String url = "http://www.farm-news.example/index.php?m=Api&c=Index&a=getArticleCon&id=" + Store.s(a, "id");
            return ok(map("title", Store.s(a, "title"), "member_nick", Store.s(author, "nickname"),
                    "member_avatar", Store.s(author, "avatar"), "add_time", Store.s(a, "add_time"),
                    "con_html", Store.s(a, "con"), "is_click", clicked ? 1 : 0, "num_up", String.valueOf(Req.num(Store.s(a, "num_up"))),
                    "voice", Store.s(a, "voice"),
                    "share", map("title", Store.s(a, "title"), "digest", Store.s(a, "digest"), "images", images, "url", url)));
        });

        // Payment: free columns are subscribed at once; a paid one gets an unpaid WeChat order, and nothing pays it here.
        b.route("Payment/freeScOrder", r -> {
            Map<String, Object> m = r.member();
            Map<String, Object> c = r.store.find("columns", "id", r.n("sc_id"));
            if (m == null) return fail("请先登录");
            if (c == null) return fail("没有该专栏");
            if (Double.parseDouble(Store.s(c, "price")) > 0) return fail("该专栏需付费订阅");
            if (!subscribed(r, c)) r.store.insert("subscriptions", map("member_id", Store.s(m, "id"), "sc_id", Store.s(c, "id")));
            return ok("订阅成功");
        });
        b.route("Payment/ScOrder", r -> {
            Map<String, Object> m = r.member();
            Map<String, Object> c = r.store.find("columns", "id", r.n("sc_id"));
            if (m == null || c == null || !r.p("payment_code").equals("Wxpay")) return fail(map());
            Map<String, Object> o = r.store.insert("orders", map("member_id", Store.s(m, "id"), "sc_id", Store.s(c, "id"),
                    "price", Store.s(c, "price"), "payment_code", "Wxpay", "status", "unpaid"));
            Map<String, Object> pay = new TreeMap<>(map("appid", WX_APPID, "partnerid", WX_PARTNER,
                    "prepayid", "wx" + System.currentTimeMillis() + Store.s(o, "id"), "package", "Sign=WXPay",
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
        return r.store.where("member_navs", n -> Store.s(n, "member_id").equals(Store.s(m, "id")));
    }

    private static boolean subscribed(Req r, Map<String, Object> c) {
        Map<String, Object> m = r.member();
        return m != null && !r.store.where("subscriptions", s -> Store.s(s, "member_id").equals(Store.s(m, "id"))
                && Store.s(s, "sc_id").equals(Store.s(c, "id"))).isEmpty();
    }

    /** A column's articles (or its trial ones), newest first. */
    private static List<Map<String, Object>> columnArticles(Req r, Map<String, Object> c, boolean probation) {
        return r.store.where("articles", a -> Store.s(a, "sc_id").equals(Store.s(c, "id"))
                && (!probation || Store.s(a, "probation").equals("1")));
    }

    /** Article rows as the lists show them, newest first. */
    private static List<Object> rows(Req r, List<Map<String, Object>> articles) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> a : articles) {
            Map<String, Object> author = r.store.find("members", "id", Store.s(a, "member_id"));
            list.add(map("id", Store.s(a, "id"), "title", Store.s(a, "title"), "member_nick", Store.s(author, "nickname"),
                    "auth_name", Store.s(author, "auth_name"), "is_tg", Store.s(a, "is_tg").equals("1"), "images", Store.list(a, "images")));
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
        return !Store.s(a, "voice").isEmpty() && Store.s(a, "sc_id").isEmpty() && Req.num(a.getOrDefault("state", "1")) == 1;
    }
}
