/*
 * Part of the backend stand-in (see Backend): the calls of the home feed, the Me tab, the subscription list.
 * Tables: adverts {adv_id (the slot; 1 is the home banner), ratio (the slot's height to width), images, url, hits};
 * and those of the other areas: articles (Publishing, Articles), categories, industries, member_navs and columns (HomeSide),
 * follows, visits, comments, likes, favourites (Social). An article's industry is its author's hy_id; its place, addr.
 * Column articles (sc_id) stay in their columns; the daily voices are the articles with a voice. Member/getIncome is Wealth's.
 * Pages: "curpage" is the page, "page" its size.
 */
package backend;

import static backend.Backend.*;
import static backend.Store.string;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Start {
    static void register(Backend b) {
        b.route("Index/getNavList", r -> {
            List<Object> tabs = new ArrayList<>();
            tabs.add(tab("推荐", "index", ""));
            for (Map<String, Object> c : r.store.table("categories")) tabs.add(tab(string(c, "title"), "cat", string(c, "id")));
            Map<String, Object> m = r.member();
            for (Map<String, Object> n : m == null ? new ArrayList<Map<String, Object>>()
                    : r.store.where("member_navs", n -> string(n, "member_id").equals(string(m, "id")))) {
                tabs.add(tab(string(r.store.find("industries", "id", string(n, "hy_id")), "title"), "hangye", string(n, "hy_id")));
            }
            tabs.add(tab("同城", "addr", ""));
            return ok(tabs);
        });
        b.route("Index/advList", r -> {
            List<Object> list = new ArrayList<>();
            double ratio = 0;
            for (Map<String, Object> a : r.store.where("adverts", a -> Req.num(a.get("adv_id")) == r.number("adv_id"))) {
                list.add(map("id", string(a, "id"), "images", string(a, "images"), "url", string(a, "url")));
                ratio = Double.parseDouble(string(a, "ratio").isEmpty() ? "0" : string(a, "ratio"));
            }
            return reply(list.isEmpty() ? "fail" : "success", map("ratio", ratio, "hasmore", false, "list", list));
        });
        b.route("Index/dailyVoiceIndex", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> a : Store.newestFirst(r.store.where("articles", HomeSide::dailyVoice))) {
                if (list.size() < 3) list.add(map("title", string(a, "title"), "voice", string(a, "voice")));
            }
            return ok(list);
        });
        b.route("Index/getScList", r -> {
            Map<String, Object> m = r.member();
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> c : r.store.where("columns", c -> r.number("type_id") == 0 || Req.num(c.get("type_id")) == r.number("type_id"))) {
                boolean sc = m != null && !r.store.where("subscriptions", x -> string(x, "member_id").equals(string(m, "id"))
                        && string(x, "sc_id").equals(string(c, "id"))).isEmpty();
                list.add(map("member_id", string(c, "id"), "avatar", string(c, "avatar"), "title", string(c, "title"),
                        "price", string(c, "price"), "unit", string(c, "unit"), "is_sc", sc ? 1 : 0));
            }
            return ok(r.page(list, 10));
        });
        b.route("Index/getCompanyIndex", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> c : r.store.where("members", c -> string(c, "role_id").equals("3"))) {
                list.add(map("id", string(c, "id"), "name", string(c, "nickname"), "logo", string(c, "avatar")));
            }
            return ok(Backend.page(list, 1, 3));
        });
        b.route("Index/getArticleList", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> a : Store.newestFirst(r.store.table("articles"))) {
                Map<String, Object> author = r.store.find("members", "id", string(a, "member_id"));
                if (!string(a, "sc_id").isEmpty() || a.get("state") != null && Req.num(a.get("state")) != 1
                        || r.number("hy_id") > 0 && Req.num(string(author, "hy_id")) != r.number("hy_id")
                        || r.number("cat_id") > 0 && Req.num(a.get("cat_id")) != r.number("cat_id")
                        || !string(a, "addr").contains(r.param("addr").replaceAll("市$", ""))) continue;
                list.add(map("id", string(a, "id"), "title", string(a, "title"), "member_nick", string(author, "nickname"),
                        "auth_name", string(author, "auth_name"), "is_tg", Req.num(a.get("ad_point_all")) > 0 || string(a, "is_tg").equals("1"),
                        "images", a.get("images") instanceof List ? a.get("images") : new ArrayList<>()));
            }
            return ok(r.page(list, 10));
        });
        b.route("Member/index", r -> {
            Map<String, Object> m = r.member();
            if (m == null) return map("login", 0);
            String id = string(m, "id");
            int messages = 0;
            for (String table : new String[]{"comments", "likes"}) {
                messages += r.store.where(table, x -> !string(x, "member_id").equals(id) && Req.num(x.get("comm_id")) == 0
                        && string(r.store.find("articles", "id", string(x, "article_id")), "member_id").equals(id)).size();
            }
            return ok(map("userid", id, "nickname", string(m, "nickname"), "member_avatar", string(m, "avatar"),
                    "attention_num", count(r, "follows", "member_id", id), "fans_num", count(r, "follows", "to_member_id", id),
                    "look_num", count(r, "visits", "to_member_id", id), "msg_num", messages,
                    "article_num", count(r, "articles", "member_id", id), "collect_num", count(r, "favourites", "member_id", id),
                    "points_num", Req.num(m.get("points")), "cash_money", Req.num(m.get("points")) / (double) Wealth.RATE));
        });
    }

    private static Map<String, Object> tab(String title, String module, String guide) {
        return map("title", title, "logo", "", "module", module, "guide", guide);
    }

    private static int count(Req r, String table, String field, String id) {
        return r.store.where(table, x -> string(x, field).equals(id)).size();
    }
}
