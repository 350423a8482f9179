/*
 * Part of the backend stand-in (see Backend): the calls of the article page, comments, personal centre, questions and answers.
 * Tables: articles {member_id, cat_id, addr, title, digest, con (HTML; or con_list from Publishing), images [..], voice,
 *   add_time, num_look, num_up, is_tg, ad_point (points a share earns), ad_point_all (points left to give), state, goods [advert ids]};
 *   comments {article_id, comm_id ("0", or the comment replied to), member_id, con, add_time, num_up};
 *   likes {article_id, member_id, comm_id ("0" for the article itself), add_time}; favourites {member_id, article_id, add_time};
 *   follows and visits {member_id (who acted), to_member_id, add_time}; questions {from_id, to_id, questions_con, answers_con, hits, add_time};
 *   adverts (Start's): slot 3 is the article page's advert, slot 4 the goods shown under articles.
 * A column's article (sc_id, HomeSide's) shows here only to its subscribers, unless it is a trial one (probation "1").
 * Pages: "curpage" is the page, "page" its size.
 */
package backend;

import static backend.Backend.*;
import static backend.Store.string;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class Articles {
    static void register(Backend b) {
        b.route("Index/getArticleShow", r -> {
            Map<String, Object> a = readable(r, r.store.find("articles", "id", r.number("id"))), me = r.member();
            if (a == null) return fail("文章不存在");
            a.put("num_look", String.valueOf(Req.num(a.get("num_look")) + 1));
            Map<String, Object> author = r.store.find("members", "id", string(a, "member_id"));
            List<Object> goods = new ArrayList<>();
            for (Object id : a.get("goods") instanceof List ? (List<?>) a.get("goods") : new ArrayList<>()) {
                Map<String, Object> g = r.store.find("adverts", "id", Req.num(id));
                if (g != null) goods.add(map("id", Req.num(g.get("id")), "name", string(g, "name"), "money", string(g, "money"),
                        "pic", string(g, "images"), "url", string(g, "url")));
            }
            Map<String, Object> adv = r.store.find("adverts", "adv_id", "3");
            List<?> images = Store.list(a, "images");
            return ok(map("member_id", string(a, "member_id"), "member_nick", string(author, "nickname"), "member_avatar", string(author, "avatar"),
                    "auth_name", string(author, "auth_name"), "add_time", string(a, "add_time"), "title", string(a, "title"), "digest", string(a, "digest"),
                    "images", images.isEmpty() ? "" : String.valueOf(images.get(0)), "voice", string(a, "voice"),
                    "num_up", String.valueOf(Req.num(a.get("num_up"))), "ad_point_all", String.valueOf(Req.num(a.get("ad_point_all"))),
                    "is_click", liked(r, me, string(a, "id"), "0") ? 1 : 0, "is_collect", mine(r, "favourites", me, "article_id", string(a, "id")) ? 1 : 0,
                    "is_attention", mine(r, "follows", me, "to_member_id", string(a, "member_id")) ? "1" : "0",
                    "share_url", "http://www.farm-news.example/index.php?m=Api&c=Index&a=getArticleCon&id=" + string(a, "id"),
                    "goods_list", goods, "adv", map("id", string(adv, "id"), "images", string(adv, "images"), "ratio", string(adv, "ratio"), "url", string(adv, "url"))));
        });
        b.route("Index/getArticleCon", r -> {
            Map<String, Object> a = readable(r, r.store.find("articles", "id", r.number("id")));
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>");
            if (a != null && a.containsKey("con")) html.append(string(a, "con"));
            for (Object o : a != null && a.get("con_list") instanceof List ? (List<?>) a.get("con_list") : new ArrayList<>()) {
                Map<?, ?> item = o instanceof Map ? (Map<?, ?>) o : Collections.emptyMap();
                String img = item.get("img") == null ? "" : String.valueOf(item.get("img"));
                html.append(img.isEmpty() ? "<p>" + escape(String.valueOf(item.get("text"))) + "</p>" : "<p><img src=\"" + escape(img) + "\" width=\"100%\"></p>");
            }
            return html.append(a == null ? "<p>文章不存在</p>" : "").append("</body></html>").toString();
        });
        b.route("Index/clickMemberList", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> k : Store.newestFirst(r.store.where("likes", k -> string(k, "article_id").equals(r.param("article_id")) && Req.num(k.get("comm_id")) == 0))) {
                Map<String, Object> m = r.store.find("members", "id", string(k, "member_id"));
                list.add(map("member_id", string(m, "id"), "member_nick", string(m, "nickname"), "member_avatar", string(m, "avatar")));
            }
            return ok(map("hasmore", false, "list", list));
        });
        b.route("Index/commentList", r -> {
            Map<String, Object> me = r.member();
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> c : Store.newestFirst(r.store.where("comments", c -> string(c, "article_id").equals(r.param("article_id"))
                    && Req.num(c.get("comm_id")) == r.number("comm_id")))) {
                list.add(comment(r, c, me));
            }
            return ok(r.page(list, 10));
        });
        b.route("Index/commentCon", r -> {
            Map<String, Object> c = r.store.find("comments", "id", r.number("id"));
            return c == null ? fail("评论不存在") : ok(comment(r, c, r.member()));
        });
        b.route("Article/addComment", r -> {
            Map<String, Object> me = r.member(), a = r.store.find("articles", "id", r.number("article_id"));
            Map<String, Object> parent = r.number("comm_id") == 0 ? null : r.store.find("comments", "id", r.number("comm_id"));
            if (me == null) return fail("请先登录");
            if (a == null || r.number("comm_id") != 0 && (parent == null || !string(parent, "article_id").equals(string(a, "id")))) return fail("文章不存在");
            if (r.param("con").trim().isEmpty()) return fail("请输入评论内容");
            r.store.insert("comments", map("article_id", string(a, "id"), "comm_id", String.valueOf(r.number("comm_id")), "member_id", string(me, "id"),
                    "con", r.param("con").trim(), "add_time", Social.now(), "num_up", "0"));
            return ok("评论成功");
        });
        b.route("Article/delComment", r -> {
            Map<String, Object> me = r.member(), c = r.store.find("comments", "id", r.number("id"));
            if (me == null || c == null || !string(c, "member_id").equals(string(me, "id"))) return fail("不能删除该评论");
            r.store.table("comments").removeIf(x -> x == c || string(x, "comm_id").equals(string(c, "id")));
            r.store.table("likes").removeIf(x -> string(x, "comm_id").equals(string(c, "id")));
            return ok("删除成功");
        });
        b.route("Article/onClick", r -> {
            Map<String, Object> me = r.member(), a = r.store.find("articles", "id", r.number("article_id"));
            Map<String, Object> target = r.number("comm_id") == 0 ? a : r.store.find("comments", "id", r.number("comm_id"));
            String comm = String.valueOf(r.number("comm_id"));
            if (me == null) return fail("请先登录");
            if (a == null || target == null) return fail("文章不存在");
            if (liked(r, me, string(a, "id"), comm)) return fail("您已经赞过了");
            r.store.insert("likes", map("article_id", string(a, "id"), "member_id", string(me, "id"), "comm_id", comm, "add_time", Social.now()));
            target.put("num_up", String.valueOf(Req.num(target.get("num_up")) + 1));
            return ok("点赞成功");
        });
        b.route("Article/onCollect", r -> {
            Map<String, Object> me = r.member(), a = r.store.find("articles", "id", r.number("article_id"));
            if (me == null || a == null) return fail("请先登录");
            r.store.table("favourites").removeIf(f -> string(f, "member_id").equals(string(me, "id")) && string(f, "article_id").equals(string(a, "id")));
            if (r.param("type").equals("del")) return ok("已取消收藏");
            r.store.insert("favourites", map("member_id", string(me, "id"), "article_id", string(a, "id"), "add_time", Social.now()));
            return ok("收藏成功");
        });
        b.route("Article/onShare", r -> {
            Map<String, Object> me = r.member(), a = r.store.find("articles", "id", r.number("article_id"));
            if (me == null || a == null) return fail("请先登录");
            int points = Math.min(Req.num(a.get("ad_point")), Req.num(a.get("ad_point_all")));
            if (points <= 0 || string(a, "member_id").equals(string(me, "id"))) return ok("分享成功");
            a.put("ad_point_all", String.valueOf(Req.num(a.get("ad_point_all")) - points));
            Social.points(r.store, me, points, "分享文章");
            return ok("分享成功，获得" + points + "积分");
        });
        b.route("Index/advHits", r -> {
            Map<String, Object> adv = r.store.find("adverts", "id", r.number("id"));
            if (adv == null) return fail("广告不存在");
            adv.put("hits", String.valueOf(Req.num(adv.get("hits")) + 1));
            return ok("统计成功");
        });
        b.route("Member/onAttention", r -> {
            Map<String, Object> me = r.member(), m = r.store.find("members", "id", r.number("member_id"));
            if (me == null || m == null || m == me) return fail("不能关注");
            r.store.table("follows").removeIf(f -> string(f, "member_id").equals(string(me, "id")) && string(f, "to_member_id").equals(string(m, "id")));
            if (r.param("type").equals("del")) return ok("已取消关注");
            r.store.insert("follows", map("member_id", string(me, "id"), "to_member_id", string(m, "id"), "add_time", Social.now()));
            return ok("关注成功");
        });
        b.route("Index/getMemberInfo", r -> {
            Map<String, Object> me = r.member(), m = r.store.find("members", "id", r.number("member_id"));
            if (m == null) return fail("用户不存在");
            String id = string(m, "id");
            if (me != null && me != m) r.store.insert("visits", map("member_id", string(me, "id"), "to_member_id", id, "add_time", Social.now()));
            return ok(map("member_id", id, "member_nick", string(m, "nickname"), "member_avatar", string(m, "avatar"), "member_bg", string(m, "bg"),
                    "member_intro", string(m, "signature"), "auth_name", string(m, "auth_name"),
                    "attention_num", String.valueOf(r.store.where("follows", f -> string(f, "member_id").equals(id)).size()),
                    "fans_num", String.valueOf(r.store.where("follows", f -> string(f, "to_member_id").equals(id)).size()),
                    "is_attention", mine(r, "follows", me, "to_member_id", id) ? "1" : "0"));
        });
        b.route("Index/getMemberArticle", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> a : Store.newestFirst(r.store.where("articles", a -> string(a, "member_id").equals(r.param("member_id"))
                    && string(a, "sc_id").isEmpty() && (a.get("state") == null || Req.num(a.get("state")) == 1)))) {
                list.add(map("id", string(a, "id"), "title", string(a, "title"), "images", Store.list(a, "images"),
                        "member_nick", string(r.store.find("members", "id", string(a, "member_id")), "nickname")));
            }
            return ok(r.page(list, 10));
        });
        b.route("Index/questionsList", r -> {
            List<Map<String, Object>> list = Store.newestFirst(r.store.where("questions", q -> string(q, "to_id").equals(r.param("member_id"))));
            return ok(r.page(list, 10));
        });
        b.route("Index/questionsCon", r -> {
            Map<String, Object> q = r.store.find("questions", "id", r.number("id"));
            if (q == null) return fail("问题不存在");
            q.put("hits", String.valueOf(Req.num(q.get("hits")) + 1));
            return ok(q);
        });
        b.route("Member/questionsAdd", r -> {
            Map<String, Object> me = r.member(), m = r.store.find("members", "id", r.number("member_id"));
            if (me == null || m == null || m == me) return fail("不能向该用户提问");
            if (r.param("con").trim().isEmpty()) return fail("请输入问题");
            r.store.insert("questions", map("from_id", string(me, "id"), "to_id", string(m, "id"), "questions_con", r.param("con").trim(),
                    "answers_con", "", "hits", "0", "add_time", Social.now()));
            return ok("提问成功");
        });
        b.route("Member/questionsDel", r -> {
            Map<String, Object> me = r.member(), q = r.store.find("questions", "id", r.number("id"));
            if (me == null || q == null || !string(q, "from_id").equals(string(me, "id"))) return fail("不能删除该问题");
            r.store.table("questions").remove(q);
            return ok("删除成功");
        });
        b.route("Member/answersAdd", r -> {
            Map<String, Object> me = r.member(), q = r.store.find("questions", "id", r.number("id"));
            if (me == null || q == null || !string(q, "to_id").equals(string(me, "id"))) return fail("不能回答该问题");
            if (r.param("con").trim().isEmpty()) return fail("请输入回答");
            q.put("answers_con", r.param("con").trim());
            return ok("回答成功");
        });
        b.route("Member/fieldUpdate", r -> {
            Map<String, Object> me = r.member();
            String field = r.param("field").equals("intro") ? "signature" : r.param("field").equals("nick") ? "nickname" : null;
            if (me == null || field == null) return fail("修改失败");
            if (field.equals("nickname") && r.param("val").trim().isEmpty()) return fail("昵称不能为空");
            me.put(field, r.param("val").trim());
            return ok("修改成功");
        });
    }

    /** The article, or null when it is missing or a column's paid article that the member has not subscribed to. */
    private static Map<String, Object> readable(Req r, Map<String, Object> a) {
        Map<String, Object> me = r.member();
        return a == null || string(a, "sc_id").isEmpty() || string(a, "probation").equals("1") || me != null && !r.store.where("subscriptions",
                x -> string(x, "member_id").equals(string(me, "id")) && string(x, "sc_id").equals(string(a, "sc_id"))).isEmpty() ? a : null;
    }

    /** A comment or reply as the lists and the comment page show it to the member `me` (null: logged out). */
    private static Map<String, Object> comment(Req r, Map<String, Object> c, Map<String, Object> me) {
        Map<String, Object> m = r.store.find("members", "id", string(c, "member_id"));
        return map("id", string(c, "id"), "article_id", string(c, "article_id"), "member_id", string(c, "member_id"),
                "member_nick", string(m, "nickname"), "member_avatar", string(m, "avatar"), "con", string(c, "con"), "add_time", string(c, "add_time"),
                "num_up", String.valueOf(Req.num(c.get("num_up"))), "is_click", liked(r, me, string(c, "article_id"), string(c, "id")) ? 1 : 0);
    }

    private static boolean liked(Req r, Map<String, Object> me, String articleId, String comm) {
        return me != null && !r.store.where("likes", k -> string(k, "member_id").equals(string(me, "id")) && string(k, "article_id").equals(articleId)
                && Req.num(k.get("comm_id")) == Req.num(comm)).isEmpty();
    }

    /** Whether `me` has a row in the table whose field is the value. */
    private static boolean mine(Req r, String table, Map<String, Object> me, String field, String value) {
        return me != null && !r.store.where(table, x -> string(x, "member_id").equals(string(me, "id")) && string(x, field).equals(value)).isEmpty();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
