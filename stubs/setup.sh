#!/usr/bin/env bash
# Setup for the tests and the stand-in runs (see README): installs what is missing from Debian's
# packages (CUPS, a CJK font, gcc), starts CUPS with a raw queue ZMIN_X1iA to the stand-in printer
# (socket://127.0.0.1:9100) as the default printer, and builds the two USB stand-in libraries.
set -e
export PATH="$PATH:/usr/sbin:/sbin"
cd "$(dirname "$0")/.."

need=""
command -v cupsd >/dev/null || need="$need cups"
command -v lpadmin >/dev/null || need="$need cups-client"
command -v lpr >/dev/null || need="$need cups-bsd"
command -v gcc >/dev/null || need="$need gcc"
command -v mvn >/dev/null || need="$need maven"
command -v javac >/dev/null || need="$need openjdk-17-jdk-headless"
fc-list 2>/dev/null | grep -qi "wqy" || need="$need fonts-wqy-microhei"
if [ -n "$need" ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $need >/dev/null
fi

# the system print driver: CUPS, with the stand-in printer as its default raw queue
for i in $(seq 30); do
    lpstat -r 2>/dev/null | grep -q "scheduler is running" && break
    pgrep -x cupsd >/dev/null || cupsd
    sleep 1
done
lpadmin -p ZMIN_X1iA -E -v socket://127.0.0.1:9100 -D "ZMIN X1iA (stand-in printer)" 2>/dev/null
lpadmin -d ZMIN_X1iA

# the USB stand-ins: the connector library (loaded from ./usb_lib by JNA) and usb4java's native library
arch=$(uname -m)
mkdir -p "usb_lib/linux_${arch}_usb_lib" "stubs/build/org/usb4java/linux-${arch/_/-}"
gcc -shared -fPIC -O2 -o "usb_lib/linux_${arch}_usb_lib/connector.so" stubs/usb/connector.c
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
    -o "stubs/build/org/usb4java/linux-${arch/_/-}/libusb4java.so" stubs/usb/libusb4java.c
