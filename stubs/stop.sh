#!/bin/bash
# Stand-in for the school portal's API server, for running and testing the app here:
# stops the server started by stubs/start.sh (PID in stubs/run/server.pid).
cd "$(dirname "$0")/.."
PIDFILE=stubs/run/server.pid
if [ -f "$PIDFILE" ]; then
    kill "$(cat "$PIDFILE")" 2>/dev/null && echo "stub server stopped"
    rm -f "$PIDFILE"
fi
exit 0
