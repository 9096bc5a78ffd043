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
import datetime
import email.parser
import json
import os
import random
import struct
import threading
import time
import uuid
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
LOCK = threading.Lock()


class State:
    def __init__(self, seed):
        self.seed = seed
        self.users = [dict(u) for u in seed["users"] + seed.get("teamUsers", []) + seed.get("settingsUsers", [])]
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
                "avatar": "", "inviteCode": "INV%d" % n, "superInviteCode": "", "rate": "0.3",
                "role": "COMMON", "status": "OPEN", "wechatOpenId": open_id, "invitedBy": invite_code}
        self.users.append(user)
        return user


def png(path, width, height, rgb):
    """Writes a PNG of one colour, unless the file is there: the stand-in's own pictures."""
    if os.path.exists(path):
        return
    raw = b"".join(b"\0" + bytes(rgb) * width for _ in range(height))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)
    with open(path, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
                + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def public(user):
    # The app's userId is the WeChat-side id: blank until a WeChat account is bound (job 33).
    return {k: v if k != "userId" or user.get("wechatOpenId") else "" for k, v in user.items() if k != "wechatOpenId"}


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
        if user and user.get("status") == "CLOSE":
            return fail(403, "账号已停用")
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

    def post_agent_apply_read(self, p, user):
        """The user has seen the answer to their agent application."""
        if not user:
            return fail(401, "登录已失效，请重新登录")
        for app in self.mine_apps():
            if app["userId"] == user["userId"]:
                app["isRead"] = True
        return ok(True)

    def post_agent_apply(self, p, user):
        """A COMMON user who has invited enough users applies; their inviter (else an operator) reviews it."""
        if not user:
            return fail(401, "登录已失效，请重新登录")
        if user["role"] != "COMMON" or any(a["userId"] == user["userId"] for a in self.mine_apps()):
            return fail(1202, "无需重复申请")
        if self.mine_team_count(user) < self.s.seed.get("mineAgentCondition", 0):
            return fail(1203, "邀请人数未达到要求")
        inviter = self.s.user_by("inviteCode", user.get("invitedBy")) or self.s.user_by("role", "OPERATOR")
        self.mine_apps().append({"userId": user["userId"], "reviewer": inviter["userId"], "status": "APPLY",
                                 "isRead": False, "applyReason": "", "picUrl": ""})
        return ok("true")

    def post_agent_pass(self, p, user):
        """The reviewer passes a pending application (id: the applicant's userId): they become an agent."""
        if not user:
            return fail(401, "登录已失效，请重新登录")
        app = next((a for a in self.mine_apps() if a["userId"] == p.get("id") and a["reviewer"] == user["userId"]
                    and a["status"] == "APPLY"), None)
        if not app:
            return fail(1201, "该申请不存在或已处理")
        app.update(status="SUCCESS", isRead=False, updatedAt=datetime.datetime.now().strftime("%Y-%m-%d %H:%M"))
        applicant = self.s.user_by("userId", app["userId"])
        if applicant:
            applicant["role"] = "AGENT"
        return ok("true")

    def get_red_dots(self, p, user):
        """Key 1: a consumer who has invited enough users and not applied yet may now join as an agent."""
        if not user:
            return fail(401, "登录已失效，请重新登录")
        may_apply = (user["role"] == "COMMON" and not any(a["userId"] == user["userId"] for a in self.mine_apps())
                     and self.mine_team_count(user) >= self.s.seed.get("mineAgentCondition", 0))
        return ok({"1": may_apply})

    def get_relation_check(self, p, user):
        if not user:
            return fail(401, "登录已失效，请重新登录")
        return ok(self.s.seed["relations"].get(user["userId"], {"isOpen": False, "hasData": False}))

    # ---- shop tab: CMS pages, product catalogue ----

    SHOP_SORTS = {"SALES": "sales", "PROMOTION_PRICE": "promotionPrice", "COUPON_PRICE": "couponPrice"}
    SHOP_HIDDEN = ("tags", "category", "recommendUrl")

    def shop_product(self, key):
        """A catalogue product by id, commission id or shop product id."""
        q = next((q for q in self.s.seed["shopProducts"] if key in (q["id"], q["commissionId"], q["prodId"])), None)
        return q or self.discover_catalogue_product(key)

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
                   "totalPage": (len(found) + size - 1) // size, "data": [self.shop_cms(q) for q in items]})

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
                   "es": q["es"], "startfee": q["startfee"], "manjian": q["manjian"], "taokePwd": "￥%s￥" % q["prodId"].upper() if q["sourcePlatType"] == "1" else None,
                   "qrImage": self.share_qr(q), "imageUrls": [q["imgUrl"]] + self.detail_images(q, "img", self.detail_of(q)["images"] - 1)})

    def post_promote_super(self, p, user):
        """The promote link of a product found by a shop search, known to the catalogue by its shop id."""
        q = self.shop_product(p.get("prodId", ""))
        if q is None or not q.get("recommendUrl"):
            return ok(None, "商品已下架")
        return ok({"prodId": q["prodId"], "recommendUrl": q["recommendUrl"]})

    # ---- discover tab: channels, posts ----

    def discover(self):
        """The Discover feed's state (posts with their live share counts), built once from
        seed-discover.json; the PNGs its posts name are drawn on first use."""
        import re
        if not hasattr(self.s, "posts"):
            self.s.posts = [dict(post) for post in self.s.seed.get("discoverPosts", [])]
            self.s.products = {prod["id"]: prod for prod in self.s.seed.get("discoverProducts", [])}
            names = ["d-avatar.png"] + ["qr-%s.png" % pid for pid in self.s.products]
            names += re.findall(r"/static/(d-[\w-]+\.png)", json.dumps(self.s.seed.get("discoverPosts", [])))
            names += [prod["imageUrl"].rsplit("/", 1)[1] for prod in self.s.products.values()]
            for name in names:
                seed = zlib.crc32(name.encode())
                png(os.path.join(HERE, "static", name), 48, 48, (64 + seed % 192, 64 + (seed >> 8) % 192, 64 + (seed >> 16) % 192))
        return self.s.posts

    def discover_product(self, prod, user):
        """A product as the app's PromoteData; the share money is the user's part of the commission."""
        data = {k: v for k, v in prod.items() if k != "commissionAmount"}
        rate = float(user.get("rate") or 0) if user else 0
        if user and user.get("role") != "COMMON":
            data["shareMoney"] = "%.2f" % (float(prod["commissionAmount"]) * rate)
        return data

    def discover_catalogue_product(self, key):
        """A Discover post's product as the catalogue holds products (fen amounts), for its detail page."""
        self.discover()
        d = self.s.products.get(key)
        if d is None:
            return None
        fen = lambda yuan: str(int(round(float(yuan) * 100)))
        return {"id": d["id"], "commissionId": d["id"], "prodId": d["id"], "name": d["prodName"], "imgUrl": d["imageUrl"],
                "sales": "0", "price": fen(d["salesPrice"]), "promotionPrice": fen(d["promotionPrice"]),
                "couponPrice": fen(d["couponPrice"]), "commissionAmount": fen(d["commissionAmount"]),
                "commissionRate": "%.2f" % (float(d["commissionAmount"]) * 100 / float(d["promotionPrice"])),
                "sourcePlatType": "1", "startfee": "", "manjian": False, "es": "true", "category": "discover", "tags": [],
                "recommendUrl": "https://uland.taobao.example/coupon/%s" % d["id"] if d["online"] else None}

    def get_dynamic_channels(self, p, user):
        if not user:
            return fail(401, "登录已失效，请重新登录")
        return ok([dict(c) for c in self.s.seed.get("discoverChannels", [])])

    def get_dynamic_list(self, p, user):
        """One page (zero-based) of a channel's posts (of all channels when none is named): pinned
        first, then the newest."""
        if not user:
            return fail(401, "登录已失效，请重新登录")
        page, size = int(p.get("page", 0)), max(1, int(p.get("size", 4)))
        posts = [post for post in self.discover() if p.get("channelId") in (None, post["channelId"])]
        posts.sort(key=lambda post: (not post["top"], -post["publishedAt"]))
        rows = []
        for post in posts[page * size:(page + 1) * size]:
            row = {k: v for k, v in post.items() if k != "channelId"}
            row["publisher"] = {"name": post["publisher"], "avatar": "http://127.0.0.1:8086/static/d-avatar.png"}
            content = {k: v for k, v in post["content"].items() if k != "prodIds"}
            if "prodIds" in post["content"]:
                content["prods"] = [self.discover_product(self.s.products[i], user) for i in post["content"]["prodIds"]]
            row["content"] = content
            rows.append(row)
        return ok({"page": page, "pageNo": page, "pageSize": size, "total": len(posts),
                   "totalPage": (len(posts) + size - 1) // size, "data": rows})

    def post_dynamic_share(self, p, user):
        post = next((post for post in self.discover() if str(post["id"]) == p.get("id")), None)
        if not post:
            return fail(404, "动态不存在")
        post["shares"] += 1
        return ok(post["shares"])

    def get_dynamic_promote(self, p, user):
        """The promote data of the listed products, each with a QR share image."""
        if not user:
            return fail(401, "登录已失效，请重新登录")
        self.discover()
        ids = [i for i in p.get("ids", "").split(",") if i in self.s.products]
        return ok([dict(self.discover_product(self.s.products[i], user), qrImage="http://127.0.0.1:8086/static/qr-%s.png" % i)
                   for i in ids])

    # ---- mine tab: balance, income, requests, banner ----

    def mine_apps(self):
        """The agent applications (who applied, who reviews, status, read), copied from the seed on first use."""
        if not hasattr(self.s, "mine_apps"):
            self.s.mine_apps = [dict(a) for a in self.s.seed.get("mineApplications", [])]
        return self.s.mine_apps

    def mine_team_count(self, user):
        """The seeded team members plus the users who signed up with the user's invite code."""
        team = set(self.s.seed.get("mineTeam", {}).get(user["userId"], []))
        team.update(u["userId"] for u in self.s.users if u.get("invitedBy") and u["invitedBy"] in (user["inviteCode"], user["superInviteCode"]))
        return len(team)

    def mine_effective(self, user, keep):
        return sum(e["amountFen"] for e in self.s.seed.get("mineEarnings", {}).get(user["userId"], [])
                   if e["effective"] and keep(e))

    def get_agent_info(self, p, user):
        if not user:
            return fail(401, "登录已失效，请重新登录")
        app = next((a for a in self.mine_apps() if a["userId"] == user["userId"]), None) or {}
        return ok({"role": user["role"], "hasApply": bool(app), "isRead": app.get("isRead", False),
                   "applyReason": app.get("applyReason") or None, "picUrl": app.get("picUrl") or user["avatar"] or None,
                   "userCount": self.mine_team_count(user), "userCondition": self.s.seed.get("mineAgentCondition", 0)})

    def get_agent_requestCount(self, p, user):
        """Upgrade requests waiting for the user's approval; only agents and operators review them."""
        if not user:
            return fail(401, "登录已失效，请重新登录")
        if user["role"] not in ("AGENT", "OPERATOR"):
            return ok({"count": "0"})
        return ok({"count": str(sum(1 for a in self.mine_apps() if a["reviewer"] == user["userId"] and a["status"] == "APPLY"))})

    def get_balance_withdrawable(self, p, user):
        """Settled effective earnings less what was withdrawn, in yuan."""
        if not user:
            return fail(401, "登录已失效，请重新登录")
        fen = self.mine_effective(user, lambda e: e["settled"]) - self.s.seed.get("mineWithdrawnFen", {}).get(user["userId"], 0)
        return ok("%.2f" % (fen / 100.0))

    def get_income_info(self, p, user):
        """Effective income in fen: in all, last month and this month; and the team size."""
        if not user:
            return fail(401, "登录已失效，请重新登录")
        return ok({"effectAmount": str(self.mine_effective(user, lambda e: True)),
                   "lastMonthEffectAmount": str(self.mine_effective(user, lambda e: e["monthOffset"] == -1)),
                   "monthEffectAmount": str(self.mine_effective(user, lambda e: e["monthOffset"] == 0)),
                   "teamCount": str(self.mine_team_count(user))})

    def get_agent_downgrade(self, p, user):
        """True for a former operator who is no longer one."""
        if not user:
            return fail(401, "登录已失效，请重新登录")
        return ok(self.s.seed.get("mineFormerRole", {}).get(user["userId"]) == "OPERATOR" and user["role"] != "OPERATOR")

    def get_activity_banner(self, p, user):
        """The first banner for the user's role, its picture drawn here on first use; a blank imageUrl when none."""
        if not user:
            return fail(401, "登录已失效，请重新登录")
        banner = next((b for b in self.s.seed.get("mineBanners", []) if user["role"] in b["roles"]), None)
        if not banner:
            return ok({"imageUrl": "", "h5Url": ""})
        png(os.path.join(HERE, "static", os.path.basename(banner["imageUrl"])), 180, 60, banner["color"])
        return ok({"imageUrl": banner["imageUrl"], "h5Url": banner["h5Url"]})

    def post_bind_wechat(self, p, user):
        """Binds the auth code's WeChat account to the user, unless another user has it."""
        if not user:
            return fail(401, "登录已失效，请重新登录")
        code = p.get("code", "")
        parts = code.split(":")
        if len(parts) != 3 or parts[0] != "wx" or code in self.s.used_codes:
            return fail(1101, "微信授权无效，请重试")
        self.s.used_codes.add(code)
        other = self.s.user_by("wechatOpenId", parts[1])
        if other and other is not user:
            return fail(1103, "该微信已绑定其他账号")
        user["wechatOpenId"] = parts[1]
        return ok(True, "绑定成功")

    # ---- search tab and player ----
    # static/search-guide.mp4 (3 s, 160x90, test pattern and tone) and its cover search-guide.png are
    # the stand-in's own, made once with ffmpeg's lavfi sources:
    #   ffmpeg -f lavfi -i testsrc=size=160x90:rate=10:duration=3 -f lavfi -i sine=frequency=440:duration=3
    #     -c:v libx264 -crf 32 -pix_fmt yuv420p -c:a aac -b:a 24k -movflags +faststart -shortest search-guide.mp4
    #   ffmpeg -i search-guide.mp4 -frames:v 1 -vf drawbox=x=64:y=29:w=32:h=32:color=white@0.8:t=fill search-guide.png

    def get_statics_data(self, p, user):
        """The main screen's static content: the tutorial video and its covers (seed-search.json)."""
        statics = self.s.seed.get("statics") or {}
        return ok({k: statics.get(k, "") for k in ("videoUrl", "imageUrl", "imageUrl2")})

    # ---- product detail and sharing ----

    def get_promote_copied(self, p, user):
        """The catalogue product that copied text names (its shop id or its name); none for other text."""
        text = p.get("text") or ""
        found = next((q for q in self.s.seed["shopProducts"] if q["prodId"] in text or q["name"] in text), None)
        return self.get_promote_data({"productId": found["id"]}, user) if found else ok(None)

    def detail_of(self, q):
        return self.s.seed["productDetails"].get(q["id"], {"images": 1, "detailImages": 0})

    def detail_images(self, q, kind, count):
        """The product's own pictures (made once): its colour, one shade per picture."""
        urls = []
        for i in range(count):
            name = "product-%s-%s%d.png" % (q["id"], kind, i)
            seed = zlib.crc32(name.encode())
            png(os.path.join(HERE, "static", name), 60, 60 if kind == "img" else 90, (90 + seed % 160, 90 + (seed >> 8) % 160, 90 + (seed >> 16) % 160))
            urls.append("http://127.0.0.1:8086/static/" + name)
        return urls

    def detail_seller(self, q):
        seller_id = self.detail_of(q).get("sellerId")
        shop = next((x for x in self.s.seed["productShops"] if x["sellerId"] == seller_id), None)
        if shop is None:
            return None
        png(os.path.join(HERE, "static", "seller-%s.png" % seller_id), 40, 40, shop["color"])
        seller = {k: v for k, v in shop.items() if k not in ("color", "sourcePlatType")}
        seller["icon"] = "http://127.0.0.1:8086/static/seller-%s.png" % seller_id
        return seller

    def get_product_detail(self, p, user):
        """A catalogue product as the detail page reads it: yuan amounts, images, video, seller."""
        q = self.shop_product(p.get("id", ""))
        if q is None:
            return fail(1201, "商品不存在")
        d, yuan = self.detail_of(q), lambda fen: "%.2f" % (int(fen) / 100)
        data = {"id": q["id"], "commissionId": q["commissionId"], "prodId": q["prodId"], "prodName": q["name"],
                "sourcePlatType": q["sourcePlatType"], "salesQuantity": q["sales"], "salesPrice": yuan(q["price"]),
                "promotionPrice": yuan(q["promotionPrice"]), "couponPrice": str(int(q["couponPrice"]) // 100),
                "commissionAmount": yuan(q["commissionAmount"]), "commissionRate": q["commissionRate"], "es": q["es"],
                "startfee": q["startfee"], "manjian": q["manjian"],
                "imgUrls": [q["imgUrl"]] + self.detail_images(q, "img", d["images"] - 1)}
        if q.get("platType"):
            data["platType"] = q["platType"]
        if d.get("videoUrl"):
            data["videoUrl"] = d["videoUrl"]
        seller = self.detail_seller(q)
        if seller:
            data["seller"] = seller
        return ok(data)

    def get_product_html(self, p, user):
        """The detail HTML of a product (by shop id with its platform, or by catalogue id): its pictures."""
        q = self.shop_product(p.get("id", ""))
        if q is None or (p.get("sourcePlatType") and p["sourcePlatType"] != q["sourcePlatType"]):
            return fail(1202, "暂无详情")
        urls = self.detail_images(q, "html", self.detail_of(q)["detailImages"])
        return ok("<div>%s</div>" % "".join('<img src="%s"/>' % u for u in urls) if urls else "")

    def get_product_similar(self, p, user):
        """One page (0-based) of products like the titled one: same category first, then same tag."""
        q = self.shop_product(p.get("id", "")) or next((x for x in self.s.seed["shopProducts"] if x["name"] == p.get("title")), None)
        if q is None:
            return fail(1201, "商品不存在")
        others = [x for x in self.s.seed["shopProducts"] if x["id"] != q["id"] and x.get("recommendUrl")]
        found = [x for x in others if x["category"] == q["category"]] + \
                [x for x in others if x["category"] != q["category"] and set(x["tags"]) & set(q["tags"])]
        page, size = int(p.get("page") or 0), max(1, int(p.get("pageSize") or 10))
        items = [self.get_promote_data({"productId": x["id"]}, user)["data"] for x in found[page * size:(page + 1) * size]]
        return ok({"page": page, "pageNo": page + 1, "pageSize": size, "total": len(found),
                   "totalPage": (len(found) + size - 1) // size, "data": items})

    def get_promote_list(self, p, user):
        """The promote data of the listed catalogue products (a collection page), in the listed order;
        products gone from the catalogue or without a link are left out."""
        found = [self.get_promote_data({"productId": i}, user).get("data") for i in p.get("ids", "").split(",") if i]
        return ok([d for d in found if d])

    def get_store_products(self, p, user):
        """One page (0-based) of a shop's products (those it sells in the catalogue), in the asked order."""
        seller = p.get("sellerId", "")
        found = [q for q in self.s.seed["shopProducts"] if q.get("recommendUrl") and (self.detail_of(q).get("sellerId") == seller or
                 any(x["sellerId"] == seller and x["sourcePlatType"] == q["sourcePlatType"] for x in self.s.seed["productShops"]))]
        sort = p.get("sort") or ""
        field = self.SHOP_SORTS.get(sort.rsplit("_", 1)[0])
        if field:
            found.sort(key=lambda q: float(q[field]), reverse=sort.endswith("_DESC"))
        page, size = int(p.get("page") or 0), max(1, int(p.get("pageSize") or 10))
        items = [self.get_promote_data({"productId": q["id"]}, user)["data"] for q in found[page * size:(page + 1) * size]]
        return ok({"page": page, "pageNo": page + 1, "pageSize": size, "total": len(found),
                   "totalPage": (len(found) + size - 1) // size, "data": items})

    def share_qr(self, q):
        """The QR share picture of a catalogue product (made once), which the detail's share puts first."""
        name = "product-qr-%s.png" % q["id"]
        png(os.path.join(HERE, "static", name), 60, 60, (20 + zlib.crc32(name.encode()) % 60,) * 3)
        return "http://127.0.0.1:8086/static/" + name

    def get_promote_template(self, p, user):
        """The user's share-text template of a platform (sourcePlatType): the saved one, else the platform's own."""
        if user is None:
            return fail(401, "请先登录")
        plat = p.get("plat", "")
        if plat not in self.s.seed["shareTemplates"]:
            return fail(1301, "该平台暂无分享模版")
        saved = getattr(self.s, "templates", {}).get((user["userId"], plat))
        return ok(saved if saved is not None else self.s.seed["shareTemplates"][plat])

    def post_promote_template_update(self, p, user):
        """Saves the user's template of a platform; a blank one is refused."""
        if user is None:
            return fail(401, "请先登录")
        plat, content = p.get("plat", ""), p.get("content", "")
        if plat not in self.s.seed["shareTemplates"]:
            return fail(1301, "该平台暂无分享模版")
        if not content.strip():
            return fail(1302, "模版不能为空")
        if not hasattr(self.s, "templates"):
            self.s.templates = {}
        self.s.templates[(user["userId"], plat)] = content
        return ok(True)

    def get_promote_shareCode(self, p, user):
        """The mini-program share code of an agent or operator; none for a consumer."""
        if user is None:
            return fail(401, "请先登录")
        return ok(None if user.get("role") == "COMMON" else "gh_agentapp_" + user["agentId"])

    # ---- search ----
    # static/d-video.mp4 (2 s, 160x90, colour bars and tone), the Discover video post's, is the stand-in's own too:
    #   ffmpeg -f lavfi -i smptebars=size=160x90:rate=10:duration=2 -f lavfi -i sine=frequency=660:duration=2
    #     -c:v libx264 -crf 32 -pix_fmt yuv420p -c:a aac -b:a 24k -movflags +faststart -shortest d-video.mp4

    SEARCH_SORTS = {"SALES": "sales", "PROMOTION_PRICE": "promotionPrice", "COUPON_PRICE": "couponPrice",
                    "COMMISSION_AMOUNT": "commissionAmount", "SALES_QAUANTITY": "sales", "SALES_PRICE": "price"}

    def search_split(self, text):
        """The words of seed-search-words.json's vocabulary that the text holds, longest first, plus its space-separated parts."""
        text = (text or "").strip()
        words = sorted((w for w in self.s.seed.get("searchWords", []) if w in text), key=len, reverse=True)
        parts = [w for w in text.split() if len(text.split()) > 1]
        return list(dict.fromkeys(parts + words))

    def search_found(self, p, user, platforms):
        """One page of the catalogue's products with a coupon link that match the keyword (or all the
        words it splits into), on the given platforms, coupon-only if asked, in the asked order."""
        keyword = (p.get("keyword") or "").strip()
        if not keyword:
            return fail(1401, "请输入关键词")
        split = self.search_split(keyword)
        found = []
        for q in self.s.seed["shopProducts"]:
            name = q["name"]
            if not (keyword in name or name in keyword or (split and all(w in name for w in split))):
                continue
            if q["sourcePlatType"] not in platforms or (p.get("hasCoupon") == "true" and int(q["couponPrice"]) <= 0):
                continue
            item = self.get_promote_data({"productId": q["id"]}, user)["data"]
            if item:
                found.append((q, item))
        sort = p.get("sort") or "DEFAULT"
        field = self.SEARCH_SORTS.get(sort.rsplit("_", 1)[0])
        if field:
            found.sort(key=lambda f: float(f[0][field]), reverse=sort.endswith("_DESC"))
        page, size = int(p.get("page") or 0), max(1, int(p.get("pageSize") or 10))
        return ok({"page": page, "pageNo": page + 1, "pageSize": size, "total": len(found),
                   "totalPage": (len(found) + size - 1) // size, "data": [f[1] for f in found[page * size:(page + 1) * size]]})

    def get_search_common(self, p, user):
        """Search on the platforms asked for (source types 1 Taobao, 2 JD, 10 PDD)."""
        return self.search_found(p, user, set(filter(None, (p.get("platforms") or "").split(","))))

    def get_search_super(self, p, user):
        """Search on every platform at once."""
        return self.search_found(p, user, {"1", "2", "10"})

    def get_search_suggest(self, p, user):
        """Words and product names that hold what is typed, the typed part in <b>."""
        key = (p.get("keyword") or "").strip()
        names = [q["name"] for q in self.s.seed["shopProducts"]]
        words = [w for w in dict.fromkeys(self.s.seed.get("searchWords", []) + names) if key and key in w]
        return ok({"words": [w.replace(key, "<b>%s</b>" % key, 1) for w in words[:10]]})

    def get_search_words(self, p, user):
        """The words a searched text splits into ("想搜"), when it splits into more than itself."""
        content = (p.get("content") or "").strip()
        return ok({"words": [w for w in self.search_split(content) if w != content]})

    # ---- mine's own actions ----

    def get_poster_list(self, p, user):
        """The invite poster templates for the user's role, in their sort order; each picture is
        drawn here on first use and named by an address relative to the stand-in."""
        if not user:
            return fail(401, "登录已失效，请重新登录")
        posters = []
        for t in sorted(self.s.seed.get("posterTemplates", []), key=lambda t: t["sort"]):
            if user["role"] in t["roles"]:
                png(os.path.join(HERE, "static", "poster-%s.png" % t["id"]), t["width"], t["height"], t["color"])
                posters.append({"url": "static/poster-%s.png" % t["id"],
                                **{k: t[k] for k in ("qrWidth", "qrHeight", "x", "y")}})
        return ok(posters)

    # ---- money and orders ----
    # seed-earnings.json: Alipay accounts, who has an address, withdrawal records, orders (user, item,
    # day offset, settled) and sub-operators' incomes. The balance is Mine's (settled earnings less
    # mineWithdrawnFen): a withdrawal adds to mineWithdrawnFen and writes a record.

    def tx_balance_fen(self, user):
        return int(round(float(self.get_balance_withdrawable({}, user)["data"]) * 100))

    def tx_alipay(self):
        if not hasattr(self.s, "tx_alipay"):
            self.s.tx_alipay = {k: dict(v) for k, v in self.s.seed.get("txAlipay", {}).items()}
        return self.s.tx_alipay

    def tx_records(self, user):
        """The user's withdrawals, newest first, copied from the seed on first use."""
        if not hasattr(self.s, "tx_records"):
            self.s.tx_records = {}
        if user["userId"] not in self.s.tx_records:
            now = datetime.datetime.now()
            self.s.tx_records[user["userId"]] = [
                {"at": now + datetime.timedelta(days=r[0], hours=-3), "fen": r[1], "status": r[2], "account": r[3]}
                for r in self.s.seed.get("txRecords", {}).get(user["userId"], [])]
        return self.s.tx_records[user["userId"]]

    def get_alipay_info(self, p, user):
        if not user:
            return fail(401, "登录已失效，请重新登录")
        info = self.tx_alipay().get(user["userId"])
        return ok(info) if info else fail(0, "", None)

    def post_alipay_bind(self, p, user):
        """Binds the account with the SMS code sent to the user's own phone."""
        if not user:
            return fail(401, "登录已失效，请重新登录")
        account, name = p.get("alipayAccount", "").strip(), p.get("alipayName", "").strip()
        if not account:
            return fail(1201, "请输入支付宝账号")
        if not name:
            return fail(1202, "请输入真实姓名")
        refused = self.check_code(user["userName"], p.get("code", ""))
        if refused:
            return refused
        self.s.sms.pop(user["userName"], None)
        self.tx_alipay()[user["userId"]] = {"alipayAccount": account, "alipayName": name}
        return ok(True, "添加成功")

    def get_address_check(self, p, user):
        """True when the user's address is on file (the seed's txAddressed, or one the user saved)."""
        if not user:
            return fail(401, "登录已失效，请重新登录")
        return ok(bool(user.get("address")) or user["userId"] in self.s.seed.get("txAddressed", []))

    def post_withdraw_apply(self, p, user):
        if not user:
            return fail(401, "登录已失效，请重新登录")
        info = self.tx_alipay().get(user["userId"])
        if not info or info["alipayAccount"] != p.get("alipayAccount") or info["alipayName"] != p.get("alipayName"):
            return fail(1211, "请先添加支付宝账号")
        if not self.get_address_check(p, user)["data"]:
            return fail(1212, "提现前请完善用户地址")
        try:
            fen = int(p.get("amount", ""))
        except ValueError:
            return fail(1213, "提现金额不正确")
        if fen <= 0:
            return fail(1213, "提现金额不正确")
        if fen > self.tx_balance_fen(user):
            return fail(1214, "提现金额超过可提现金额")
        withdrawn = self.s.seed.setdefault("mineWithdrawnFen", {})
        withdrawn[user["userId"]] = withdrawn.get(user["userId"], 0) + fen
        self.tx_records(user).insert(0, {"at": datetime.datetime.now(), "fen": fen, "status": "APPLY",
                                         "account": info["alipayAccount"]})
        return ok(True, "提现成功")

    def get_withdraw_records(self, p, user):
        if not user:
            return fail(401, "登录已失效，请重新登录")
        page, size = int(p.get("pageNo", 0)), int(p.get("pageSize", 10))
        status = {"APPLY": "审核中", "SUCCESS": "已打款", "REJECT": "未通过"}
        return ok([{"day": r["at"].strftime("%Y-%m-%d"), "time": r["at"].strftime("%H:%M"), "money": "%.2f" % (r["fen"] / 100.0),
                    "account": r["account"], "statusStr": status[r["status"]],
                    "rejectMsg": "支付宝账号与真实姓名不符" if r["status"] == "REJECT" else ""}
                   for r in self.tx_records(user)[page * size:(page + 1) * size]])

    def order_team(self, user_id, levels):
        """The user's members down so many levels: the seeded team and those who signed up with the user's codes."""
        found, level = [], [user_id]
        for _ in range(levels):
            nxt = []
            for uid in level:
                u = self.s.user_by("userId", uid) or {}
                members = list(self.s.seed.get("mineTeam", {}).get(uid, []))
                members += [m["userId"] for m in self.s.users if m.get("invitedBy") and m["invitedBy"] in (u.get("inviteCode"), u.get("superInviteCode"))]
                nxt += [m for m in members if m not in found and m not in nxt]
            found += nxt
            level = nxt
        return found

    def order_rows(self, user, scope):
        """The scope's orders (P mine, A my A level, T my whole team), newest first, with dates and commission (10%)."""
        users = [user["userId"]] if scope == "P" else self.order_team(user["userId"], 1 if scope == "A" else 9)
        today = datetime.datetime.combine(datetime.date.today(), datetime.time(10))
        items = self.s.seed.get("orderItems", [])
        rows = []
        for n, (uid, item, day, settled) in enumerate(self.s.seed.get("orders", [])):
            if uid in users:
                created = today + datetime.timedelta(days=day, minutes=-7 * n)
                rows.append({"platform": items[item][0], "name": items[item][1], "amount": items[item][2], "paid": items[item][3],
                             "created": created, "settled": created + datetime.timedelta(days=7) if settled else None,
                             "fen": items[item][3] // 10})
        rows.sort(key=lambda r: r["created"], reverse=True)
        return rows

    def get_order_list(self, p, user):
        if not user:
            return fail(401, "登录已失效，请重新登录")
        state = p.get("state", "paid")
        rows = [r for r in self.order_rows(user, p.get("orderType", "P"))
                if r["platform"] == p.get("platform", "tb") and (r["settled"] is not None) == (state == "settled")]
        page, size = int(p.get("pageNo", 0)), int(p.get("pageSize", 10))
        ms = lambda t: int(t.timestamp() * 1000) if t else 0
        return ok({"pageNo": page, "pageSize": size, "total": len(rows), "page": page, "totalPage": (len(rows) + size - 1) // size,
                   "data": [{"itemInfo": r["name"], "paidAmount": str(r["paid"]), "amount": str(r["amount"]),
                             "orderCreated": ms(r["created"]), "settleAccountsAt": ms(r["settled"])}
                            for r in rows[page * size:(page + 1) * size]]})

    def get_commission_detail(self, p, user):
        """The user's own commission in fen: placed (effect) and settled (balance), today, yesterday, this and last month."""
        if not user:
            return fail(401, "登录已失效，请重新登录")
        today = datetime.date.today()
        last_month = (today.replace(day=1) - datetime.timedelta(days=1)).replace(day=1)
        rows = self.order_rows(user, "P")
        on_day = lambda t, d: t is not None and t.date() == d
        in_month = lambda t, m: t is not None and (t.year, t.month) == (m.year, m.month)
        fen_sum = lambda rs, key, test: str(sum(r["fen"] for r in rs if test(r[key])))
        count = lambda test: str(sum(1 for r in rows if test(r["created"])))
        yesterday = today - datetime.timedelta(days=1)
        return ok({"dailyEffectAmount": fen_sum(rows, "created", lambda t: on_day(t, today)),
                   "dailyBalanceAmount": fen_sum(rows, "settled", lambda t: on_day(t, today)),
                   "dailyOrderCount": count(lambda t: on_day(t, today)),
                   "lastDailyEffectAmount": fen_sum(rows, "created", lambda t: on_day(t, yesterday)),
                   "lastDailyBalanceAmount": fen_sum(rows, "settled", lambda t: on_day(t, yesterday)),
                   "lastDailyOrderCount": count(lambda t: on_day(t, yesterday)),
                   "monthEffectAmount": fen_sum(rows, "created", lambda t: in_month(t, today)),
                   "monthBalanceAmount": fen_sum(rows, "settled", lambda t: in_month(t, today)),
                   "monthOrderCount": count(lambda t: in_month(t, today)),
                   "lastMonthLyEffectAmount": fen_sum(rows, "created", lambda t: in_month(t, last_month)),
                   "lastMonthLyBalanceAmount": fen_sum(rows, "settled", lambda t: in_month(t, last_month)),
                   "lastMonthOrderCount": count(lambda t: in_month(t, last_month))})

    def get_member_count(self, p, user):
        if not user:
            return fail(401, "登录已失效，请重新登录")
        a, team = self.order_team(user["userId"], 1), self.order_team(user["userId"], 9)
        # Members who signed up with the user's codes while the stand-in runs joined today.
        joined_today = [m for m in a if (self.s.user_by("userId", m) or {}).get("invitedBy")]
        return ok({"ACount": str(len(a)), "BCount": str(len(self.order_team(user["userId"], 2)) - len(a)),
                   "teamCount": str(len(team)), "todayUserCount": str(len(joined_today))})

    def get_effect_data(self, p, user):
        """Per day (the last 30 days) or per month: placed and settled commission in fen and the order count."""
        if not user:
            return fail(401, "登录已失效，请重新登录")
        monthly = p.get("dateType") == "month"
        since = datetime.date.today() - datetime.timedelta(days=29)
        groups = {}
        for r in self.order_rows(user, "A" if p.get("scope") == "A" else "P"):
            d = r["created"].date()
            if not monthly and d < since:
                continue
            key = (d.year, d.month, 0 if monthly else d.day)
            g = groups.setdefault(key, {"year": str(d.year), "month": d.month, "day": key[2], "effectAmount": 0,
                                        "balanceAmount": 0, "orderCountNum": 0, "clickNum": "0"})
            g["effectAmount"] += r["fen"]
            g["balanceAmount"] += r["fen"] if r["settled"] else 0
            g["orderCountNum"] += 1
        rows = [dict(g, orderCountNum=str(g["orderCountNum"])) for _, g in sorted(groups.items(), reverse=True)]
        return ok(rows)

    def get_income_below(self, p, user):
        """An operator's sub-operators with last month's income (fen), or one's income by month."""
        if not user:
            return fail(401, "登录已失效，请重新登录")
        below = self.s.seed.get("belowOperators", {}).get(user["userId"], [])
        first = datetime.date.today().replace(day=1)

        def month(offset):
            m = first.year * 12 + first.month - 1 + int(offset)
            return "%04d-%02d" % (m // 12, m % 12 + 1)
        row = lambda o, offset, fen: {"userId": o["saleAgentId"], "saleAgentId": o["saleAgentId"], "userName": o["userName"],
                                      "nickName": o["nickName"], "avatar": "", "sum_amount": str(fen), "accountAt": month(offset)}
        agent = p.get("saleAgentId")
        if not agent:
            return ok([row(o, -1, o["monthsFen"].get("-1", 0)) for o in below])
        one = next((o for o in below if o["saleAgentId"] == agent), None)
        if not one:
            return fail(1221, "没有该运营商")
        return ok([row(one, k, v) for k, v in sorted(one["monthsFen"].items(), key=lambda kv: -int(kv[0]))])

    # ---- team and agents ----

    def team_a(self, user_id):
        """A user's own recruits (level A): the seeded team (mineTeam) and who signed up with their invite code."""
        inviter = self.s.user_by("userId", user_id) or {}
        codes = {c for c in (inviter.get("inviteCode"), inviter.get("superInviteCode")) if c}
        team = list(self.s.seed.get("mineTeam", {}).get(user_id, []))
        team += [u["userId"] for u in self.s.users if u.get("invitedBy") in codes and u["userId"] not in team]
        return team

    def team_levels(self, user_id):
        """The levels under a user: [A, B, deeper ...], each a list of userIds."""
        levels, seen, level = [], {user_id}, self.team_a(user_id)
        while level:
            levels.append(level)
            seen.update(level)
            level = [m for parent in level for m in self.team_a(parent) if m not in seen]
        return levels

    def team_member(self, user_id):
        """A member's row: the user's account if it has one (the seeded ids of mineTeam may have none)."""
        u = self.s.user_by("userId", user_id) or {"userId": user_id, "userName": user_id, "role": "COMMON"}
        return {"id": user_id, "avatarUrl": u.get("avatar") or "", "phone": u["userName"], "role": u["role"],
                "time": u.get("createdAt", ""), "recommend": "推荐%d人" % len(self.team_a(user_id))}

    def get_team_partners(self, p, user):
        """Level A, B or T (operators: everyone below B) of the user, or a parent's recruits, in join order, paged from 0."""
        if not user:
            return fail(401, "登录已失效，请重新登录")
        levels = self.team_levels(user["userId"]) + [[], []]
        kind, parent = p.get("type"), p.get("parentAgentId")
        if kind == "T" and user["role"] != "OPERATOR":
            return fail(1301, "仅运营商可查看团队")
        scope = {"A": levels[0], "B": levels[1], "T": sum(levels[2:], [])}.get(kind, [])
        if parent:
            # A drill-down names a member one level above this tab; its recruits are this tab's rows.
            above = levels[0] if kind == "B" else levels[1]
            scope = self.team_a(parent) if parent in above else []
        rows = sorted((self.team_member(m) for m in scope), key=lambda r: r["time"])
        page, size = int(p.get("page") or 0), int(p.get("pageSize") or 10)
        return ok({"totalNum": str(len(rows)), "partners": rows[page * size:(page + 1) * size]})

    def get_team_count(self, p, user):
        if not user:
            return fail(401, "登录已失效，请重新登录")
        levels = self.team_levels(user["userId"]) + [[], []]
        return ok({"ACount": str(len(levels[0])), "BCount": str(len(levels[1]))})

    def get_agent_list(self, p, user):
        """The applications the user reviews in one state (APPLY or SUCCESS), newest first, paged from 0."""
        if not user:
            return fail(401, "登录已失效，请重新登录")
        apps = [a for a in self.mine_apps() if a["reviewer"] == user["userId"] and a["status"] == p.get("status")]
        rows = []
        for a in apps:
            member = self.team_member(a["userId"])
            rows.append({"id": a["userId"], "userName": member["phone"], "avart": member["avatarUrl"],
                         "applyStatus": a["status"], "teamCount": len(self.team_a(a["userId"])),
                         "updatedAt": a.get("updatedAt") or member["time"]})
        rows.sort(key=lambda r: str(r["updatedAt"]), reverse=True)
        page, size = int(p.get("page") or 0), int(p.get("pageSize") or 10)
        return ok({"data": rows[page * size:(page + 1) * size], "total": len(rows)})

    # ---- ad campaigns ----
    # Campaigns (seed-ad-campaigns.json adCampaigns) with each user's entries (adEntries): proof pictures for
    # IMAGE campaigns (kept under static/ as ad-up-*), order numbers for ORDER_RETURN ones.

    def ad_campaign(self, ad_id):
        return next((a for a in self.s.seed.get("adCampaigns", []) if a["id"] == ad_id), None)

    def ad_entries(self, user, ad=None):
        entries = self.s.seed.setdefault("adEntries", [])
        return [e for e in entries if e["userId"] == user["userId"] and (ad is None or e["adId"] == ad["id"])]

    @staticmethod
    def ad_url(entry, ad):
        if ad["type"] == "ORDER_RETURN":
            return entry["content"]
        png(os.path.join(HERE, "static", entry["content"]), 60, 60, (150, 150, 150))
        return "http://127.0.0.1:8086/static/" + entry["content"]

    def ad_vo(self, ad, user):
        """A campaign as the user sees it: amounts in fen, the user's share in percent, the user's entries newest first."""
        entries = sorted(self.ad_entries(user, ad), key=lambda e: -e["createAt"])
        vos = [{"url": self.ad_url(e, ad), "status": e["status"]} for e in entries]
        png(os.path.join(HERE, "static", "ad-%s.png" % ad["id"]), 160, 60, ad["color"])
        return {"id": ad["id"], "name": ad["name"], "type": ad["type"], "status": ad["status"],
                "amount": str(ad["amount"]), "selfDividerRate": "%d" % round(float(user["rate"]) * 100),
                "num": str(ad["num"]), "orderLimit": str(ad["orderLimit"]), "orderBitLimit": str(ad.get("orderBitLimit", "")),
                "createAt": ad["createAt"], "urls": [v["url"] for v in vos], "advertiseUrlVos": vos,
                "backgroundUrl": "http://127.0.0.1:8086/static/ad-%s.png" % ad["id"], "description": ad["description"],
                "joinLimitStr": ad.get("joinLimitStr", "")}

    def ad_refusal(self, ad, user, not_agent):
        """Why the user may not join the campaign (an envelope), or None."""
        if user["status"] != "OPEN" or user["userId"] in ad.get("bannedUsers", []):
            return fail(560020, "您暂时无法参与任何广告活动")
        if user["role"] == "COMMON":
            return fail(not_agent, "您还不是代理，无法参与活动")
        if self.mine_team_count(user) < ad.get("minTeam", 0):
            return fail(560023, "您不符合活动参与条件")
        if ad["status"] != "START":
            return fail(560021, "该活动已结束")
        return None

    def ad_page(self, rows, p):
        page, size = int(p.get("page", 0)), int(p.get("size", 10))
        return ok({"pageNo": page + 1, "pageSize": size, "total": len(rows), "page": page,
                   "totalPage": (len(rows) + size - 1) // size, "data": rows[page * size:(page + 1) * size]})

    def get_ad_list(self, p, user):
        """One page of the campaigns in the given statuses (comma-separated), newest first."""
        if not user:
            return fail(401, "登录已失效，请重新登录")
        statuses = (p.get("activityStatusList") or "").split(",")
        ads = sorted((a for a in self.s.seed.get("adCampaigns", []) if a["status"] in statuses), key=lambda a: -a["createAt"])
        return self.ad_page([self.ad_vo(a, user) for a in ads], p)

    def get_ad_detail(self, p, user):
        if not user:
            return fail(401, "登录已失效，请重新登录")
        ad = self.ad_campaign(p.get("id"))
        return ok(self.ad_vo(ad, user)) if ad else fail(560024, "活动不存在")

    def get_ad_checkJoin(self, p, user):
        if not user:
            return fail(401, "登录已失效，请重新登录")
        ad = self.ad_campaign(p.get("id"))
        if not ad:
            return fail(560024, "活动不存在")
        return self.ad_refusal(ad, user, 6) or ok("")

    def get_ad_uploadCount(self, p, user):
        """How many more pictures the user may upload: the limit less the entries not rejected."""
        if not user:
            return fail(401, "登录已失效，请重新登录")
        ad = self.ad_campaign(p.get("id"))
        if not ad:
            return fail(560024, "活动不存在")
        left = ad["orderLimit"] - sum(1 for e in self.ad_entries(user, ad) if e["status"] != "REJECT")
        return ok(left) if left > 0 else fail(560021, "上传图片已达上限")

    def post_ad_upload(self, p, user):
        """Keeps the uploaded pictures (multipart "files") as the user's proof, pending review."""
        if not user:
            return fail(401, "登录已失效，请重新登录")
        ad = self.ad_campaign(p.get("id"))
        if not ad or ad["type"] != "IMAGE":
            return fail(560024, "活动不存在")
        files = p.get("files") or []
        refusal = self.ad_refusal(ad, user, 6)
        if refusal:
            return refusal
        if not files:
            return fail(560025, "请选择图片")
        left = ad["orderLimit"] - sum(1 for e in self.ad_entries(user, ad) if e["status"] != "REJECT")
        if len(files) > left:
            return fail(560021, "最多还能上传%d张图片" % max(left, 0))
        for name, data in files:
            stored = "ad-up-%s%s" % (uuid.uuid4().hex[:12], os.path.splitext(name)[1] or ".png")
            with open(os.path.join(HERE, "static", stored), "wb") as f:
                f.write(data)
            self.s.seed["adEntries"].append({"userId": user["userId"], "adId": ad["id"], "content": stored,
                                             "status": "PEND", "createAt": int(time.time() * 1000)})
        return ok(len(files), "上传成功")

    def post_ad_orders(self, p, user):
        """Takes the order numbers (comma-separated) for a cashback campaign, pending review."""
        if not user:
            return fail(401, "登录已失效，请重新登录")
        ad = self.ad_campaign(p.get("adId"))
        if not ad or ad["type"] != "ORDER_RETURN":
            return fail(560024, "活动不存在")
        refusal = self.ad_refusal(ad, user, 560022)
        if refusal:
            return refusal
        numbers = [n for n in (p.get("orderNos") or "").split(",") if n]
        taken = {e["content"] for e in self.s.seed["adEntries"] if e["adId"] == ad["id"]}
        for n in numbers:
            if len(n) != ad["orderBitLimit"] or not n.isalnum():
                return fail(560021, "请输入%d位数的订单号" % ad["orderBitLimit"])
            if n in taken:
                return fail(560021, "订单号%s已提交过" % n)
        if len(self.ad_entries(user, ad)) + len(numbers) > ad["orderLimit"]:
            return fail(560021, "提交订单号已达上限")
        for n in numbers:
            self.s.seed["adEntries"].append({"userId": user["userId"], "adId": ad["id"], "content": n,
                                             "status": "PEND", "createAt": int(time.time() * 1000)})
        return ok(None, "提交成功")

    def get_ad_myOrders(self, p, user):
        """One page of the user's entries, newest first, with the campaign and the user's reward in fen."""
        if not user:
            return fail(401, "登录已失效，请重新登录")
        rows = []
        for e in sorted(self.ad_entries(user), key=lambda e: -e["createAt"]):
            ad = self.ad_campaign(e["adId"])
            share = 1.0 if user["role"] == "OPERATOR" else float(user["rate"])
            rows.append({"adName": ad["name"], "type": ad["type"], "content": self.ad_url(e, ad), "status": e["status"],
                         "amount": str(round(ad["amount"] * share)), "createAt": e["createAt"]})
        return self.ad_page(rows, p)

    @staticmethod
    def multipart(raw, content_type):
        """A multipart body's fields: text fields as text, file fields as lists of (file name, bytes)."""
        message = email.parser.BytesParser().parsebytes(b"Content-Type: " + content_type.encode() + b"\r\n\r\n" + raw)
        fields = {}
        for part in message.get_payload():
            name = part.get_param("name", header="content-disposition")
            if part.get_filename() is not None:
                fields.setdefault(name, []).append((part.get_filename(), part.get_payload(decode=True)))
            else:
                fields[name] = part.get_payload(decode=True).decode("utf-8")
        return fields

    # ---- settings: address ----
    # seed-regions.json: regions by parent code ("1" lists the provinces). A municipality (a
    # province named ...市) has its districts as children, no city level, and is saved with its own
    # id as province and city; a city with no districts (东莞市) is saved without one.

    def region(self, parent, rid):
        return next((r for r in self.s.seed.get("regions", {}).get(parent or "", []) if rid and r["id"] == rid), None)

    def get_address_area(self, p, user):
        return ok([dict(r) for r in self.s.seed.get("regions", {}).get(p.get("parentCode", ""), [])])

    def get_address_info(self, p, user):
        """The saved address (ids, names, street) and the WeChat ID the settings screen shows."""
        if not user:
            return fail(401, "登录已失效，请重新登录")
        return ok(dict(user.get("address") or {}, wxInfo=self.get_wx_info(p, user)["data"]))

    def post_address_save(self, p, user):
        if not user:
            return fail(401, "登录已失效，请重新登录")
        pid, cid, aid = (p.get(k) or "" for k in ("provinceId", "cityId", "areaId"))
        province = self.region("1", pid)
        city = province if province and cid == pid and province["name"].endswith("市") else self.region(pid, cid)
        area = self.region(cid, aid)
        if not city or (not area and (aid or self.s.seed.get("regions", {}).get(cid))):
            return fail(1501, "请选择所在地区")
        street = (p.get("street") or "").strip()
        if len(street) > 50:
            return fail(1502, "详细地址不超过50字")
        user["address"] = {"provinceId": pid, "cityId": cid, "areaId": aid, "street": street, "provinceAddr": province["name"],
                           "cityAddr": city["name"], "areaAddr": area["name"] if area else ""}
        return ok(True, "设置成功")

    # ---- settings ----
    def post_user_logout(self, p, user):
        self.s.tokens.pop(p.get("token", ""), None)
        return ok(True)

    def post_user_modify(self, p, user):
        if not user:
            return fail(401, "登录已失效，请重新登录")
        nick = (p.get("nickName") or "").strip()
        if p.get("nickName") is not None and not nick:
            return fail(1402, "请输入昵称")
        if len(nick) > 15:
            return fail(1401, "昵称最多15个字")
        for key, value in (("avatar", p.get("avatar")), ("nickName", nick)):
            if value:
                user[key] = value
        return ok(True)

    def post_upload_image(self, p, user):
        """Keeps an uploaded picture (multipart "file", PNG or JPEG) under static/ and answers its address."""
        if not user:
            return fail(401, "登录已失效，请重新登录")
        name, data = (p.get("file") or [("", b"")])[0]
        kind = ".png" if data[:8] == b"\x89PNG\r\n\x1a\n" else ".jpg" if data[:3] == b"\xff\xd8\xff" else None
        if not kind:
            return fail(1404, "请上传PNG或JPEG图片")
        stored = "up-%s%s" % (uuid.uuid4().hex[:12], kind)
        with open(os.path.join(HERE, "static", stored), "wb") as f:
            f.write(data)
        return ok({"url": "http://127.0.0.1:8086/static/" + stored})

    def get_wx_info(self, p, user):
        if not user:
            return fail(401, "登录已失效，请重新登录")
        return ok(self.s.seed.setdefault("wxInfos", {}).get(user["userId"], {"wxAccount": "", "aseeStatus": "false"}))

    def post_wx_info_save(self, p, user):
        if not user or p.get("agentId") != user["agentId"]:
            return fail(401, "登录已失效，请重新登录")
        account = (p.get("wxAccount") or "").strip()
        if not account:
            return fail(1402, "请输入微信号")
        info = {"wxAccount": account, "aseeStatus": "true" if p.get("aseeStatus") == "true" else "false"}
        self.s.seed.setdefault("wxInfos", {})[user["userId"]] = info
        return ok(info, "微信号设置成功")

    def get_notify_settings(self, p, user):
        if not user:
            return fail(401, "登录已失效，请重新登录")
        switches = {"orderInfoSet": "ON", "teamInfoSet": "ON", "officialInfoSet": "ON"}
        switches.update(self.s.seed.setdefault("notifySwitches", {}).get(user["userId"], {}))
        return ok(switches)

    def post_notify_settings_update(self, p, user):
        if not user:
            return fail(401, "登录已失效，请重新登录")
        keys = ("orderInfoSet", "teamInfoSet", "officialInfoSet")
        if any(p.get(k) not in ("ON", "OFF") for k in keys):
            return fail(1403, "参数错误")
        self.s.seed.setdefault("notifySwitches", {})[user["userId"]] = {k: p[k] for k in keys}
        return ok(True)


class Handler(BaseHTTPRequestHandler):
    api = None

    def handle_call(self, method):
        url = urlparse(self.path)
        params = {k: v[0] for k, v in parse_qs(url.query).items()}
        if method == "post":
            length = int(self.headers.get("Content-Length") or 0)
            raw = self.rfile.read(length) if length else b""
            body = "" if "multipart" in (self.headers.get("Content-Type") or "") else raw.decode("utf-8")
            if "multipart" in (self.headers.get("Content-Type") or ""):
                params.update(Api.multipart(raw, self.headers.get("Content-Type")))
            elif "json" in (self.headers.get("Content-Type") or ""):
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
        # the seed names its pictures at the default port; they are served from this one
        data = json.dumps(reply, ensure_ascii=False).replace("127.0.0.1:8086", "127.0.0.1:%d" % self.server.server_port).encode("utf-8")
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
        kind = {".png": "image/png", ".jpg": "image/jpeg", ".mp4": "video/mp4"}.get(os.path.splitext(name)[1], "text/html; charset=utf-8")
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
