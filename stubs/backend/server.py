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
import struct
import threading
import uuid
import zlib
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
        app.update(status="SUCCESS", isRead=False)
        applicant = self.s.user_by("userId", app["userId"])
        if applicant:
            applicant["role"] = "AGENT"
        return ok("true")

    def get_relation_check(self, p, user):
        if not user:
            return fail(401, "登录已失效，请重新登录")
        return ok(self.s.seed["relations"].get(user["userId"], {"isOpen": False, "hasData": False}))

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
                   "es": q["es"], "taokePwd": "￥%s￥" % q["prodId"].upper() if q["sourcePlatType"] == "1" else None})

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

    def get_dynamic_channels(self, p, user):
        if not user:
            return fail(401, "登录已失效，请重新登录")
        return ok([dict(c) for c in self.s.seed.get("discoverChannels", [])])

    def get_dynamic_list(self, p, user):
        """One page (zero-based) of a channel's posts: pinned first, then the newest."""
        if not user:
            return fail(401, "登录已失效，请重新登录")
        page, size = int(p.get("page", 0)), max(1, int(p.get("size", 4)))
        posts = [post for post in self.discover() if post["channelId"] == p.get("channelId")]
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

    def detail_of(self, q):
        return self.s.seed["productDetails"].get(q["id"], {"images": 1, "detailImages": 0})

    def detail_images(self, q, kind, count):
        """The product's own pictures (made once): its colour, one shade per picture."""
        urls = []
        for i in range(count):
            name = "i8-%s-%s%d.png" % (q["id"], kind, i)
            seed = zlib.crc32(name.encode())
            png(os.path.join(HERE, "static", name), 60, 60 if kind == "img" else 90, (90 + seed % 160, 90 + (seed >> 8) % 160, 90 + (seed >> 16) % 160))
            urls.append("http://127.0.0.1:8086/static/" + name)
        return urls

    def detail_seller(self, q):
        seller_id = self.detail_of(q).get("sellerId")
        shop = next((x for x in self.s.seed["productShops"] if x["sellerId"] == seller_id), None)
        if shop is None:
            return None
        png(os.path.join(HERE, "static", "i8-shop-%s.png" % seller_id), 40, 40, shop["color"])
        seller = {k: v for k, v in shop.items() if k not in ("color", "sourcePlatType")}
        seller["icon"] = "http://127.0.0.1:8086/static/i8-shop-%s.png" % seller_id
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

    def get_promote_shareCode(self, p, user):
        """The mini-program share code of an agent or operator; none for a consumer."""
        if user is None:
            return fail(401, "请先登录")
        return ok(None if user.get("role") == "COMMON" else "gh_agentapp_" + user["agentId"])

    # ---- search ----

    # ---- mine's own actions ----

    # ---- money and orders ----

    # ---- team and agents ----

    # ---- ad campaigns ----

    # ---- settings ----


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
        kind = {".png": "image/png", ".mp4": "video/mp4"}.get(os.path.splitext(name)[1], "text/html; charset=utf-8")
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
