/*
 * Part of the backend stand-in (see Backend): the calls of earnings, wealth and cash-out, settings, account.
 * Members rows: points (see Social), auth_income (0 none, 1 under review, 2 granted, 3 refused), is_income (on/off),
 * wx_openid, wx_unionid, wx_nick (the bound WeChat), auth_vip, vip_name.
 * Table cash {member_id, cash_money, status (0 under review, 1 paid, 2 refused), error, add_time}.
 * Member/fieldUpdate (nick, intro) is Articles'.
 * SMS codes go through Account's: none is sent, each is logged.
 * Points turn into money at RATE points a yuan; a cash-out takes whole yuan from MIN_POINTS points up.
 */
package backend;

import static backend.Backend.*;
import static backend.Store.string;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class Wealth {
    static final int RATE = 100;
    static final int MIN_POINTS = 1000;
    private static final String[] CASH_STATUS = {"审核中", "已到账", "未通过"};

    static void register(Backend b) {
        b.route("Member/getCashInfo", r -> {
            Map<String, Object> m = r.member();
            if (m == null) return fail("请先登录");
            int audit = 0;
            for (Map<String, Object> c : cash(r.store, m)) {
                if (string(c, "status").equals("0")) audit += Req.num(c.get("cash_money"));
            }
            return ok(map("member_points", String.valueOf(Req.num(m.get("points"))), "member_money", Req.num(m.get("points")) / (double) RATE,
                    "min_points", MIN_POINTS, "sum_money", withdrawable(m), "audit_money", audit, "is_wx_bind", bound(m),
                    "note_str", MIN_POINTS + "积分起可提现，" + RATE + "积分=1元，提现到绑定的微信，审核后到账"));
        });
        b.route("Member/cashList", r -> {
            Map<String, Object> m = r.member();
            List<Object> list = new ArrayList<>();
            if (m == null) return fail(map("hasmore", false, "list", list));
            List<Map<String, Object>> rows = cash(r.store, m);
            Collections.reverse(rows);
            for (Map<String, Object> c : rows) {
                list.add(map("cash_money", string(c, "cash_money"), "status_text", CASH_STATUS[Req.num(c.get("status"))],
                        "date_text", string(c, "add_time"), "error_text", string(c, "error")));
            }
            return ok(r.page(list, 10));
        });
        b.route("Member/applyCash", r -> {
            Map<String, Object> m = r.member();
            if (m == null) return fail("请先登录");
            if (!bound(m)) return fail("请先绑定微信");
            if (Req.num(m.get("points")) < MIN_POINTS) return fail("积分满" + MIN_POINTS + "才能提现");
            int money = r.number("money");
            if (money <= 0 || money > withdrawable(m)) return fail("提现金额须在1到" + withdrawable(m) + "元之间");
            Social.points(r.store, m, -money * RATE, "积分提现");
            r.store.insert("cash", map("member_id", string(m, "id"), "cash_money", String.valueOf(money), "status", "0",
                    "error", "", "add_time", Social.now()));
            return ok("提现申请已提交，等待审核");
        });
        b.route("Member/authIncome", r -> {
            Map<String, Object> m = r.member();
            if (m == null) return fail("请先登录");
            String state = string(m, "auth_income");
            if (state.equals("1") || state.equals("2")) return fail(state.equals("1") ? "申请审核中" : "已开通收益");
            m.put("auth_income", "1");
            return ok("申请已提交");
        });
        b.route("Member/getIncome", r -> {
            Map<String, Object> m = r.member();
            if (m == null) return fail(map("auth_income", 0, "is_income", "off"));
            return ok(map("auth_income", Req.num(m.get("auth_income")), "is_income", string(m, "is_income").equals("on") ? "on" : "off"));
        });
        b.route("Member/setIncome", r -> {
            Map<String, Object> m = r.member();
            if (m == null) return fail("请先登录");
            if (!string(m, "auth_income").equals("2")) return fail("收益未开通");
            if (!r.param("type").equals("on") && !r.param("type").equals("off")) return fail("参数错误");
            m.put("is_income", r.param("type"));
            return ok(r.param("type").equals("on") ? "收益已开启" : "收益已关闭");
        });
        b.route("Member/getInfo", r -> {
            Map<String, Object> m = r.member();
            if (m == null) return fail("请先登录");
            return ok(map("member_avatar", string(m, "avatar"), "member_intro", string(m, "signature"),
                    "auth_vip", Req.num(m.get("auth_vip")), "vip_name", string(m, "vip_name")));
        });
        b.route("Member/mobileCodeSendForBind", r -> {
            Map<String, Object> m = r.member();
            if (m == null) return fail("请先登录");
            if (!r.param("old_mobile").equals(string(m, "mobile"))) return fail("原手机号不正确");
            if (r.store.find("members", "mobile", r.param("new_mobile")) != null) return fail("该手机号已注册");
            return Account.sendCode(r.store, r.param("new_mobile"), "bind");
        });
        b.route("Member/mobileBind", r -> {
            Map<String, Object> m = r.member();
            if (m == null) return fail("请先登录");
            if (!Account.codeOk(r.store, r.param("new_mobile"), "bind", r.param("captcha"))) return fail("验证码错误");
            if (r.store.find("members", "mobile", r.param("new_mobile")) != null) return fail("该手机号已注册");
            m.put("mobile", r.param("new_mobile"));
            Account.useCode(r.store, r.param("new_mobile"), "bind");
            return ok("更换成功");
        });
        b.route("Member/mobileCodeSendForPass", r -> {
            Map<String, Object> m = r.member();
            return m == null ? fail("请先登录") : Account.sendCode(r.store, string(m, "mobile"), "pass");
        });
        b.route("Member/passUpdate", r -> {
            Map<String, Object> m = r.member();
            if (m == null) return fail("请先登录");
            if (!Account.codeOk(r.store, string(m, "mobile"), "pass", r.param("captcha"))) return fail("验证码错误");
            if (r.param("password").isEmpty()) return fail("请输入新密码");
            m.put("password", r.param("password"));
            Account.useCode(r.store, string(m, "mobile"), "pass");
            return ok("修改成功");
        });
        b.route("Member/getOAuthBind", r -> {
            Map<String, Object> m = r.member();
            return m == null ? fail("请先登录") : ok(map("wx_bind", bound(m), "wx_nick", string(m, "wx_nick")));
        });
        b.route("Member/wxOAuthBind", r -> {
            Map<String, Object> m = r.member();
            String openid = r.param("openid");
            if (m == null) return error("请先登录");
            if (openid.isEmpty() || openid.equals("null")) return error("微信授权失败");
            Map<String, Object> other = r.store.find("members", "wx_openid", openid);
            if (other != null && other != m) return error("该微信已绑定其他账号");
            m.put("wx_openid", openid);
            m.put("wx_unionid", r.param("unionid"));
            m.put("wx_nick", r.param("nick"));
            return ok("绑定成功");
        });
        b.route("Member/wxOAuthUnbind", r -> {
            Map<String, Object> m = r.member();
            if (m == null) return fail("请先登录");
            if (!bound(m)) return fail("未绑定微信");
            m.remove("wx_openid");
            m.remove("wx_unionid");
            m.remove("wx_nick");
            return ok("解绑成功");
        });
    }

    private static boolean bound(Map<String, Object> m) {
        return !string(m, "wx_openid").isEmpty();
    }

    /** Whole yuan that the member's points allow to take out; none below MIN_POINTS. */
    private static int withdrawable(Map<String, Object> m) {
        int points = Req.num(m.get("points"));
        return points < MIN_POINTS ? 0 : points / RATE;
    }

    private static List<Map<String, Object>> cash(Store store, Map<String, Object> m) {
        return store.where("cash", c -> string(c, "member_id").equals(string(m, "id")));
    }

    // A failure the app reads from "error" (BindWXData).
    private static Map<String, Object> error(String message) {
        Map<String, Object> f = fail(message);
        f.put("error", message);
        return f;
    }
}
