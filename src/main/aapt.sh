#!/bin/sh
# Links the manifest and src/main/res into target/app.apk with aapt, against the android jar given
# as $1. Each resource keeps the id that R.java gives it: a public.xml is derived from R.java
# (type from the nested class, name from the field; a style's underscores stand for dots).
set -e
rm -rf target/res && mkdir -p target && cp -r src/main/res target/res
awk '/static final class/ { type = $5 }
  /public static int/ { name = $4; if (type == "style") gsub("_", ".", name); sub(";", "", $6)
    print "  <public type=\"" type "\" name=\"" name "\" id=\"" $6 "\"/>" }
  BEGIN { print "<resources>" } END { print "</resources>" }' \
  src/main/java/app/oneflow/R.java > target/res/values/public.xml
aapt package -f -M src/main/AndroidManifest.xml -S target/res -I "$1" -F target/app.apk
