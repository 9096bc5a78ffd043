#!/usr/bin/env python3
"""Stand-in for the app's server, which can't be had here.

A small HTTP server on loopback that keeps its own state (users, tokens, SMS codes, invite codes,
ads ...) seeded from seed.json and the seed-*.json files beside it, and answers the app's calls
(see the app's helper/AgentService) from that state. Every reply is the app's envelope
{"status": 1 | error code, "message": "...", "data": ...}; status 1 is success.

Run: python3 stubs/backend/server.py [--port 8086]. SMS codes it "sends" are printed to its log
and can be read at GET /debug/sms?phone=...
"""
import argparse
import json
import os
import random
import threading
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
LOCK = threading.Lock()


class State:
    def __init__(self, seed):
        self.seed = seed
        self.users = [dict(u) for u in seed["users"]]
        self.ads = seed["ads"]
        self.tokens = {}       # token -> userId
        self.sms = {}          # phone -> code
        self.used_codes = set()
        self.pending_wechat = {}  # pending userId -> openId of a WeChat user with no phone yet

    def user_by(self, key, value):
        return next((u for u in self.users if value and u.get(key) == value), None)

    def new_token(self, user):
        token = uuid.uuid4().hex
        self.tokens[token] = user["userId"]
        return token

    def new_user(self, phone, invite_code, open_id=""):
        n = len(self.users) + 1001
        user = {"userId": "u%d" % n, "userName": phone, "agentId": "a%d" % n, "nickName": phone[-4:],
                "avatar": "", "inviteCode": "INV%d" % n, "superInviteCode": invite_code, "rate": "0.3",
                "role": "COMMON", "status": "OPEN", "wechatOpenId": open_id}
        self.users.append(user)
        return user


def public(user):
    return {k: v for k, v in user.items() if k != "wechatOpenId"}


def ok(data=None, message="成功"):
    return {"status": 1, "message": message, "data": data}


def fail(status, message, data=None):
    return {"status": status, "message": message, "data": data}


class Api:
    """One method per call; each gets the request's parameters and the signed-in user (or None)."""

    def __init__(self, state):
        self.s = state

    def check_code(self, phone, code):
        if not code:
            return fail(1002, "请输入验证码")
        if self.s.sms.get(phone) != code:
            return fail(1003, "验证码错误")
        return None

    def post_user_checkLogin(self, p, user):
        return ok(True) if user else fail(401, "登录已失效，请重新登录")

    def get_user_info(self, p, user):
        return ok(public(user)) if user else fail(401, "登录已失效，请重新登录")

    def get_ad_info(self, p, user):
        for ad in self.s.ads:
            if ad["status"] == p.get("status") and ad["type"] == p.get("type"):
                return ok(ad["ad"])
        return fail(0, "暂无广告")

    def post_login_wechat(self, p, user):
        code = p.get("code", "")
        parts = code.split(":")
        if len(parts) != 3 or parts[0] != "wx" or code in self.s.used_codes:
            return fail(1101, "微信授权无效，请重试")
        self.s.used_codes.add(code)
        open_id = parts[1]
        known = self.s.user_by("wechatOpenId", open_id)
        if known:
            return ok(self.s.new_token(known))
        pending = "w%d" % (len(self.s.pending_wechat) + 1)
        self.s.pending_wechat[pending] = open_id
        return {"status": 2, "message": "请绑定手机号", "data": json.dumps({"userId": pending, "inviteCode": ""})}

    def post_sms_send(self, p, user):
        phone = p.get("phone", "")
        if len(phone) != 11 or not phone.isdigit():
            return fail(1001, "手机号码格式不正确")
        code = "%06d" % random.randint(0, 999999)
        self.s.sms[phone] = code
        print("SMS to %s: %s" % (phone, code), flush=True)
        return ok(True, "短信验证码已发送")

    def get_phone_registered(self, p, user):
        return ok(self.s.user_by("userName", p.get("phone")) is not None)

    def post_login_phone(self, p, user):
        phone, invite = p.get("phone", ""), p.get("inviteCode", "")
        error = self.check_code(phone, p.get("code", ""))
        if error:
            return error
        known = self.s.user_by("userName", phone)
        if not known:
            if not invite:
                return fail(1004, "请输入邀请码")
            if not self.s.user_by("inviteCode", invite):
                return fail(1005, "邀请码不存在")
            known = self.s.new_user(phone, invite)
        del self.s.sms[phone]
        return ok({"token": self.s.new_token(known), "user": public(known)})

    def post_phone_check(self, p, user):
        """data 1: the number is registered; status 1: it belongs to a user already (it will be
        bound to the new WeChat account), status 2: it is free."""
        known = self.s.user_by("userName", p.get("phone"))
        if known:
            return ok(1, "该手机号已注册")
        return {"status": 2, "message": "该手机号未注册", "data": 0}

    def post_bind_phone(self, p, user):
        phone, invite = p.get("phone", ""), p.get("inviteCode", "")
        open_id = self.s.pending_wechat.get(p.get("userId", ""))
        if not open_id:
            return fail(1102, "微信授权已失效，请重新登录")
        error = self.check_code(phone, p.get("code", ""))
        if error:
            return error
        known = self.s.user_by("userName", phone)
        if known:
            known["wechatOpenId"] = open_id
        else:
            if not invite or not self.s.user_by("inviteCode", invite):
                return fail(1005, "邀请码不存在") if invite else fail(1004, "请输入邀请码")
            known = self.s.new_user(phone, invite, open_id)
        del self.s.sms[phone]
        del self.s.pending_wechat[p["userId"]]
        return ok(self.s.new_token(known))

    def get_debug_sms(self, p, user):
        return ok(self.s.sms.get(p.get("phone")))

    def get_debug_home(self, p, user):
        return ok(HERE)

    # ---- main screen: statics, relation, agent info, pop-up ad ----

    # ---- shop tab: CMS pages, product catalogue ----

    SHOP_SORTS = {"SALES": "sales", "PROMOTION_PRICE": "promotionPrice", "COUPON_PRICE": "couponPrice"}
    SHOP_HIDDEN = ("tags", "category", "recommendUrl")

    def shop_product(self, key):
        """A catalogue product by id, commission id or shop product id."""
        return next((q for q in self.s.seed["shopProducts"] if key in (q["id"], q["commissionId"], q["prodId"])), None)

    def shop_cms(self, product):
        return {k: v for k, v in product.items() if k not in self.SHOP_HIDDEN}

    def shop_module(self, module):
        """A module as the app reads it: inline product ids become the products, also in sticky tabs."""
        module = json.loads(json.dumps(module))
        wrap = module.get("recomProducts")
        if wrap is not None:
            wrap["products"] = [self.shop_cms(self.shop_product(i)) for i in wrap.pop("productIds", [])]
        for content in (module.get("jsonContent") or {}).get("contents", []):
            content["productModule"] = self.shop_module(content["productModule"])
        return module

    def get_cms_page(self, p, user):
        page_id = p.get("pageId", "").strip()
        for page in self.s.seed["shopPages"]:
            if page["pageId"] == page_id and page["status"] == p.get("status") and page["type"] == p.get("type"):
                return ok([self.shop_module(m) for m in page["modules"]])
        return fail(1301, "页面不存在")

    def get_cms_products(self, p, user):
        """One page (0-based) of a CMS query: products tagged with the query ("all": any) in the
        category if one is given, less the ones the page shows on top, in the asked order."""
        query, category = p.get("query") or "all", p.get("category")
        shown = set(filter(None, (p.get("commissionIds") or "").split(",")))
        found = [q for q in self.s.seed["shopProducts"] if (query == "all" or query in q["tags"])
                 and (not category or q["category"] == category) and q["commissionId"] not in shown]
        sort = p.get("sort") or ""
        field = self.SHOP_SORTS.get(sort.rsplit("_", 1)[0])
        if field:
            found.sort(key=lambda q: float(q[field]), reverse=sort.endswith("_DESC"))
        page, size = int(p.get("page") or 0), max(1, int(p.get("pageSize") or 10))
        items = found[page * size:(page + 1) * size]
        return ok({"page": page, "pageNo": page + 1, "pageSize": size, "total": len(found),
                   "totalPage": (len(found) + size - 1) // size, "list": [self.shop_cms(q) for q in items]})

    def get_promote_data(self, p, user):
        """The promote data behind a product's coupon button; none when the product has no link."""
        q = self.shop_product(p.get("productId", ""))
        if q is None:
            return fail(1201, "商品不存在")
        if not q.get("recommendUrl"):
            return ok(None, "商品已下架")
        yuan = lambda fen: "%.2f" % (int(fen) / 100)
        return ok({"id": q["id"], "prodId": q["prodId"], "prodName": q["name"], "recommendUrl": q["recommendUrl"],
                   "promotionPrice": yuan(q["promotionPrice"]), "salesPrice": yuan(q["price"]),
                   "salesQuantity": q["sales"], "couponPrice": int(q["couponPrice"]) // 100,
                   "commissionRate": q["commissionRate"], "commissionAmount": yuan(q["commissionAmount"]),
                   "imageUrl": q["imgUrl"], "sourcePlatType": q["sourcePlatType"], "platType": q.get("platType"),
                   "es": q["es"]})

    def post_promote_super(self, p, user):
        """The promote link of a product found by a shop search, known to the catalogue by its shop id."""
        q = self.shop_product(p.get("prodId", ""))
        if q is None or not q.get("recommendUrl"):
            return ok(None, "商品已下架")
        return ok({"prodId": q["prodId"], "recommendUrl": q["recommendUrl"]})

    # ---- discover tab: channels, posts ----

    # ---- mine tab: balance, income, requests, banner ----


class Handler(BaseHTTPRequestHandler):
    api = None

    def handle_call(self, method):
        url = urlparse(self.path)
        params = {k: v[0] for k, v in parse_qs(url.query).items()}
        if method == "post":
            length = int(self.headers.get("Content-Length") or 0)
            body = self.rfile.read(length).decode("utf-8") if length else ""
            if "json" in (self.headers.get("Content-Type") or ""):
                params.update(json.loads(body or "{}"))
            else:
                params.update({k: v[0] for k, v in parse_qs(body).items()})
        name = method + "_" + url.path.strip("/").replace("/", "_")
        call = getattr(self.api, name, None)
        if call is None:
            self.send_error(404)
            return
        with LOCK:
            user_id = self.api.s.tokens.get(self.headers.get("token") or "")
            user = self.api.s.user_by("userId", user_id)
            reply = call(params, user)
        data = json.dumps(reply, ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        if self.path.startswith("/static/"):
            self.send_static()
        else:
            self.handle_call("get")

    def do_POST(self):
        self.handle_call("post")

    def send_static(self):
        name = os.path.basename(urlparse(self.path).path)
        path = os.path.join(HERE, "static", name)
        if not os.path.isfile(path):
            self.send_error(404)
            return
        with open(path, "rb") as f:
            data = f.read()
        kind = "image/png" if name.endswith(".png") else "text/html; charset=utf-8"
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        print("%s %s" % (self.command, self.path), flush=True)


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=8086)
    args = parser.parse_args()
    seed = {}
    for name in sorted(n for n in os.listdir(HERE) if n.startswith("seed") and n.endswith(".json")):
        with open(os.path.join(HERE, name), encoding="utf-8") as f:
            seed.update(json.load(f))
    Handler.api = Api(State(seed))
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("back-end stand-in on http://127.0.0.1:%d/" % args.port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
