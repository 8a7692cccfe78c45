#!/bin/bash
# Stand-in for the school portal's API server, for running and testing the app here:
# makes (once) the https certificate and Java truststore in stubs/run/, then starts stubs/server.py
# in the background (log stubs/run/server.log, PID in stubs/run/server.pid) and waits until it answers.
set -e
cd "$(dirname "$0")/.."
RUN=stubs/run
mkdir -p "$RUN"
if [ ! -f "$RUN/cert.pem" ] || [ ! -f "$RUN/key.pem" ] \
        || ! openssl x509 -in "$RUN/cert.pem" -noout -checkhost www.school-portal.example | grep -q "does match"; then
    openssl req -x509 -newkey rsa:2048 -nodes -days 365 \
        -keyout "$RUN/key.pem" -out "$RUN/cert.pem" \
        -subj "/CN=school portal stub" \
        -addext "subjectAltName=DNS:www.school-portal.example,DNS:www.schoolbooks.example,DNS:www.books-portal.example,DNS:www.newsportal.example,DNS:www.app-host.example,DNS:www.demo-host.example" 2>/dev/null
    rm -f "$RUN/truststore.jks"
fi
if [ ! -f "$RUN/truststore.jks" ]; then
    keytool -importcert -noprompt -alias schoolportal -file "$RUN/cert.pem" \
        -keystore "$RUN/truststore.jks" -storepass changeit >/dev/null 2>&1
fi
if [ -f "$RUN/server.pid" ] && kill -0 "$(cat "$RUN/server.pid")" 2>/dev/null; then
    echo "stub server already running (PID $(cat "$RUN/server.pid"))"
    exit 0
fi
python3 stubs/server.py > "$RUN/server.log" 2>&1 &
echo $! > "$RUN/server.pid"
PORT="${STUB_HTTP_PORT:-80}"
for i in $(seq 1 50); do
    if (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null; then
        echo "stub server started (PID $(cat "$RUN/server.pid"))"
        exit 0
    fi
    sleep 0.2
done
echo "stub server did not start; see $RUN/server.log" >&2
exit 1
