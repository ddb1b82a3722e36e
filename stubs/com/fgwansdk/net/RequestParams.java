/*
 * Stand-in for the FGwan SDK's request parameters (com.fgwansdk.net, a sign-in service that can't
 * be had here): the fields of a form POST, in the order they were put. A null value is left out.
 */
package com.fgwansdk.net;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
	private final Map<String, String> fields = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		if (value != null) {
			fields.put(key, value);
		}
	}

	public String encode() {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(field.getKey(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(field.getValue(), StandardCharsets.UTF_8));
		}
		return form.toString();
	}
}
