#!/usr/bin/env python3
"""ckassa stand-in: a small replacement for ckassa, the card-payment provider, which can't be had here.

It is a billing stand-in and answers unpaid: it takes no money, never marks a payment paid and never
sends a payment event; a payed event reaches the service only when someone posts it to POST /ckassa/.
It keeps users, cards, merchants and payments in memory and answers the paths the service posts to:
  shop side (ckassa_shops.base_url_shop = http://HOST:PORT/shop/): user/registration, user/status,
    card/registration, get/cards, card/deactivation/, do/payment, check/payment/state,
    provision-services/confirm, provision-services/refund
  merchant side (base_url_merchant = http://HOST:PORT/merchant/): registration/merchant, merchant/status,
    get/merchant/wallet/balance, do/payment
Opening the pay URL of a card registration (GET /pay/card/<regPayNum>), as the card holder would, binds
a new card and posts the card-registration event, signed with the shop's security key, to the service's
/ckassa/card-reg. GET /payments/<regPayNum> shows a payment as the stand-in holds it.

python3 ckassa_stub.py --port 8091 --service-url http://127.0.0.1:8080 --security-key KEY
"""
import argparse
import hashlib
import json
import random
import threading
import urllib.request
import uuid
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

users = {}  # (shopToken, login) -> user
cards = {}  # cardToken -> card
card_registrations = {}  # regPayNum -> pending card registration
merchants = {}  # (shopToken, login) -> merchant
payments = {}  # regPayNum -> payment
lock = threading.Lock()


class Refused(Exception):
    pass


def md5_upper(text):
    return hashlib.md5(text.encode("utf-8")).hexdigest().upper()


def sign(values, security_key):
    """ckassa's sign: the non-empty values and the key joined with '&', MD5 upper-cased, twice."""
    return md5_upper(md5_upper("&".join(v for v in values + [security_key] if v)))


def number():
    return str(random.randrange(10 ** 11, 10 ** 12))


def find(items, key, what):
    if key not in items:
        raise Refused(what + " not found")
    return items[key]


def by_token(items, token, req, what):
    for item in items.values():
        if item[token] == req.get(token) and item["shopToken"] == req.get("shopToken"):
            return item
    raise Refused(what + " not found")


def user_by_token(req):
    return by_token(users, "userToken", req, "user")


def merchant_by_token(req):
    return by_token(merchants, "merchantToken", req, "merchant")


def active_card(req):
    card = cards.get(req.get("cardToken"))
    if card is None or card["userToken"] != req.get("userToken") or card["state"] != "active":
        raise Refused("card not found")
    return card


def user_registration(req, base):
    user = users.setdefault((req.get("shopToken"), req.get("login")), {
        "login": req.get("login"), "email": req.get("email"), "shopToken": req.get("shopToken"),
        "userToken": str(uuid.uuid4()), "state": "active"})
    return {"userToken": user["userToken"], "state": user["state"], "login": user["login"]}


def user_status(req, base):
    user = find(users, (req.get("shopToken"), req.get("login")), "user")
    return {"state": user["state"], "login": user["login"]}


def card_registration(req, base):
    user = user_by_token(req)
    reg_pay_num = number()
    card_registrations[reg_pay_num] = {"userToken": user["userToken"], "shopToken": user["shopToken"],
                                       "clientInfo": req.get("clientInfo"), "done": False}
    return {"userToken": user["userToken"], "shopToken": user["shopToken"], "regPayNum": reg_pay_num,
            "methodType": "GET", "payUrl": base + "/pay/card/" + reg_pay_num}


def card_list(req, base):
    user = user_by_token(req)
    return {"userToken": user["userToken"], "shopToken": user["shopToken"],
            "cards": [{k: card[k] for k in ("cardMask", "cardToken", "cardType", "state")}
                      for card in cards.values() if card["userToken"] == user["userToken"]
                      and card["state"] != "deleted"]}


def card_deactivation(req, base):
    try:
        card = active_card(req)
    except Refused as e:
        return {"resultState": "fail", "desc": str(e), "userToken": req.get("userToken"),
                "shopToken": req.get("shopToken")}
    card["state"] = "deleted"
    return {"resultState": "success", "desc": "", "userToken": card["userToken"], "shopToken": req.get("shopToken")}


def new_payment(req, base, merchant_token=None):
    active_card(req)
    reg_pay_num = number()
    payments[reg_pay_num] = dict(req, regPayNum=reg_pay_num, merchantToken=merchant_token, state="created",
                                 createdDate=datetime.now().isoformat(timespec="seconds"))
    return {"userToken": req.get("userToken"), "merchantToken": merchant_token, "shopToken": req.get("shopToken"),
            "regPayNum": reg_pay_num, "methodType": "GET", "payUrl": base + "/pay/payment/" + reg_pay_num}


def shop_payment(req, base):
    user_by_token(req)
    return new_payment(req, base)


def payment_state(req, base):
    payment = find(payments, req.get("regPayNum"), "payment")
    return {"state": payment["state"], "totalAmount": payment["amount"], "createdDate": payment["createdDate"],
            "providerServCode": payment.get("serviceCode"), "providerName": "ckassa stand-in",
            "message": "payment " + payment["state"], "provisionServices": False,
            "procDate": payment.get("procDate")}


def payment_confirm(req, base):
    payment = payments.get(req.get("regPayNum"))
    if payment is None:
        return {"resultState": "fail", "desc": "payment not found", "shopToken": req.get("shopToken")}
    # nothing is ever paid here, so there is nothing to confirm
    return {"resultState": "fail", "desc": "payment is " + payment["state"] + ", not paid",
            "shopToken": req.get("shopToken")}


def payment_refund(req, base):
    payment = payments.get(req.get("regPayNum"))
    if payment is None or payment["state"] != "created":
        desc = "payment not found" if payment is None else "payment is " + payment["state"]
        return {"resultState": "fail", "desc": desc, "shopToken": req.get("shopToken")}
    payment["state"] = "refunded"
    payment["procDate"] = datetime.now().isoformat(timespec="seconds")
    return {"resultState": "success", "desc": "payment refunded, no money was taken", "shopToken": req.get("shopToken")}


def merchant_registration(req, base):
    merchant = merchants.setdefault((req.get("shopToken"), req.get("login")), {
        "login": req.get("login"), "shopToken": req.get("shopToken"), "merchantToken": str(uuid.uuid4()),
        "state": "active", "balance": 0, "walletCode": number()})
    return {"merchantToken": merchant["merchantToken"], "state": merchant["state"], "phone": merchant["login"]}


def merchant_status(req, base):
    merchant = find(merchants, (req.get("shopToken"), req.get("login")), "merchant")
    return {"merchantToken": merchant["merchantToken"], "state": merchant["state"], "phone": merchant["login"]}


def merchant_balance(req, base):
    merchant = merchant_by_token(req)
    return {"balance": merchant["balance"], "walletCode": merchant["walletCode"],
            "merchantToken": merchant["merchantToken"]}


def merchant_payment(req, base):
    user_by_token(req)
    return new_payment(req, base, merchant_by_token(req)["merchantToken"])


ROUTES = {
    "/shop/user/registration": user_registration,
    "/shop/user/status": user_status,
    "/shop/card/registration": card_registration,
    "/shop/get/cards": card_list,
    "/shop/card/deactivation": card_deactivation,
    "/shop/do/payment": shop_payment,
    "/shop/check/payment/state": payment_state,
    "/shop/provision-services/confirm": payment_confirm,
    "/shop/provision-services/refund": payment_refund,
    "/merchant/registration/merchant": merchant_registration,
    "/merchant/merchant/status": merchant_status,
    "/merchant/get/merchant/wallet/balance": merchant_balance,
    "/merchant/do/payment": merchant_payment,
}


def bind_card(reg_pay_num):
    """The card holder finished on the pay URL: bind a new card and tell the service."""
    with lock:
        registration = find(card_registrations, reg_pay_num, "card registration")
        if registration["done"]:
            raise Refused("card registration already finished")
        registration["done"] = True
        card = {"cardToken": str(uuid.uuid4()), "cardType": "VISA", "state": "active",
                "cardMask": "4%05d******%04d" % (random.randrange(10 ** 5), random.randrange(10 ** 4)),
                "userToken": registration["userToken"]}
        cards[card["cardToken"]] = card
    event = {"userToken": card["userToken"], "cardToken": card["cardToken"], "cardMask": card["cardMask"],
             "cardType": card["cardType"], "clientInfo": registration["clientInfo"],
             "shopToken": registration["shopToken"]}
    event["sign"] = sign(list(event.values()), args.security_key)
    request = urllib.request.Request(args.service_url.rstrip("/") + "/ckassa/card-reg", json.dumps(event).encode(),
                                     {"Content-Type": "application/json"})
    with urllib.request.urlopen(request, timeout=30) as response:
        return "card %s bound, the service answered %d\n" % (card["cardMask"], response.status)


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, body, content_type="application/json"):
        data = (body if isinstance(body, str) else json.dumps(body)).encode()
        self.send_response(status)
        self.send_header("Content-Type", content_type + "; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        route = ROUTES.get(self.path.rstrip("/"))
        if route is None:
            return self.answer(404, {"errorCode": "404", "errorMsg": "unknown path " + self.path})
        req = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        try:
            with lock:
                return self.answer(200, route(req, "http://%s" % self.headers["Host"]))
        except Refused as e:
            return self.answer(400, {"errorCode": "400", "errorMsg": str(e)})

    def do_GET(self):
        parts = self.path.strip("/").split("/")
        try:
            if parts[:2] == ["pay", "card"] and len(parts) == 3:
                return self.answer(200, bind_card(parts[2]), "text/plain")
            if parts[:2] == ["pay", "payment"] and len(parts) == 3:
                with lock:
                    state = find(payments, parts[2], "payment")["state"]
                return self.answer(402, "payment is %s: this billing stand-in takes no money\n" % state, "text/plain")
            if parts[0] == "payments" and len(parts) == 2:
                with lock:
                    return self.answer(200, find(payments, parts[1], "payment"))
        except Refused as e:
            return self.answer(404, str(e) + "\n", "text/plain")
        return self.answer(404, "unknown path\n", "text/plain")


if __name__ == "__main__":
    parser = argparse.ArgumentParser(description="ckassa stand-in")
    parser.add_argument("--host", default="127.0.0.1")
    parser.add_argument("--port", type=int, default=8091)
    parser.add_argument("--service-url", default="http://127.0.0.1:8080")
    parser.add_argument("--security-key", required=True)
    args = parser.parse_args()
    ThreadingHTTPServer((args.host, args.port), Handler).serve_forever()
