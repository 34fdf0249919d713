package com.sankuai.meituan.retrofit2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * An ordered list of headers; names compare without case.
 */
public final class Headers2 {
    private final List<Header2> headerList;

    Headers2(List<Header2> headerList) {
        this.headerList = headerList;
    }

    public static Headers2 of(List<Header2> headers) {
        return new Headers2(headers == null ? new ArrayList<Header2>() : new ArrayList<Header2>(headers));
    }

    public static Headers2 of(Map<String, String> headers) {
        List<Header2> list = new ArrayList<>();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    list.add(new Header2(entry.getKey(), entry.getValue()));
                }
            }
        }
        return new Headers2(list);
    }

    /** The last value given for name, or null. */
    public String get(String name) {
        for (int i = headerList.size() - 1; i >= 0; i--) {
            Header2 header = headerList.get(i);
            if (header.name() != null && header.name().equalsIgnoreCase(name)) {
                return header.value();
            }
        }
        return null;
    }

    public List<String> values(String name) {
        List<String> result = new ArrayList<>();
        for (Header2 header : headerList) {
            if (header.name() != null && header.name().equalsIgnoreCase(name)) {
                result.add(header.value());
            }
        }
        return Collections.unmodifiableList(result);
    }

    public Set<String> names() {
        Set<String> result = new LinkedHashSet<>();
        Set<String> seen = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (Header2 header : headerList) {
            if (header.name() == null || seen.add(header.name())) {
                result.add(header.name());
            }
        }
        return result;
    }

    public int size() {
        return headerList.size();
    }

    /** The live list: changes to it change these headers. */
    public List<Header2> getHeaderList() {
        return headerList;
    }

    public List<Header2> asList() {
        return Collections.unmodifiableList(headerList);
    }

    public List<Header2> toList() {
        return new ArrayList<>(headerList);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.headers.addAll(headerList);
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Header2 header : headerList) {
            sb.append(header.name()).append(": ").append(header.value()).append('\n');
        }
        return sb.toString();
    }

    public static final class Builder {
        final List<Header2> headers = new ArrayList<>();

        public Builder add(String name, String value) {
            headers.add(new Header2(name, value));
            return this;
        }

        /** Adds a "name: value" line. */
        public Builder addLine(String line) {
            int index = line.indexOf(':', 1);
            if (index != -1) {
                return add(line.substring(0, index).trim(), line.substring(index + 1).trim());
            } else if (line.startsWith(":")) {
                return add("", line.substring(1));
            }
            return add("", line);
        }

        public Builder set(String name, String value) {
            removeAll(name);
            return add(name, value);
        }

        public Builder removeAll(String name) {
            Iterator<Header2> it = headers.iterator();
            while (it.hasNext()) {
                Header2 header = it.next();
                if (header.name() != null && header.name().equalsIgnoreCase(name)) {
                    it.remove();
                }
            }
            return this;
        }

        public String get(String name) {
            return new Headers2(headers).get(name);
        }

        public Headers2 build() {
            return new Headers2(new ArrayList<>(headers));
        }
    }
}
