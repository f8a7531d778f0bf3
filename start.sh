#!/usr/bin/env bash
# Starts the program against the stand-ins in stubs/: a copy of the sample Notes data, the local
# Google and vendor-service server, and a virtual display with a system tray when there is none.
# Build first: mvn -B -q package -DskipTests. Arguments go to the program (-sync, -exit).
set -euo pipefail
cd "$(dirname "$0")"
run="${MAILSYNC_RUN:-$PWD/target/run}"
mkdir -p "$run/data"
if [ ! -d "$run/notes" ]; then
    cp -r stubs/notes-sample "$run/notes"
    # The sample mail is moved into this month, within the days of mail an evaluation syncs.
    sed -i "s/2024-03-/$(date -u +%Y-%m)-/g" "$run"/notes/Mail01_Acme/mail/jdoe.nsf/*.xml
fi
[ -f target/classpath.txt ] || mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >/dev/null
cp="target/classes:$(cat target/classpath.txt)"

if [ -z "${DISPLAY:-}" ]; then
    export DISPLAY=:98
    Xvfb "$DISPLAY" -screen 0 1280x1024x24 >/dev/null 2>&1 &
    display=$!
    sleep 2
    trayer >/dev/null 2>&1 &
    display="$display $!"
    sleep 1
fi

rm -f "$run/port"
java -cp "$cp" standin.StandInServer --port 0 --account "${MAILSYNC_ACCOUNT:-jdoe@example.com}" \
    ${MAILSYNC_OFFERED_VERSION:+--version "$MAILSYNC_OFFERED_VERSION"} --port-file "$run/port" &
server=$!
trap 'kill $server ${display:-} 2>/dev/null || true' EXIT
while [ ! -s "$run/port" ]; do sleep 0.2; done
url="http://127.0.0.1:$(cat "$run/port")"

java -Dmailsync.dataDir="$run/data" -Dnotes.data="$run/notes" \
    -Dmailsync.googleUrl="$url/" -Dmailsync.serviceUrl="$url" -cp "$cp" Forms.MainForm "$@"
