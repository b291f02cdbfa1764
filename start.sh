#!/usr/bin/env bash
# Starts the card-server stand-in on a loopback port (PORT, 8642 by default) and the MIDlet in
# MicroEmulator's window, whose HTTP goes through that port as its proxy. A card server already on
# the port (another phone's) is shared. PHONE_HOME picks the folder of this phone's record stores.
set -euo pipefail
cd "$(dirname "$0")"
port=${PORT:-8642}
mvn -B -q package -DskipTests dependency:build-classpath -Dmdep.outputFile=target/emulator.classpath \
	-DincludeScope=provided -DexcludeArtifactIds=midpapi20,cldcapi11
classpath="$(cat target/emulator.classpath):target/worldcup-1.0-stubs.jar"
if ! (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; then
	java -cp "$classpath" cardserver.CardServer "$port" src/main/resources/players.dat &
	trap 'kill $!' EXIT
fi
java -Duser.home="${PHONE_HOME:-$HOME}" -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" -cp "$classpath" \
	org.microemu.app.Main --device org/microemu/device/default/handset.xml target/worldcup-1.0.jar
