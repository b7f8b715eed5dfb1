/*
 * Parses a semicolon-separated list of name=value pairs into a synchronized map and answers
 * lookups by name; HostProvider builds one from a string resource and queries it by HostType name.
 */
package com.solnorix.proxy.host;

import android.text.TextUtils;

import com.solnorix.utils.text.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HostMap {
    private final Map<String, String> hosts;

    public HostMap(String hosts) {
        this.hosts = Collections.synchronizedMap(new HashMap<String, String>());
        parseHosts(hosts);
    }

    public void parseHosts(String hosts) {
        if (TextUtils.isEmpty(hosts)) {
            return;
        }

        // Whitespace is removed before splitting, so "HOST = a ; SSO=b" yields HOST→a and SSO→b; a
        // later duplicate name overwrites an earlier one, and repeated calls add to the map
        // without clearing it.
        String[] hostArray = StringUtils.removeWhitespace(hosts).toString().split(";");
        if (hostArray.length > 0) {
            for (String host : hostArray) {
                String[] parts = host.split("=");
                this.hosts.put(parts[0], parts[1]);
            }
        }
    }

    public String getHost(String name) {
        return hosts.get(name);
    }

    public Set<String> getHostNames() {
        return hosts.keySet();
    }
}
