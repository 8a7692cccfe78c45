# Stand-in for the school portal's API server, for running and testing the app here.
# One process serves http (port 80) and https (port 443) for all the portal's hosts,
# answering the API (over https only) from the data files in data/ (state kept in memory)
# and serving static files from www/ and uploaded pictures from run/uploads/.
# Ports may be changed with STUB_HTTP_PORT / STUB_HTTPS_PORT.
import json
import mimetypes
import os
import posixpath
import re
import ssl
import threading
import time
from email.parser import BytesParser
from email.policy import HTTP
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.join(HERE, "data")
WWW = os.path.join(HERE, "www")
RUN = os.path.join(HERE, "run")
UPLOADS = os.path.join(RUN, "uploads")
TOKEN = "c2Nob29sYXBp"


def load(name):
    with open(os.path.join(DATA, name), encoding="utf-8") as f:
        return json.load(f)


users = load("users.json")
orders = load("orders.json")
best_schools = load("best_schools.json")
excellence_awards = load("excellence_awards.json")
books = load("books.json")
news = load("news.json")
videos = load("videos.json")
comments = load("comments.json")
lock = threading.Lock()


def pick(d, keys):
    return {k: d[k] for k in keys}


def find_user(userid):
    for u in users:
        if u["userid"] == userid:
            return u
    return None


def to_int(s, default):
    try:
        return max(0, int(s))
    except (TypeError, ValueError):
        return default


# ---- API handlers: each takes (fields, files) and returns the answer dict ----

def get_best_schools(f, files):
    offset = to_int(f.get("offset"), 0)
    limit = to_int(f.get("limit"), 15)
    return {"success": True, "bestSchools": best_schools[offset:offset + limit]}


def get_excellence_awards(f, files):
    return {"success": True, "awards": excellence_awards}


def login(f, files):
    email = f.get("email", "").strip().lower()
    password = f.get("password", "")
    for u in users:
        if u["email"].lower() == email and u["password"] == password:
            return {"success": True, "data": [pick(u, ["userid", "username", "email", "mobile",
                                                        "profile_pic", "state"])]}
    return {"success": False, "message": "Invalid email or password"}


def profile(f, files):
    with lock:
        u = find_user(f.get("userid", ""))
        if u is None:
            return {"success": False, "message": "User not found"}
        for k in ("username", "email", "mobile", "state"):
            if k in f:
                u[k] = f[k]
        if f.get("password"):
            u["password"] = f["password"]
        pic = files.get("profile_pic")
        if pic:
            filename, content = pic
            ext = os.path.splitext(filename)[1] or ".jpg"
            name = "user%s_%d%s" % (u["userid"], int(time.time() * 1000), ext)
            with open(os.path.join(UPLOADS, name), "wb") as out:
                out.write(content)
            u["profile_pic"] = "/images/uploaded_images/" + name
        return {"success": True, "data": [pick(u, ["username", "mobile", "email", "profile_pic", "state"])]}


def get_orders(f, files):
    userid = f.get("userid", "")
    if find_user(userid) is None:
        return {"success": False, "message": "User not found"}
    mine = [pick(o, ["order_id", "book", "quantity", "status", "created_at"])
            for o in orders if o["userid"] == userid]
    if not mine:
        return {"success": False, "message": "No orders found"}
    return {"success": True, "orders": mine}


BOOK_KEYS = ["bookcover", "covertitle", "updated_at", "book_file", "subject", "description", "categoryorclass"]


def get_book(f, files):
    cls = f.get("class", "").strip().lower()
    subject = f.get("subject", "").strip().lower()
    found = [pick(b, BOOK_KEYS) for b in books
             if (not cls or b["categoryorclass"].lower() == cls)
             and (not subject or b["subject"].lower() == subject)]
    return {"success": True, "books": found}


def get_class(f, files):
    return {"success": True, "class": [{"class": c} for c in sorted({b["categoryorclass"] for b in books})]}


def get_subject(f, files):
    return {"success": True, "subject": [{"subject": s} for s in sorted({b["subject"] for b in books})]}


def get_news(f, files):
    items = sorted(news, key=lambda n: (n["updated_at"], int(n["id"])), reverse=True)
    return {"success": True, "news": [pick(n, ["news", "news_image", "title", "location", "updated_at", "state"])
                                      for n in items]}


def get_single_news(f, files):
    for n in news:
        if n["id"] == f.get("news_id", "").strip():
            return {"success": True, "newsData": [pick(n, ["id", "title", "news", "news_image", "location", "state",
                                                           "created_at", "updated_at", "news_by", "status"])]}
    return {"success": False, "message": "News not found"}


def get_videos(f, files):
    return {"success": True, "videos": videos}


def get_comments(f, files):
    vid = f.get("video_id", "").strip()
    return {"success": True, "comments": [c for c in comments if c["video_id"] == vid]}


ROUTES = {
    "www.school-portal.example": {
        "/api/index/get-best-schools": get_best_schools,
        "/api/index/getExcelleneceAwards": get_excellence_awards,
        "/api/index/login": login,
        "/api/index/profile": profile,
        "/api/index/getorders": get_orders,
    },
    "www.schoolbooks.example": {
        "/api/index/getbook": get_book,
        "/api/index/getClass": get_class,
        "/api/index/getsubject": get_subject,
    },
    "www.newsportal.example": {
        "/api/index/getnews": get_news,
        "/api/index/get-single-news": get_single_news,
    },
    "www.app-host.example": {
        "/api/index/getvideos": get_videos,
        "/api/index/getcomments": get_comments,
    },
    "www.books-portal.example": {},
    "www.demo-host.example": {},
}


def parse_body(ctype, body):
    """Returns (fields, files) where files maps a name to (filename, bytes)."""
    fields, files = {}, {}
    if ctype.lower().startswith("multipart/form-data"):
        msg = BytesParser(policy=HTTP).parsebytes(
            b"Content-Type: " + ctype.encode("latin-1") + b"\r\n\r\n" + body)
        for part in msg.iter_parts():
            name = part.get_param("name", header="content-disposition")
            if name is None:
                continue
            content = part.get_payload(decode=True) or b""
            filename = part.get_filename()
            if filename is not None:
                if filename or content:
                    files[name] = (filename, content)
            else:
                fields[name] = content.decode("utf-8", "replace")
    else:
        for k, v in parse_qs(body.decode("utf-8", "replace"), keep_blank_values=True).items():
            fields[k] = v[0]
    return fields, files


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.0"

    def host(self):
        return (self.headers.get("Host") or "").split(":")[0].lower()

    def clean_path(self):
        path = unquote(self.path.split("?", 1)[0])
        return re.sub(r"/+", "/", path)

    def log_request(self, code="-", size="-"):
        print("%s %s %s %s" % (self.command, self.host(), self.path, code), flush=True)

    def send_body(self, status, ctype, data, head=False):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        if not head:
            self.wfile.write(data)

    def send_json(self, status, obj, head=False):
        self.send_body(status, "application/json", json.dumps(obj).encode("utf-8"), head)

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length) if length else b""
        handler = ROUTES.get(self.host(), {}).get(self.clean_path())
        if handler is None:
            self.send_json(404, {"success": False, "message": "Not found"})
            return
        if not isinstance(self.connection, ssl.SSLSocket):
            self.send_json(403, {"success": False, "message": "The API answers only over https"})
            return
        fields, files = parse_body(self.headers.get("Content-Type", ""), body)
        if fields.get("token") != TOKEN:
            self.send_json(200, {"success": False, "message": "Invalid token"})
            return
        self.send_json(200, handler(fields, files))

    def do_GET(self, head=False):
        rel = posixpath.normpath(self.clean_path()).lstrip("/")
        candidates = []
        if rel.startswith("images/uploaded_images/"):
            candidates.append(os.path.join(UPLOADS, rel[len("images/uploaded_images/"):]))
        candidates.append(os.path.join(WWW, rel))
        for full in candidates:
            if rel and not rel.startswith("..") and os.path.isfile(full):
                with open(full, "rb") as f:
                    data = f.read()
                ctype = mimetypes.guess_type(full)[0] or "application/octet-stream"
                self.send_body(200, ctype, data, head)
                return
        self.send_json(404, {"success": False, "message": "Not found"}, head)

    def do_HEAD(self):
        self.do_GET(head=True)


def main():
    os.makedirs(UPLOADS, exist_ok=True)
    http_port = int(os.environ.get("STUB_HTTP_PORT", "80"))
    https_port = int(os.environ.get("STUB_HTTPS_PORT", "443"))
    servers = [ThreadingHTTPServer(("127.0.0.1", http_port), Handler)]
    https = ThreadingHTTPServer(("127.0.0.1", https_port), Handler)
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(os.path.join(RUN, "cert.pem"), os.path.join(RUN, "key.pem"))
    # the handshake then happens in the request's own thread, on its first read
    https.socket = ctx.wrap_socket(https.socket, server_side=True, do_handshake_on_connect=False)
    servers.append(https)
    print("stub server: http on %d, https on %d" % (http_port, https_port), flush=True)
    threads = [threading.Thread(target=s.serve_forever, daemon=True) for s in servers]
    for t in threads:
        t.start()
    for t in threads:
        t.join()


if __name__ == "__main__":
    main()
