#!/usr/bin/env bash
# React Native 0.63.4 is not on Maven Central; its npm package ships the aar and pom: install them locally.
set -euo pipefail
[ -f ~/.m2/repository/com/facebook/react/react-native/0.63.4/react-native-0.63.4.aar ] && exit 0
tmp=$(mktemp -d)
cd "$tmp"
npm pack --silent react-native@0.63.4 >/dev/null
d=package/android/com/facebook/react/react-native/0.63.4
tar xzf react-native-0.63.4.tgz "$d/react-native-0.63.4.aar" "$d/react-native-0.63.4.pom"
mvn -B -q install:install-file -Dfile="$d/react-native-0.63.4.aar" -DpomFile="$d/react-native-0.63.4.pom"
rm -rf "$tmp"
