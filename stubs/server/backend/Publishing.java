/* Part of the backend stand-in (see Backend): the calls of own articles and publishing (Article/...).
 * A saved article goes into the articles table that the home feed, the article page and the personal centre read;
 * no one reviews articles here, so a saved one is published at once. Promotion points come from the member's points. */
package backend;

import static backend.Backend.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Publishing {
    /** The least total and per-click points of a promotion. */
    static final int ALL_MIN = 100, ONE_MIN = 1;
    /** Review states: 0 pending, 1 published, 2 refused (with a cause); shown before the title in My articles. */
    private static final String[] STATES = {"【审核中】", "【已发布】", "【审核失败】"};

    static void register(Backend b) {
        b.route("Article/index", r -> {
            Map<String, Object> m = r.member();
            List<Object> list = new ArrayList<>();
            if (m == null) return fail(page(list, 1, 1));
            List<Map<String, Object>> mine = r.store.where("articles", a -> Store.string(a, "member_id").equals(Store.string(m, "id")));
            Collections.reverse(mine);
            for (Map<String, Object> a : mine) {
                list.add(map("id", Store.string(a, "id"), "title", Store.string(a, "title"),
                        "category", Store.string(r.store.find("categories", "id", Store.string(a, "cat_id")), "title"),
                        "num_look", String.valueOf(Req.num(a.get("num_look"))), "add_time", Store.string(a, "add_time"),
                        "status", STATES[state(a)], "cause", Store.string(a, "cause"), "images", Store.list(a, "images")));
            }
            return ok(r.page(list, 10));
        });
        b.route("Article/delete", r -> {
            Map<String, Object> a = own(r);
            if (a == null) return fail("文章不存在");
            r.store.table("articles").remove(a);
            return ok("删除成功");
        });
        b.route("Article/getCategory", r -> {
            List<Object> cats = new ArrayList<>();
            for (Map<String, Object> c : r.store.table("categories")) cats.add(map("id", Store.string(c, "id"), "title", Store.string(c, "title")));
            return ok(cats);
        });
        b.route("Article/getPoints", r -> {
            Map<String, Object> m = r.member();
            return m == null ? fail(map("error", "请先登录")) : ok(map("all_min", String.valueOf(ALL_MIN),
                    "one_min", String.valueOf(ONE_MIN), "member_points", String.valueOf(Req.num(m.get("points")))));
        });
        Route upload = r -> {
            byte[] file = r.files.getOrDefault("avatar", r.files.get(""));
            if (r.member() == null) return fail("请先登录");
            return file == null ? fail("没有收到文件")
                    : ok(r.backend.keepUpload(r.fileNames.getOrDefault("avatar", "upload." + r.param("type")), file));
        };
        b.route("Article/picUpload", upload);
        b.route("Article/voiceUpload", upload);
        // The cover is the picture itself, served back where it already is.
        b.route("Article/coverSave", r -> r.member() == null ? fail("请先登录")
                : r.param("img").contains("/uploads/") ? ok(r.param("img")) : fail("图片不存在"));
        b.route("Article/save", r -> save(r, null));
        b.route("Article/update", r -> {
            Map<String, Object> a = own(r);
            return a == null ? fail("文章不存在") : save(r, a);
        });
        b.route("Article/getArticleInfo", r -> {
            Map<String, Object> a = own(r);
            if (a == null) return fail(map("error", "文章不存在"));
            return ok(map("cat_id", Store.string(a, "cat_id"), "is_original", String.valueOf(Req.num(a.get("is_original"))),
                    "title", Store.string(a, "title"), "voice", Store.string(a, "voice"), "images", Store.list(a, "images"),
                    "con_list", items(a)));
        });
    }

    /** The article of the request's id, when it is the member's own. */
    private static Map<String, Object> own(Req r) {
        Map<String, Object> m = r.member(), a = r.store.find("articles", "id", r.param("id"));
        return m == null || a == null || !Store.string(a, "member_id").equals(Store.string(m, "id")) ? null : a;
    }

    private static int state(Map<String, Object> a) {
        return a.get("state") == null ? 1 : Req.num(a.get("state"));
    }

    /** The content as the editor takes it: the saved items, or those of the HTML of an article written elsewhere. */
    @SuppressWarnings("unchecked")
    private static List<Object> items(Map<String, Object> a) {
        if (a.get("con_list") instanceof List) return (List<Object>) a.get("con_list");
        List<Object> items = new ArrayList<>();
        Matcher m = Pattern.compile("<img src=\"([^\"]*)\"|<p>([^<]+)</p>").matcher(Store.string(a, "con"));
        while (m.find()) items.add(m.group(1) != null ? map("type", "img", "img", m.group(1)) : map("type", "text", "text", m.group(2)));
        return items;
    }

    /** The HTML that the article page shows, made from the items. */
    private static String html(List<Object> items) {
        StringBuilder con = new StringBuilder();
        for (Object o : items) {
            Map<?, ?> i = (Map<?, ?>) o;
            con.append("img".equals(i.get("type")) ? "<p><img src=\"" + i.get("img") + "\"/></p>"
                    : "<p>" + String.valueOf(i.get("text")).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</p>");
        }
        return con.toString();
    }

    /** Article/save (a null article) and Article/update: the content comes as con_list fields, one JSON item each. */
    private static Object save(Req r, Map<String, Object> a) {
        Map<String, Object> m = r.member();
        if (m == null) return fail("请先登录");
        if (r.param("title").trim().isEmpty()) return fail("文章标题不能为空");
        if (r.store.find("categories", "id", r.param("cat_id")) == null) return fail("请选择文章分类");
        int all = r.number("ad_point_all"), one = r.number("ad_point"), points = Req.num(m.get("points"));
        int more = all - (a == null ? 0 : Req.num(a.get("ad_point_all")));
        if (all > 0 && (all < ALL_MIN || one < ONE_MIN || one > all) || more > points) return fail("推广积分设置有误");
        List<Object> content = new ArrayList<>();
        for (String item : r.all.getOrDefault("con_list", new ArrayList<>())) {
            Object o = GSON.fromJson(item, Object.class);
            if (o instanceof List) content.addAll((List<?>) o); else content.add(o);
        }
        List<Object> covers = new ArrayList<>();
        for (String img : r.param("images").split(",")) if (!img.isEmpty()) covers.add(img);
        if (more != 0) Social.points(r.store, m, -more, "文章推广");
        Map<String, Object> row = map("member_id", Store.string(m, "id"), "cat_id", r.param("cat_id"), "title", r.param("title").trim(),
                "digest", r.param("digest").trim(), "images", covers, "voice", r.param("voice"), "addr", r.param("addr"),
                "con_list", content, "con", html(content), "is_original", String.valueOf(r.number("is_original")),
                "ad_point", String.valueOf(one), "ad_point_all", String.valueOf(all), "is_tg", all > 0 ? "1" : "0",
                "state", "1", "cause", "");
        if (a != null) {
            a.putAll(row);
            return ok("修改成功");
        }
        row.put("add_time", Social.now());
        row.put("num_look", "0");
        row.put("num_up", "0");
        row.put("goods", new ArrayList<>());
        r.store.insert("articles", row);
        return ok("发布成功");
    }
}
