/* Part of the backend stand-in (see Backend): the calls of the account screens: login, registration, forgotten password. */
package backend;

import static backend.Backend.*;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Account {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Backend b) {
        // LoginActivity and RegisterActivity read datas as an object on fail too.
        b.route("Login/index", r -> {
            Map<String, Object> m = r.store.find("members", "mobile", r.param("mobile"));
            if (m == null || r.param("password").isEmpty() || !r.param("password").equals(Store.string(m, "password"))) return fail(map("error", "手机号或密码错误"));
            m.put("key", UUID.randomUUID().toString().replace("-", ""));
            return ok(login(m));
        });
        b.route("Member/jpushRegistrationIDSave", r -> {
            Map<String, Object> m = r.member();
            if (m == null) return fail("请先登录");
            m.put("registration_id", r.param("Registration_id"));
            return ok("保存成功");
        });
        // SMS codes: none is sent; each is logged and kept in the table sms_codes for the check.
        b.route("Register/mobileCodeSend", r -> r.store.find("members", "mobile", r.param("mobile")) != null
                ? fail("该手机号已注册") : sendCode(r.store, r.param("mobile"), "reg"));
        b.route("Register/mobileCodeCheck", r -> codeOk(r.store, r.param("mobile"), "reg", r.param("captcha")) ? ok("验证成功") : fail("验证码错误"));
        b.route("Register/getHangyeList", r -> {
            List<Object> roles = new ArrayList<>();
            for (Map<String, Object> role : r.store.table("roles")) {
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> hy : r.store.where("industries", h -> Store.string(h, "role_id").equals(Store.string(role, "id")))) {
                    items.add(map("hy_id", Store.string(hy, "id"), "hy_title", Store.string(hy, "title")));
                }
                roles.add(map("role_id", Req.num(role.get("id")), "role_title", Store.string(role, "title"), "item", items));
            }
            return ok(roles);
        });
        b.route("Register/regSave", r -> {
            if (!codeOk(r.store, r.param("mobile"), "reg", r.param("captcha"))) return fail(map("error", "验证码错误"));
            if (r.store.find("members", "mobile", r.param("mobile")) != null) return fail(map("error", "该手机号已注册"));
            if (r.param("password").isEmpty() || r.param("nickname").isEmpty()) return fail(map("error", "请填写昵称和密码"));
            Map<String, Object> m = r.store.insert("members", map("mobile", r.param("mobile"), "password", r.param("password"),
                    "nickname", r.param("nickname"), "key", UUID.randomUUID().toString().replace("-", ""), "avatar", "",
                    "signature", "", "hy_id", r.param("hy_id"), "role_id", r.param("role_id"), "area", r.param("area")));
            useCode(r.store, r.param("mobile"), "reg");
            return ok(login(m));
        });
        b.route("Login/mobileCodeSendForPass", r -> r.store.find("members", "mobile", r.param("mobile")) == null
                ? fail("该手机号未注册") : sendCode(r.store, r.param("mobile"), "pass"));
        b.route("Login/mobileCodeCheckForPass", r -> codeOk(r.store, r.param("mobile"), "pass", r.param("captcha")) ? ok("验证成功") : fail("验证码错误"));
        b.route("Login/passUpdate", r -> {
            Map<String, Object> m = r.store.find("members", "mobile", r.param("mobile"));
            if (m == null || !codeOk(r.store, r.param("mobile"), "pass", r.param("captcha"))) return fail("验证码错误");
            if (r.param("password").isEmpty()) return fail("请输入新密码");
            m.put("password", r.param("password"));
            useCode(r.store, r.param("mobile"), "pass");
            return ok("修改成功");
        });
    }

    private static Map<String, Object> login(Map<String, Object> m) {
        return map("mobile", Store.string(m, "mobile"), "nickname", Store.string(m, "nickname"), "userid", Store.string(m, "id"), "key", Store.string(m, "key"));
    }

    static Map<String, Object> sendCode(Store store, String mobile, String kind) {
        if (!mobile.matches("1\\d{10}")) return fail("手机号格式错误");
        useCode(store, mobile, kind);
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        store.table("sms_codes").add(map("mobile", mobile, "kind", kind, "code", code));
        System.out.println("[backend] SMS code for " + mobile + " (" + kind + "): " + code);
        return ok("发送成功");
    }

    static boolean codeOk(Store store, String mobile, String kind, String captcha) {
        return !captcha.isEmpty() && !store.where("sms_codes", c -> Store.string(c, "mobile").equals(mobile)
                && Store.string(c, "kind").equals(kind) && Store.string(c, "code").equals(captcha)).isEmpty();
    }

    static void useCode(Store store, String mobile, String kind) {
        store.table("sms_codes").removeIf(c -> Store.string(c, "mobile").equals(mobile) && Store.string(c, "kind").equals(kind));
    }
}
