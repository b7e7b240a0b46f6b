#!/usr/bin/env bash
# Installs the Debian packages the build needs: aapt (generates R and the resource apk),
# the framework resources it links against, and unzip (unpacks the support library AARs).
set -eu
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null \
   || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
