#!/usr/bin/env bash
# Starts the app under Robolectric from the manifest's launcher (src/test/java/com/allerio/android/start/StartApp.java):
# builds if needed, starts the event-server replacement, prints each screen's class and shown text and
# saves target/screens/NN-<Activity>.png. Each argument acts on the current screen, in order:
#   tap:TEXT    tap the shown view (list item, button, tab, menu item) that reads TEXT or has it as
#               its content description
#   tap:@NAME   tap the view whose resource id is NAME (one made in code without an id by its class)
#   type:TEXT   type TEXT into the focused field, or else the first empty one; in the search dialog
#               (the dashboard's Search) it searches for TEXT
#   back        press back (the key, through the screen's own handling)
# e.g. ./start.sh "tap:My Agenda" back
# Toasts and dialogs are printed with the screen. The device has cameras: JAVA_TOOL_OPTIONS="-Dcapture.image=A.png
# -Dpick.image=B.png" ./start.sh ... names the picture that the QR reader scans (A) and the one that the device's
# gallery or camera hands back to the app (B).
# START_DEVICE=+mcc001 ./start.sh ...   starts on a device with those resource qualifiers (mcc001: proofer builds)
set -euo pipefail
cd "$(dirname "$0")"
# ActivMetrics' UDP packets go to this machine, never to the fixed address in the code
METRICS=-Dactivmetrics.host=127.0.0.1
args=$(IFS='|'; echo "$*")
exec mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "$METRICS" "-Dstart.args=$args" "-Dstart.device=${START_DEVICE:-}"
