#!/usr/bin/env bash
# Starts the app's backend on 127.0.0.1 (a throwaway PostgreSQL cluster from Debian on port 54329, the
# Parse Server from backend/ on port 1337, LiveQuery on the same port, and the web services stand-in from
# stubs/webservices on port 8090), runs the given command, then stops them by process id.
# usage: scripts/with-services.sh <command...>
# Needs once: apt-get install postgresql, and `npm ci` in backend/ (.ci/run does both).
set -euo pipefail
B=$(cd "$(dirname "$0")/.." && pwd)
PGBIN=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)
PGDATA=$(mktemp -d /tmp/makemyplan-pg.XXXXXX); chown postgres: "$PGDATA"
LOG=$B/target/parse-server.log; mkdir -p "$B/target"
PARSE_PID=
STUB_PID=
stop() {
  if [ -n "$STUB_PID" ]; then kill "$STUB_PID" 2>/dev/null || true; wait "$STUB_PID" 2>/dev/null || true; fi
  if [ -n "$PARSE_PID" ]; then kill "$PARSE_PID" 2>/dev/null || true; wait "$PARSE_PID" 2>/dev/null || true; fi
  su postgres -c "$PGBIN/pg_ctl -D $PGDATA -m fast -w stop" >/dev/null 2>&1 || true
  rm -rf "$PGDATA"
}
trap stop EXIT
trap "exit 130" INT TERM
su postgres -c "$PGBIN/initdb -D $PGDATA -U postgres -A trust" >/dev/null
su postgres -c "$PGBIN/pg_ctl -D $PGDATA -l $PGDATA/server.log -o '-h 127.0.0.1 -p 54329 -k $PGDATA' -w start" >/dev/null
su postgres -c "$PGBIN/createdb -h 127.0.0.1 -p 54329 parse"
(cd "$B/backend" && exec node node_modules/parse-server/bin/parse-server config.json) > "$LOG" 2>&1 &
PARSE_PID=$!
node "$B/stubs/webservices/server.js" 8090 > "$B/target/webservices.log" 2>&1 &
STUB_PID=$!
for _ in $(seq 1 120); do
  curl -sf http://127.0.0.1:1337/parse/health >/dev/null && break
  kill -0 "$PARSE_PID" 2>/dev/null || { cat "$LOG"; exit 1; }
  sleep 0.5
done
curl -sf http://127.0.0.1:1337/parse/health >/dev/null || { echo "Parse Server did not start" >&2; cat "$LOG"; exit 1; }
for _ in $(seq 1 40); do curl -s -o /dev/null http://127.0.0.1:8090/ && break; sleep 0.25; done
"$@"
