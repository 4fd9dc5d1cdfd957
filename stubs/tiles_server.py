#!/usr/bin/env python3
"""Stand-in for the shop's PHP server, which can't be had here (not the real server).

python3 stubs/tiles_server.py PORT [DATA.json] listens on 127.0.0.1:PORT, loads its state from
stubs/data.json (or the file given) into memory, answers POST /<name>.php with the JSON body the
app sends, and serves GET /uploads/<file> from stubs/uploads/. Every reply is computed from the
state and shaped {"data": {"code": ..., "msg": ..., <array>: [...]}}.
"""
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
PENDING = "3"


def reply(code, msg, **arrays):
    return {"data": dict(code=code, msg=msg, **arrays)}


class Shop:
    def __init__(self, state):
        self.state = state

    def pending(self):
        return [u for u in self.state["users"] if u["status"] == PENDING]

    def chosen(self, reg_id):
        """The user with this id, or every pending user when the id is ""."""
        if reg_id == "":
            return self.pending()
        return [u for u in self.state["users"] if u["id"] == reg_id]

    def get_last_login_date_time_for_admin(self, body):
        admin = self.state["admin"]
        return reply(200, "Success", pending_data=[{
            "last_login_date": admin["last_login_date"],
            "last_login_time": admin["last_login_time"],
            "pending_user_count": str(len(self.pending()))}])

    def listing(self, key, items):
        return reply(200, "Success", **{key: items}) if items else reply(202, "No " + key + " found")

    def slider_json(self, body):
        return self.listing("slider", self.state["sliders"])

    def getallParentCategory(self, body):
        return self.listing("category", self.state["categories"])

    def pdf_name_select(self, body):
        return reply(200, "Success", pdf=[{"pdf_name": self.state["pdf_name"]}])

    def pdf_name_update(self, body):
        self.state["pdf_name"] = body["pdf_name"]
        return reply(200, "PDF text updated")

    def select_notification_status(self, body):
        return reply(200, "Success", status=[{"status": self.state["notification_status"]}])

    def notification_status_update(self, body):
        self.state["notification_status"] = body["status"]
        return reply(200, "Status updated")

    def view_website_default_display_setting(self, body):
        return reply(200, "Success", display_settings=[self.state["default_display_setting"]])

    def update_default_display_setting(self, body):
        setting = self.state["default_display_setting"]
        if body.get("def_set_id") != setting["default_setting_id"]:
            return reply(201, "Unknown default setting id")
        for key in ("inquiry_setting", "contact_setting", "mobile_app_auto_login",
                    "contact_setting_mobileApp", "inquiry_type", "contact_type"):
            setting[key] = body[key]
        return reply(200, "Setting updated")

    def reset_default_display_setting(self, body):
        setting = dict(self.state["default_display_setting"])
        del setting["default_setting_id"]
        for user in self.state["users"]:
            user["display_setting"] = dict(setting)
        return reply(200, "Default setting applied to every user")

    def getactiveuser(self, body):
        users = [u for u in self.state["users"]
                 if u["status"] == body["status"] and u["is_trial_user"] == body["is_trial_user"]]
        return reply(200, "Success", user=users) if users else reply(202, "No user found")

    def useractiveblock(self, body):
        users = self.chosen(body["regId"])
        if not users:
            return reply(201, "User not found")
        for user in users:
            user["status"] = body["userStatus"]
        return reply(200, "User status updated")

    def deleteuser(self, body):
        users = self.chosen(body["regId"])
        if not users:
            return reply(201, "User not found")
        self.state["users"] = [u for u in self.state["users"] if u not in users]
        return reply(200, "User deleted")


ENDPOINTS = ("get_last_login_date_time_for_admin", "slider_json", "getallParentCategory",
             "pdf_name_select", "pdf_name_update", "select_notification_status",
             "notification_status_update", "view_website_default_display_setting",
             "update_default_display_setting", "reset_default_display_setting", "getactiveuser",
             "useractiveblock", "deleteuser")


class Handler(BaseHTTPRequestHandler):
    def log_message(self, *args):
        pass

    def send(self, status, content_type, payload):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def do_POST(self):
        name = self.path.strip("/")
        if not name.endswith(".php") or name[:-4] not in ENDPOINTS:
            return self.send(404, "text/plain", b"no such endpoint")
        length = int(self.headers.get("Content-Length", 0))
        body = json.loads(self.rfile.read(length) or b"{}")
        with self.server.lock:
            answer = getattr(self.server.shop, name[:-4])(body)
        self.send(200, "application/json", json.dumps(answer).encode("utf-8"))

    def do_GET(self):
        name = os.path.basename(self.path)
        path = os.path.join(HERE, "uploads", name)
        if not self.path.startswith("/uploads/") or not os.path.isfile(path):
            return self.send(404, "text/plain", b"no such file")
        with open(path, "rb") as f:
            self.send(200, "image/png", f.read())


def main():
    port = int(sys.argv[1])
    data = sys.argv[2] if len(sys.argv) > 2 else os.path.join(HERE, "data.json")
    with open(data, encoding="utf-8") as f:
        state = json.load(f)
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    server.shop = Shop(state)
    server.lock = threading.Lock()
    print("tiles server on http://127.0.0.1:%d/" % port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
